/*
 * Base for objects living in a schema: the oid and the name, taken from the column the subclass
 * names, are read once at construction and never change, while data source and database are
 * reached through the schema.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPQualifiedObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * An object of a schema read from one catalog row: its oid and the name in the given column.
 */
public abstract class KingbaseSchemaObject implements KingbaseObject, DBPQualifiedObject {

    private final KingbaseSchema schema;
    private final long oid;
    private final String name;

    /**
     * Subclasses choose the name column, for example "proname" for routines.
     */
    protected KingbaseSchemaObject(KingbaseSchema schema, ResultSet dbResult, String nameColumn) {
        this.schema = schema;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, nameColumn);
    }

    public KingbaseSchema getSchema() {
        return schema;
    }

    @Override
    public String getFullyQualifiedName(DBPEvaluationContext context) {
        // The context is ignored; the result joins the schema and object names through the data
        // source, for example s.f for routine f in schema s.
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
