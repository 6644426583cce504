/*
 * Test fixture for the core debugger tests. open builds a Kingbase data source in a given mode
 * from the shared settings and installs ROUTINES through that data source's default connection.
 * The lookup helpers then read back the procedure, a package procedure and the trigger those
 * statements created, through the model's caches or through hand-written catalog queries. connect
 * gives a plain JDBC connection on the same settings, outside the model. The lookups expect open
 * to have run first against the same server.
 */
package com.mirozo.manager.debug.core;

import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbasePackage;
import com.mirozo.manager.model.KingbasePackageProcedure;
import com.mirozo.manager.model.KingbaseProcedure;
import com.mirozo.manager.model.KingbaseSchema;
import com.mirozo.manager.model.KingbaseTrigger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * The stand-in server from the settings (db.* system properties, DB_* environment, local defaults) and the
 * routines the tests debug: core_dbg_proc (body lines 5-10) calls core_dbg_twice twice.
 */
final class TestDb {

	/**
	 * One no-op monitor shared by every model call here.
	 */
	static final DBRProgressMonitor MONITOR = new VoidProgressMonitor();

	/**
	 * Every open runs these in this order, and CREATE OR REPLACE and IF NOT EXISTS let a second
	 * open on the same server pass over the objects already there. With a=1 and b=0, core_dbg_proc
	 * goes c=11, b=11, c=22, b=33, c=44, b=77. The package row ties core_dbg_pkg in schema public
	 * to the routines of schema core_dbg_pkg_body.
	 */
	static final String[] ROUTINES = {
		"CREATE OR REPLACE FUNCTION core_dbg_twice(x integer) RETURNS integer LANGUAGE plpgsql AS $$\n"
			+ "BEGIN\n"
			+ "  x := x * 2;\n"
			+ "  RETURN x;\n"
			+ "END $$",
		"CREATE OR REPLACE PROCEDURE core_dbg_proc(a integer, INOUT b integer) LANGUAGE plpgsql AS $$\n"
			+ "DECLARE\n"
			+ "  c integer := 10;\n"
			+ "BEGIN\n"
			+ "  c := c + a;\n"
			+ "  b := b + c;\n"
			+ "  c := core_dbg_twice(c);\n"
			+ "  b := b + c;\n"
			+ "  c := core_dbg_twice(c);\n"
			+ "  b := b + c;\n"
			+ "END $$",
		"CREATE TABLE IF NOT EXISTS core_dbg_tab(id integer, name varchar(20) DEFAULT 'x')",
		"CREATE OR REPLACE FUNCTION core_dbg_tab_trg() RETURNS trigger LANGUAGE plpgsql AS $$ BEGIN RETURN NEW; END $$",
		"CREATE OR REPLACE TRIGGER core_dbg_trg BEFORE INSERT OR UPDATE ON core_dbg_tab FOR EACH ROW EXECUTE FUNCTION core_dbg_tab_trg()",
		// a package of the model's stand-in: its routines are those of schema core_dbg_pkg_body
		"CREATE SCHEMA IF NOT EXISTS core_dbg_pkg_body",
		"CREATE OR REPLACE PROCEDURE core_dbg_pkg_body.run(a integer, INOUT b integer) LANGUAGE plpgsql AS $$ BEGIN b := a + b; END $$",
		"INSERT INTO sys_catalog.sys_package(pkgname, pkgnamespace, pkgprocns) VALUES ('core_dbg_pkg', 'public'::regnamespace, "
			+ "'core_dbg_pkg_body'::regnamespace) ON CONFLICT DO NOTHING"
	};

	/**
	 * A system property wins over the environment, which wins over the default: for name port it
	 * reads db.port, then DB_PORT, then defValue.
	 */
	static String setting(String name, String defValue) {
		String value = System.getProperty("db." + name);
		if (value == null) {
			value = System.getenv("DB_" + name.toUpperCase());
		}
		return value != null ? value : defValue;
	}

	/** A connection of its own to the stand-in server. */
	static Connection connect() throws Exception {
		// Uses the same host, port, database and credentials as open, so both reach one server.
		return DriverManager.getConnection("jdbc:postgresql://" + setting("host", "127.0.0.1") + ":" + setting("port", "55432") + "/"
				+ setting("name", "manager"), setting("user", "postgres"), setting("password", "postgres"));
	}

