// Stand-in for the host workbench's API: a data source on one JDBC connection (PostgreSQL JDBC driver),
// opened from its container's connection settings.
package org.jkiss.dbeaver.model.impl.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public abstract class JDBCDataSource implements DBPDataSource, AutoCloseable {

    protected final DBPDataSourceContainer container;
    private JDBCExecutionContext defaultContext;
    private int serverMajor;
    private int serverMinor;

    protected JDBCDataSource(DBPDataSourceContainer container) {
        this.container = container;
        container.setDataSource(this);
    }

    /** Opens the connection with the settings, their driver properties and those the subclass adds. */
    protected void initialize(DBRProgressMonitor monitor) throws DBException {
        DBPConnectionConfiguration cfg = container.getConnectionConfiguration();
        Map<String, String> internal = new LinkedHashMap<>();
        fillConnectionProperties(cfg, internal);
        Properties props = new Properties();
        props.putAll(cfg.getProperties());
        props.putAll(internal);
        props.setProperty("user", cfg.getUserName());
        props.setProperty("password", cfg.getUserPassword());
        // with a query part (empty), so that options can be appended to the connection's URL with "&"
        String url = "jdbc:postgresql://" + cfg.getHostName() + ":" + cfg.getHostPort() + "/" + cfg.getDatabaseName() + "?";
        try {
            // This stub always connects with a PostgreSQL JDBC URL built from host, port and
            // database name, unlike the workbench, which takes the URL from the connection
            // settings and their driver.
            Connection connection = DriverManager.getConnection(url, props);
            DatabaseMetaData metaData = connection.getMetaData();
            serverMajor = metaData.getDatabaseMajorVersion();
            serverMinor = metaData.getDatabaseMinorVersion();
            defaultContext = new JDBCExecutionContext(this, connection);
        } catch (SQLException e) {
            throw new DBException("Cannot connect to " + url + ": " + e.getMessage(), e);
        }
    }

    protected void fillConnectionProperties(DBPConnectionConfiguration connectionInfo, Map<String, String> props) {
    }

    @Override
    public DBPDataSourceContainer getContainer() {
        return container;
    }

    public JDBCExecutionContext getDefaultContext() {
        return defaultContext;
    }

    public boolean isServerVersionAtLeast(int major, int minor) {
        return serverMajor > major || (serverMajor == major && serverMinor >= minor);
    }

    @Override
    public void close() throws SQLException {
        if (defaultContext != null) {
            defaultContext.getConnection().close();
        }
    }
}
