/*
 * Drives the parameter dialogs and checks the SQL that the block builders return. Dialog tests
 * queue answers with DialogDriver before each builder call, then check the table rows it recorded
 * and the returned text. The other tests give the util builders DebugInitVar lists directly. One
 * data source and parent shell are opened before all tests and closed after them.
 */
package com.mirozo.manager.debug.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.debug.core.util.PLMSSQLUtil;
import com.mirozo.manager.debug.core.util.PLMYSQLUtil;
import com.mirozo.manager.debug.core.util.PLSQLSQLUtil;
import com.mirozo.manager.debug.core.util.PLSQLUtil;
import com.mirozo.manager.debug.core.util.Tools;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseProcedure;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1 and 8: the parameter dialogs and the anonymous blocks they build (SWT, no platform needed).
 */
class ParameterDialogTest {

	static KingbaseDataSource dataSource;
	static Shell parent;
	/** A value emptied in a text field: an empty string, but not the "" constant. */
	static final String EMPTIED = new String("");

	@BeforeAll
	static void open() throws Exception {
		dataSource = TestDb.open("pg");
		parent = DialogDriver.parent();
	}

	@AfterAll
	static void close() throws Exception {
		parent.dispose();
		dataSource.close();
	}

	@Test
	void plpgsqlDialogGivesCallBlockAndKeepsTheValues() throws Exception {
		KingbaseProcedure procedure = TestDb.procedure(dataSource);
		// The answer must be queued before makeupAnonymousBlockPG opens its dialog; the rows
		// record name, type and mode, and column 3 holds the value shown.
		DialogDriver.answer("1", "2");
		String block = Tools.makeupAnonymousBlockPG(procedure);
		assertEquals(2, DialogDriver.rows.size());
		assertArrayEquals(new String[] {"a", "int4", "IN"}, java.util.Arrays.copyOf(DialogDriver.rows.get(0), 3));
		assertArrayEquals(new String[] {"b", "int4", "INOUT"}, java.util.Arrays.copyOf(DialogDriver.rows.get(1), 3));
		assertEquals("call \"public\".\"core_dbg_proc\"(1,2);", block);

		// the next dialog for the procedure shows the values entered; Cancel gives no block
		DialogDriver.answer((String[]) null);
		assertEquals("", Tools.makeupAnonymousBlockPG(procedure));
		assertEquals("1", DialogDriver.rows.get(0)[3]);
		assertEquals("2", DialogDriver.rows.get(1)[3]);
	}

	@Test
	void otherLanguagesPackagesAndTriggersBuildTheirBlocks() throws Exception {
		DialogDriver.answer("1", "2");
		// For an INOUT argument, the PL/SQL block declares both arguments, calls with their names
		// and selects b afterwards.
		assertEquals("DECLARE\n  \"a\" int4 :=1;\n  \"b\" int4 :=2;\nBEGIN\n  call \"public\".\"core_dbg_proc\"(\"a\",\"b\");\n"
				+ "  select \"b\" from dual;\nEND;", Tools.makeupAnonymousBlock(TestDb.procedureIn(dataSource, "plsql")));

		DialogDriver.answer("1", "2");
		assertEquals("BEGIN\n\tDECLARE @a int4;\n\tDECLARE @b int4;\n\tDECLARE @return_value int;\n"
				+ "\tEXEC @return_value = \"public\".\"core_dbg_proc\" \"a\" = 1, \"b\" = 2;\n\tselect @return_value;\nEND;",
				Tools.makeupAnonymousBlock(TestDb.procedureIn(dataSource, "plmssql")));

		DialogDriver.answer("1", "2");
		assertTrue(Tools.makeupAnonymousBlock(TestDb.packageProcedure(dataSource))
				.contains("  \"b\" int4 :=2;\nBEGIN\n  call \"public\".\"core_dbg_pkg\".run(\"a\",\"b\");"));

		// a trigger is fired by a rolled-back statement on its table, with the column defaults
		DialogDriver.answer();
		String block = Tools.makeupAnonymousBlock(TestDb.trigger(dataSource));
		assertArrayEquals(new String[] {"name", "character varying(20)", "'x'::character varying"}, DialogDriver.rows.get(1));
		assertTrue(block.startsWith("DO LANGUAGE PLPGSQL\n$$\n") && block.contains("  \"name\" :='x'::character varying;\n"
				+ "  insert into \"public\".\"core_dbg_tab\" values(\"id\",\"name\");\n  rollback;"), block);

		// MySQL-compatible mode with MySQL declarations: only the INOUT argument is declared
		KingbaseDataSource mysql = TestDb.open("mysql");
		try {
			// Switches the MySQL-mode server to MySQL declarations; the data source is closed in
			// finally even when an assertion fails.
			TestDb.exec(mysql, "SET plmysql.declaration_area_resolution = 'mysql'");
			DialogDriver.answer("1", "2");
			assertEquals("BEGIN\nDECLARE\n  `b` int4;\n  SET `b` = 2;\n call `public`.`core_dbg_proc`(1,`b`);\n  select `b` from dual;\nEND;",
					Tools.makeupAnonymousBlock(TestDb.procedureIn(mysql, "plpgsql")));
		} finally {
			mysql.close();
		}
	}