	static KingbaseDataSource open(String mode) throws Exception {
		// registers the driver where the data source can see it (inside the platform: this bundle's copy)
		Class.forName("org.postgresql.Driver");
		KingbaseDataSource dataSource = new KingbaseDataSource(MONITOR, new DBPDataSourceContainer(new DBPConnectionConfiguration(
				setting("host", "127.0.0.1"), setting("port", "55432"), setting("name", "manager"), setting("user", "postgres"),
				setting("password", "postgres")), mode));
		// Every open reruns ROUTINES through the new data source, so the routines exist before any
		// lookup.
		exec(dataSource, ROUTINES);
		return dataSource;
	}

	static void exec(KingbaseDataSource dataSource, String... statements) throws Exception {
		// The data source's default connection is used and left open; only the statement is
		// closed.
		Connection connection = dataSource.getDefaultContext().getConnection();
		try (Statement stmt = connection.createStatement()) {
			// A failing statement throws, and the statements after it are not run.
			for (String sql : statements) {
				stmt.execute(sql);
			}
		}
	}

	static KingbaseSchema schema(KingbaseDataSource dataSource) throws Exception {
		return dataSource.getDefaultDatabase().getSchema(MONITOR, "public");
	}

	static KingbaseProcedure procedure(KingbaseDataSource dataSource) throws Exception {
		KingbaseSchema schema = schema(dataSource);
		// Looked up by name in the public schema's procedures cache and cast to the model's
		// procedure type.
		return (KingbaseProcedure) schema.getProceduresCache().getObject(MONITOR, schema, "core_dbg_proc");
	}

	/**
	 * The procedure as the model reads it, but in another language (the server has only PL/pgSQL).
	 */
	static KingbaseProcedure procedureIn(KingbaseDataSource dataSource, String lanname) throws Exception {
		KingbaseSchema schema = schema(dataSource);
		try (JDBCSession session = dataSource.getSession();
				JDBCPreparedStatement stmt = session.prepareStatement("select p.oid, p.proname, p.proowner, p.prokind, ? as lanname, "
						+ "p.prosrc, pg_get_function_arguments(p.oid) as args, pg_get_function_identity_arguments(p.oid) as identity_args "
						+ "from pg_proc p where p.proname = 'core_dbg_proc'")) {
			// The bound language fills the lanname column in place of the catalog's own, so the
			// model sees core_dbg_proc as written in lanname.
			stmt.setString(1, lanname);
			try (JDBCResultSet row = stmt.executeQuery()) {
				// Only the first row is read; pg_proc is matched on the name alone.
				row.next();
				return new KingbaseProcedure(schema, row);
			}
		}
	}

	static KingbasePackageProcedure packageProcedure(KingbaseDataSource dataSource) throws Exception {
		KingbaseSchema schema = schema(dataSource);
		KingbasePackage pkg = schema.getPackagesCache().getObject(MONITOR, schema, "core_dbg_pkg");
		// Takes the first of the package's procedures; the package's body schema holds run from
		// ROUTINES.
		return pkg.getProcedures(MONITOR).iterator().next();
	}

	static KingbaseTrigger trigger(KingbaseDataSource dataSource) throws Exception {
		try (JDBCSession session = dataSource.getSession();
				JDBCPreparedStatement stmt = session.prepareStatement("select t.oid, t.tgname, t.tgtype, t.tgenabled, c.relname as table_name, "
						+ "p.prosrc as src, t.tgfoid, t.tgrelid, c.relkind, l.lanname from pg_trigger t join pg_class c on c.oid = t.tgrelid "
						+ "join pg_proc p on p.oid = t.tgfoid join pg_language l on l.oid = p.prolang where t.tgname = 'core_dbg_trg'");
				JDBCResultSet row = stmt.executeQuery()) {
			// Only the first row is used; pg_trigger is matched on the name core_dbg_trg alone.
			row.next();
			return new KingbaseTrigger(schema(dataSource), row);
		}
	}
}
