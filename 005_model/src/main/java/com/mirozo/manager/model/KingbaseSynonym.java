package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPQualifiedObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A synonym of a schema (another name for an object), read from its synonym row: oid, synname, synowner,
 * refobjnspname and refobjname (the schema and name of the object it stands for).
 */
public class KingbaseSynonym implements KingbaseObject, DBPQualifiedObject {

    private final KingbaseSchema schema;
    private final long oid;
    private final String name;
    private final long ownerId;
    private final String refobjNspname;
    private final String refobjName;

    public KingbaseSynonym(KingbaseSchema schema, ResultSet dbResult) {
        this.schema = schema;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "synname");
        this.ownerId = JDBCUtils.safeGetLong(dbResult, "synowner");
        this.refobjNspname = JDBCUtils.safeGetString(dbResult, "refobjnspname");
        this.refobjName = JDBCUtils.safeGetString(dbResult, "refobjname");
    }

    public String getRefobjNspname() {
        return refobjNspname;
    }

    public String getRefobjName() {
        return refobjName;
    }

    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        return getDatabase().getRoleById(monitor, ownerId);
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