	/**
	 * Every variable gets the int4 type; only name and data vary.
	 */
	private static DebugInitVar var(String name, String data) {
		DebugInitVar var = new DebugInitVar();
		var.setName(name);
		var.setDbTypeName("int4");
		var.setData(data);
		return var;
	}

	@Test
	void triggerBlocksSetEachColumnAndSkipEmptyValues() throws Exception {
		// The note column holds the emptied value, so each UPDATE sets only id=1 and name='y',
		// with the comma joining just those two.
		List<DebugInitVar> columns = List.of(var("id", "1"), var("note", EMPTIED), var("name", "'y'"));
		String[] quote = dataSource.getEscapeCharacter();
		// the PostgreSQL-mode block runs on the server
		String block = PLSQLUtil.getAnonyPgSQLForTrigger("public", "core_dbg_tab", columns, "UPDATE", quote);
		assertTrue(block.contains(" set \"id\"=1, \"name\"='y';\n"), block);
		// Running the PostgreSQL-mode block on the server shows that the text is valid SQL there.
		TestDb.exec(dataSource, block);
		assertTrue(PLSQLUtil.getAnonySQLForTrigger("public", "t", columns, "UPDATE", quote).contains(" set \"id\"=1, \"name\"='y';\n"));
		for (String update : new String[] {PLSQLSQLUtil.getAnonySQLForTrigger("public", "t", columns, "UPDATE"),
				PLSQLSQLUtil.getAnonyPgSQLForTrigger("public", "t", columns, "UPDATE"),
				PLMYSQLUtil.getAnonySQLForTrigger("public", "t", columns, "UPDATE", quote),
				PLMYSQLUtil.getAnonyPgSQLForTrigger("public", "t", columns, "UPDATE", quote),
				PLMSSQLUtil.getAnonySQLForTrigger("public", "t", columns, "UPDATE", quote),
				PLMSSQLUtil.getAnonyPgSQLForTrigger("public", "t", columns, "UPDATE", quote)}) {
			// These builders leave names unquoted, so the same set list appears as id=1, name='y'.
			assertTrue(update.contains(" set id=1, name='y';\n"), update);
		}
		for (String insert : new String[] {PLSQLUtil.getAnonySQLForTrigger("public", "t", columns, "INSERT", quote),
				PLMYSQLUtil.getAnonySQLForTrigger("public", "t", columns, "INSERT", quote),
				PLMSSQLUtil.getAnonySQLForTrigger("public", "t", columns, "INSERT", quote)}) {
			// For INSERT, the emptied column must not produce an assignment with nothing after :=.
			assertFalse(insert.contains(" :=;"), insert);
		}
	}

	@Test
	void callBlocksTakeAnEmptiedValueAsNoValue() throws Exception {
		List<DebugInitVar> args = List.of(var("a", "1"), var("b", EMPTIED));
		String[] quote = dataSource.getEscapeCharacter();
		// The emptied b becomes a ? placeholder, while a=1 is written inline.
		assertEquals("call \"public\".\"p\"(1,?);", PLSQLUtil.getAnonySQLForProceduPG("public", "p", args, quote));
		assertEquals("call \"public\".\"p\"(1,?);", PLMYSQLUtil.getAnonySQLForProceduPG("public", "p", args));
		// Both package blocks must leave the emptied argument without an empty := assignment.
		for (String block : new String[] {PLSQLUtil.getAnonySQL("public", "pkg", args, "p", "run", "void", 0L, quote),
				PLMYSQLUtil.getAnonySQL("public", "pkg", args, "p", "run", "void", 0L, quote)}) {
			assertFalse(block.contains(" :=;"), block);
		}
	}
}
