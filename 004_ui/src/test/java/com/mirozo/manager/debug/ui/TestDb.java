/*
 * Test fixture for the UI tests: open builds a Kingbase data source in a given mode on the shared
 * settings, and exec runs statements on it. Unlike the core fixture, open installs no routines.
 */
package com.mirozo.manager.debug.ui;

import com.mirozo.manager.model.KingbaseDataSource;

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
public final class TestDb {

	public static final DBRProgressMonitor MONITOR = new VoidProgressMonitor();

	private TestDb() {
	}

	/**
	 * For name it reads db.name first, then DB_NAME, then defValue.
	 */
	static String setting(String name, String defValue) {
		String value = System.getProperty("db." + name);
		if (value == null) {
			value = System.getenv("DB_" + name.toUpperCase());
		}
		return value != null ? value : defValue;
	}

	public static KingbaseDataSource open(String mode) throws DBException, ClassNotFoundException {
		// registers the driver where the data source can see it (inside the platform: the plug-in's copy)
		Class.forName("org.postgresql.Driver");
		// Each call builds a new container and data source; the mode string is passed to the
		// container as given.
		return new KingbaseDataSource(MONITOR, new DBPDataSourceContainer(new DBPConnectionConfiguration(setting("host", "127.0.0.1"),
				setting("port", "55432"), setting("name", "manager"), setting("user", "postgres"), setting("password", "postgres")), mode));
	}

	public static void exec(KingbaseDataSource dataSource, String... statements) throws SQLException {
		// Only the statement is closed, and the default connection stays with the data source; a
		// failing statement stops the rest.
		try (Statement stmt = dataSource.getDefaultContext().getConnection().createStatement()) {
			for (String sql : statements) {
				stmt.execute(sql);
			}
		}
	}
}
