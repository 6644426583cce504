package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPQualifiedObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * A database link of a schema, read from its link row (oid, linkname).
 */
public class KingbaseDBLink implements KingbaseObject, DBPQualifiedObject {

    private final KingbaseSchema schema;
    private final long oid;
    private final String name;

    public KingbaseDBLink(KingbaseSchema schema, ResultSet dbResult) {
        this.schema = schema;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "linkname");
    }

    @Override
    public String getFullyQualifiedName(DBPEvaluationContext context) {
        return DBUtils.getFullQualifiedName(getDataSource(), schema, this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getObjectId() {
        return oid;
    }

    @Override
    public KingbaseSchema getParentObject() {
        return schema;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return schema.getDataSource();
    }

    @Override
    public KingbaseDatabase getDatabase() {
        return schema.getDatabase();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
