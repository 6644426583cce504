/*
 * Checks the answers of DebugPropertyTester and DebugSQLEditorPropertyTester in two cases. One is
 * navigator items of routines read from three data sources that share one server and differ only
 * in database mode. The other is a receiver that is a plain string.
 */
package com.mirozo.manager.debug.ui.action.test;

import static com.mirozo.manager.debug.ui.TestDb.MONITOR;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirozo.manager.debug.ui.TestDb;
import com.mirozo.manager.model.KingbaseDataSource;

import org.jkiss.dbeaver.model.navigator.DBNDatabaseItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PropertyTesterTest {

	static KingbaseDataSource oracle;
	static KingbaseDataSource mysql;
	static KingbaseDataSource sqlserver;

	@BeforeAll
	static void setUp() throws Exception {
		// All three reach one database, so the schema made through oracle is seen by mysql and
		// sqlserver too.
		oracle = TestDb.open("oracle");
		mysql = TestDb.open("mysql");
		sqlserver = TestDb.open("sqlserver");
		// the stand-in server has no PL/MySQL: a language of that name runs PL/pgSQL
		TestDb.exec(oracle, "DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_language WHERE lanname = 'plmysql') THEN"
				+ " CREATE LANGUAGE plmysql HANDLER plpgsql_call_handler VALIDATOR plpgsql_validator; END IF; END $$",
				"DROP SCHEMA IF EXISTS m004_tester CASCADE", "CREATE SCHEMA m004_tester",
				"CREATE FUNCTION m004_tester.f_pg() RETURNS int LANGUAGE plpgsql AS 'BEGIN RETURN 1; END'",
				"CREATE FUNCTION m004_tester.f_my() RETURNS int LANGUAGE plmysql AS 'BEGIN RETURN 1; END'",
				"CREATE PROCEDURE m004_tester.p_pg() LANGUAGE plpgsql AS 'BEGIN NULL; END'",
				"CREATE PROCEDURE m004_tester.p_my() LANGUAGE plmysql AS 'BEGIN NULL; END'");
	}

	/**
	 * Each handle is closed on its own; schema m004_tester stays on the server until the next
	 * setUp drops it.
	 */
	@AfterAll
	static void tearDown() throws Exception {
		oracle.close();
		mysql.close();
		sqlserver.close();
	}

	static DBNDatabaseItem item(KingbaseDataSource dataSource, String routine) throws Exception {
		// The schema is looked up twice: once to reach the cache, and once as the owner argument
		// that getObject takes.
		return new DBNDatabaseItem(dataSource.getDefaultDatabase().getSchema(MONITOR, "m004_tester").getProceduresCache()
				.getObject(MONITOR, dataSource.getDefaultDatabase().getSchema(MONITOR, "m004_tester"), routine));
	}

	static boolean test(Object receiver, String property) {
		// Called with empty args and a null expected value.
		return new DebugPropertyTester().test(receiver, property, new Object[0], null);
	}

	@Test
	void navigatorItemsAnswerByDatabaseModeAndLanguage() throws Exception {
		// a function is judged by the database mode, whatever its language
		assertTrue(test(item(oracle, "f_my"), DebugPropertyTester.PROP_CAN_SUPPORT_PLMYSQL));
		assertFalse(test(item(mysql, "f_pg"), DebugPropertyTester.PROP_CAN_SUPPORT_PLMYSQL));
		// a procedure by its language, whatever the database mode
		assertTrue(test(item(mysql, "p_pg"), DebugPropertyTester.PROP_CAN_SUPPORT_PLMYSQL));
		assertFalse(test(item(oracle, "p_my"), DebugPropertyTester.PROP_CAN_SUPPORT_PLMYSQL));
		// These two checks use the same procedure p_pg in two modes, and the answer flips with the
		// mode alone.
		assertTrue(test(item(oracle, "p_pg"), DebugPropertyTester.PROP_CAN_SUPPORT_SQLSERVER));
		assertFalse(test(item(sqlserver, "p_pg"), DebugPropertyTester.PROP_CAN_SUPPORT_SQLSERVER));
	}

	@Test
	void otherReceiversGetTheDefaults() {
		// A receiver that is not a navigator item, here a plain string, gets false from each
		// tested property except PROP_CAN_SUPPORT_SQLSERVER, which answers true.
		assertFalse(test("p_pg", DebugPropertyTester.PROP_CAN_SUPPORT_PLMYSQL));
		assertTrue(test("p_pg", DebugPropertyTester.PROP_CAN_SUPPORT_SQLSERVER));
		assertFalse(test("p_pg", DebugPropertyTester.PROP_CAN_SET_ACTIVE));
		assertFalse(new DebugSQLEditorPropertyTester().test("p_pg", DebugSQLEditorPropertyTester.PROP_CAN_DEBUG, new Object[0], null));
	}
}
