// Stand-in for the host workbench's API: the saved connection (settings, preferences, the database mode and
// the system object map of this product's fork), from which the model's data source is opened.
package org.jkiss.dbeaver.model;

import java.util.UUID;

import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.model.struct.DBSObjectFilter;
import org.jkiss.dbeaver.registry.driver.DriverDescriptor;

public class DBPDataSourceContainer {

    private final DBPConnectionConfiguration connectionConfiguration;
    private final String databaseMode;
    private final DBPPreferenceStore preferenceStore = new DBPPreferenceStore();
    private final SystemObject systemObject = new SystemObject();
    private final String id = UUID.randomUUID().toString();
    private final DriverDescriptor driver = new DriverDescriptor();
    private String description;
    private DBPDataSourceRegistry registry;
    private DBPDataSource dataSource;

    public DBPDataSourceContainer(DBPConnectionConfiguration connectionConfiguration, String databaseMode) {
        this.connectionConfiguration = connectionConfiguration;
        this.databaseMode = databaseMode;
        // identifier quotes per compatibility mode ("[]" is an opening and a closing bracket)
        preferenceStore.setDefault("sql.escape.character.pg.mode", "\"");
        preferenceStore.setDefault("sql.escape.character.oracle.mode", "\"");
        preferenceStore.setDefault("sql.escape.character.mysql.mode", "`");
        preferenceStore.setDefault("sql.escape.character.sqlserver.mode", "[]");
    }

    public String getId() {
        return id;
    }

    /** The connection's name: its database. */
    public String getName() {
        // The workbench gives the name the user set for the connection; this stub always gives the
        // database name.
        return connectionConfiguration.getDatabaseName();
    }

    public DriverDescriptor getDriver() {
        return driver;
    }

    public DBPDataSourceRegistry getRegistry() {
        return registry;
    }

    public void setRegistry(DBPDataSourceRegistry registry) {
        this.registry = registry;
    }

    /** The data source opened on this connection, or null. */
    public DBPDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DBPDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DBPConnectionConfiguration getConnectionConfiguration() {
        return connectionConfiguration;
    }

    public String getDatabaseMode() {
        return databaseMode;
    }

    public boolean isPGMode() {
        return "pg".equalsIgnoreCase(databaseMode) || "postgresql".equalsIgnoreCase(databaseMode);
    }

    public SystemObject getSystemObject() {
        return systemObject;
    }

    public DBPPreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Navigator filters are not kept by the stand-in: no type has one. */
    public DBSObjectFilter getObjectFilter(Class<?> type, DBSObject parentObject, boolean firstMatch) {
        return null;
    }
}
