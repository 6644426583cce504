/*
 * Chooses the identifier quote characters for a Kingbase connection from its database mode and the
 * matching escape-character preference, and returns them as an opening and closing pair.
 */
package com.mirozo.manager.model.util;

import com.mirozo.manager.model.KingbaseDataSource;

import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;

public class EscapeCharacterUtil {
    public static String[] getEscapeCharactersByDataSource(KingbaseDataSource kingbaseDataSource) {
        String dataBaseMode = kingbaseDataSource.getContainer().getDatabaseMode();
        // A blank mode is handled as Oracle mode.
        if (dataBaseMode.isBlank())
            dataBaseMode = DatabaseMode.ORACLE.getName();
        DBPPreferenceStore store = kingbaseDataSource.getContainer().getPreferenceStore();
        String prefKey ;
        // Matching is case-insensitive; postgresql and pg share one key, and any unrecognised mode
        // falls back to the Oracle key.
        switch (dataBaseMode.toLowerCase()) {
            case "sqlserver":
                prefKey = "sql.escape.character.sqlserver.mode";
                break;
            case "mysql":
                prefKey = "sql.escape.character.mysql.mode";
                break;
            case "postgresql":
            case "pg":
                prefKey = "sql.escape.character.pg.mode";
                break;
            case "oracle":
            default:
                prefKey = "sql.escape.character.oracle.mode";
                break;
        }
        String prefValue = store.getString(prefKey);
        // Only the exact value "[]" is split into two different characters, giving {"[", "]"}; any
        // other value, such as a double quote, is used for both ends.
        boolean pairCharactersFlag = "[]".equals(prefValue);
        return pairCharactersFlag? new String[]{String.valueOf(prefValue.charAt(0)),String.valueOf(prefValue.charAt(1))} : new String[]{prefValue,prefValue};
    }
}
