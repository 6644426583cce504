// Stand-in for the host workbench's API: SQL script helpers.
package org.jkiss.dbeaver.model.sql;

import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.edit.DBEPersistAction;

public class SQLUtils {

    /** The actions' statements, each ended with the ";" delimiter and a line break. */
    public static String generateScript(DBPDataSource dataSource, DBEPersistAction[] actions, boolean addComments) {
        StringBuilder script = new StringBuilder();
        for (DBEPersistAction action : actions) {
            String sql = action.getScript().trim();
            // Unlike DBeaver, addComments and the data source's own delimiter are ignored.
            script.append(sql).append(sql.endsWith(";") ? "" : ";").append("\n");
        }
        return script.toString();
    }
}
