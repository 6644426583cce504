package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * A materialized view.
 */
public class KingbaseMaterializedView extends KingbaseViewBase {

    private String tablespace;

    public KingbaseMaterializedView(KingbaseSchema schema, JDBCResultSet dbResult, JDBCSession session) {
        super(schema, dbResult);
        // spcname comes from the tablespace join of the relation query.
        this.tablespace = JDBCUtils.safeGetString(dbResult, "spcname");
    }

    /**
     * Builds a view not read from any row, so its tablespace stays null.
     */
    public KingbaseMaterializedView(KingbaseSchema schema) {
        super(schema);
    }

    /**
     * The name of its own tablespace; null when it is in the database's default one.
     */
    public String getTablespace() {
        return tablespace;
    }

    @Override
    public String getViewType() {
        // Tells it apart from the other views that share KingbaseViewBase.
        return "MATERIALIZED VIEW";
    }
}
