// Stand-in for the host workbench's API: the SQL formatter, here keeping the text as it is written.
package org.jkiss.dbeaver.model.sql.format;

import org.jkiss.dbeaver.model.DBPDataSource;

public class SQLFormatUtils {

    public static String formatSQL(DBPDataSource dataSource, String query) {
        return query;
    }
}
