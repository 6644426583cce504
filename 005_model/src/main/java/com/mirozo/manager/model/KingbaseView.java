/*
 * A plain view, built either from its catalog row or empty for a new view, that always reports its
 * DDL kind as VIEW.
 */
package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;

/**
 * A view.
 */
public class KingbaseView extends KingbaseViewBase {

    public KingbaseView(KingbaseSchema schema, JDBCResultSet dbResult) {
        super(schema, dbResult);
    }

    public KingbaseView(KingbaseSchema schema) {
        super(schema);
    }

    @Override
    public String getViewType() {
        return "VIEW";
    }
}
