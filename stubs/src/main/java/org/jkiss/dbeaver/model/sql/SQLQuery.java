// Stand-in for the host workbench's API: a query text of a data source.
package org.jkiss.dbeaver.model.sql;

import org.jkiss.dbeaver.model.DBPDataSource;

public class SQLQuery {

    private final DBPDataSource dataSource;
    private String text;

    public SQLQuery(DBPDataSource dataSource, String text) {
        this.dataSource = dataSource;
        this.text = text;
    }

    /** A copy of the query source with another text. */
    public SQLQuery(DBPDataSource dataSource, String text, SQLQuery sourceQuery) {
        // Unlike DBeaver, this stub takes nothing from sourceQuery.
        this(dataSource, text);
    }

    public DBPDataSource getDataSource() {
        return dataSource;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
