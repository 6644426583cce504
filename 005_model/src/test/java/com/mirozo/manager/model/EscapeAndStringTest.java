/*
 * Checks the identifier quote pair chosen for each database mode and the string helpers used to
 * escape, quote and qualify names. Each quote case opens a real data source from TestDb, so these
 * checks need a reachable server.
 */
package com.mirozo.manager.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirozo.manager.model.util.EscapeCharacterUtil;
import com.mirozo.manager.model.util.StringUtil;

import org.junit.jupiter.api.Test;

class EscapeAndStringTest {

    /**
     * Opens a data source in the given mode and, when prefKey is non-null, sets that preference
     * before the pair is read. The data source is closed again on return.
     */
    static String[] quotes(String mode, String prefKey, String prefValue) throws Exception {
        try (KingbaseDataSource dataSource = TestDb.open(mode)) {
            if (prefKey != null) {
                dataSource.getContainer().getPreferenceStore().setValue(prefKey, prefValue);
            }
            return EscapeCharacterUtil.getEscapeCharactersByDataSource(dataSource);
        }
    }

    @Test
    void quotePairFollowsTheDatabaseModeAndItsPreference() throws Exception {
        // Without preferences the pair follows the mode: pg uses double quotes, MySQL backticks
        // and sqlserver square brackets.
        assertArrayEquals(new String[] {"\"", "\""}, quotes("pg", null, null));
        assertArrayEquals(new String[] {"`", "`"}, quotes("MySQL", null, null));
        assertArrayEquals(new String[] {"[", "]"}, quotes("sqlserver", null, null));
        // A blank mode and db2 both take the character from the oracle-mode preference.
        assertArrayEquals(new String[] {"#", "#"}, quotes(" ", "sql.escape.character.oracle.mode", "#"));
        assertArrayEquals(new String[] {"#", "#"}, quotes("db2", "sql.escape.character.oracle.mode", "#"));
        // postgresql takes its quote from the pg-mode preference, overriding the default double
        // quote.
        assertArrayEquals(new String[] {"`", "`"}, quotes("postgresql", "sql.escape.character.pg.mode", "`"));
    }

    @Test
    void escapingAndNamingHelpers() {
        // With the flag set, the value is wrapped in the quote and an embedded quote is doubled.
        assertEquals("'a''b'", StringUtil.EscapeString("a'b", "'", true));
        assertEquals("ab", StringUtil.EscapeString("ab", "'", false));
        // A null input stays null rather than failing.
        assertNull(StringUtil.EscapeString(null, "'", true));
        assertEquals("\"na\"\"me\"", StringUtil.escapeStringNew("na\"me", new String[] {"\"", "\""}, true));
        // The value is wrapped and the backtick doubled even with the flag false.
        assertEquals("`na``me`", StringUtil.escapeStringNew("na`me", new String[] {"`", "`"}, false));
        assertEquals("[name]", StringUtil.escapeStringNew("name", new String[] {"[", "]"}, true));
        // An empty quote pair leaves the name untouched.
        assertEquals("name", StringUtil.escapeStringNew("name", new String[] {"", ""}, true));
        assertEquals("\"sch\".\"tab\"", StringUtil.getObjectName(true, "sch", "tab"));
        assertEquals("[tab]", StringUtil.getObjectName(false, "sch", "tab", new String[] {"[", "]"}));
        // Each comma-separated item is quoted, with its quotes doubled, except maxvalue.
        assertEquals("'1',maxvalue,'a''b'", StringUtil.splitWithComma("1,maxvalue,a'b"));
        assertTrue(StringUtil.isCulName("C12"));
        assertFalse(StringUtil.isCulName("c"));
        // A full-width parenthesis counts as special, while underscore and space do not.
        assertTrue(StringUtil.isContainsSpecialChars("a（b"));
        assertFalse(StringUtil.isContainsSpecialChars("a_b c"));
        assertEquals("12", StringUtil.findStringWithPattern("INTERVAL (12)", "\\((\\d+)\\)"));
    }
}
