package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * A view or materialized view; its definition is the query as the server prints it (ending in ";").
 */
public abstract class KingbaseViewBase extends KingbaseTableBase {

    private String definition;

    protected KingbaseViewBase(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult);
        // The value is null when the row has no readable definition column.
        this.definition = JDBCUtils.safeGetString(dbResult, "definition");
    }

    /**
     * The definition is left null here.
     */
    protected KingbaseViewBase(KingbaseSchema schema) {
        super(schema);
    }

    public String getDefinition() {
        return definition;
    }

    /**
     * The object kind as DDL names it, e.g. "VIEW".
     */
    public abstract String getViewType();
}
