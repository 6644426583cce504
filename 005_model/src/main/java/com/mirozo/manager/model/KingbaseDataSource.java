/*
 * Opens a connection for a data source container and reads the database the connection is on. The
 * constructor sets up a default server type before it calls initialize. That server type supplies
 * the SSL defaults when the connection properties are filled in, and it also builds the database's
 * schema cache. After connecting, one catalog query on current_database() gives the
 * KingbaseDatabase that the data source then keeps. The other methods give sessions on the
 * metadata connection, read compatibility-mode settings and choose a query transformer.
 */
package com.mirozo.manager.model;

import com.mirozo.manager.model.impls.KingbaseServerDefault;
import com.mirozo.manager.model.util.EscapeCharacterUtil;

import java.sql.SQLException;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.DBCQueryTransformType;
import org.jkiss.dbeaver.model.exec.DBCQueryTransformer;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCDataSource;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * The data source of a connection: opens the connection with its server type's defaults and reads the
 * database it is connected to.
 */
public class KingbaseDataSource extends JDBCDataSource {

    private final KingbaseServerExtension serverType;
    private final KingbaseDatabase defaultDatabase;

    public KingbaseDataSource(DBRProgressMonitor monitor, DBPDataSourceContainer container) throws DBException {
        super(container);
        // The server type has to be set before initialize and before the KingbaseDatabase is
        // built: connecting calls fillConnectionProperties, and the database's constructor asks
        // for a schema cache from getServerType().
        this.serverType = new KingbaseServerDefault(this);
        initialize(monitor);
        // The catalog table name comes from the container's system object map, so the same query
        // text works whatever name that map gives for "_DATABASE".
        String sql = "select d.oid, d.datname, d.dattablespace, d.datdba from "
                + container.getSystemObject().getSystemObject("_DATABASE") + " d where d.datname = current_database()";
        try (JDBCSession session = new JDBCSession(getDefaultContext(), monitor, "Read database");
             JDBCPreparedStatement dbStat = session.prepareStatement(sql);
             JDBCResultSet dbResult = dbStat.executeQuery()) {
            // current_database() matches one name, so the first row is the connected database.
            dbResult.next();
            this.defaultDatabase = new KingbaseDatabase(this, dbResult);
        } catch (SQLException e) {
            throw new DBException("Cannot read the current database", e);
        }
    }

    @Override
    protected void fillConnectionProperties(DBPConnectionConfiguration connectionInfo, Map<String, String> props) {
        serverType.initDefaultSSLConfig(connectionInfo, props);
    }

    public KingbaseServerExtension getServerType() {
        return serverType;
    }

    public KingbaseDatabase getDefaultDatabase() {
        return defaultDatabase;
    }

    /**
     * The identifier quotes of the connection's database mode (opening, closing).
     */
    public String[] getEscapeCharacter() {
        return EscapeCharacterUtil.getEscapeCharactersByDataSource(this);
    }

    /**
     * A session on the metadata connection.
     */
    public JDBCSession getSession() {
        // Each call opens a new session with a monitor that reports nothing; the caller owns it
        // and should close it.
        return new JDBCSession(getDefaultContext(), new VoidProgressMonitor(), "Metadata");
    }

    /**
     * A setting of a compatibility mode's section (e.g. "mysql"), read only when the connection runs in that
     * mode; null otherwise, or when the server has no such setting.
     */
    public String getMysqlSetting(String section, String name) throws SQLException {
        // The section is compared to the connection's database mode without regard to case, so
        // "MySQL" matches a mode of "mysql"; in any other mode no query is run.
        if (!section.equalsIgnoreCase(container.getDatabaseMode())) {
            return null;
        }
        try (JDBCSession session = new JDBCSession(getDefaultContext(), new VoidProgressMonitor(), "Read setting")) {
            // With true as its second argument, current_setting gives NULL for an unknown setting
            // instead of raising an error, so the method returns null.
            return JDBCUtils.queryString(session, "select current_setting(?, true)", name);
        }
    }

    public DBCQueryTransformer createQueryTransformer(DBCQueryTransformType type) {
        // Only the fetch-all-table transform is supported; every other type gets null.
        return type == DBCQueryTransformType.FETCH_ALL_TABLE ? new QueryTransformerFetchAll() : null;
    }
}
