// Stand-in for the host workbench's API: texts of the SQL editor.
package org.jkiss.dbeaver.ui.editors.sql.internal;

public class SQLEditorMessages {

    public static String dialog_sql_param_title = "Bind parameters";
}
