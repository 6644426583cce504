/*
 * Opens data sources on the server named by the db settings and runs setup SQL on them for the
 * model tests. Each setting comes from a db.* system property, then a DB_* environment variable,
 * then a default.
 */
package com.mirozo.manager.model;

import java.sql.SQLException;
import java.sql.Statement;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * The stand-in server from the settings (db.* system properties, DB_* environment, local defaults).
 */
final class TestDb {

    /**
     * One no-op monitor, passed to every model call in the tests.
     */
    static final DBRProgressMonitor MONITOR = new VoidProgressMonitor();

    /**
     * For example, setting("port", "55432") tries db.port, then DB_PORT, and falls back to 55432.
     */
    static String setting(String name, String defValue) {
        String value = System.getProperty("db." + name);
        if (value == null) {
            value = System.getenv("DB_" + name.toUpperCase());
        }
        return value != null ? value : defValue;
    }

    static DBPDataSourceContainer container(String mode) {
        return new DBPDataSourceContainer(new DBPConnectionConfiguration(setting("host", "127.0.0.1"), setting("port", "55432"),
                setting("name", "manager"), setting("user", "postgres"), setting("password", "postgres")), mode);
    }

    static KingbaseDataSource open(String mode) throws DBException {
        return new KingbaseDataSource(MONITOR, container(mode));
    }

    /**
     * Makes sure the role m005_reader exists, then runs the given statements in order on one
     * Statement. The first failure throws and skips the rest.
     */
    static void exec(KingbaseDataSource dataSource, String... statements) throws SQLException {
        try (Statement stmt = dataSource.getDefaultContext().getConnection().createStatement()) {
            stmt.execute("DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'm005_reader') THEN CREATE ROLE m005_reader; END IF; END $$");
            for (String sql : statements) {
                stmt.execute(sql);
            }
        }
    }

    static KingbaseSchema schema(KingbaseDataSource dataSource, String name) throws DBException {
        return dataSource.getDefaultDatabase().getSchema(MONITOR, name);
    }
}
