package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A synonym of a schema (another name for an object), read from its synonym row: oid, synname, synowner,
 * refobjnspname and refobjname (the schema and name of the object it stands for).
 */
public class KingbaseSynonym extends KingbaseSchemaObject {

    private final long ownerId;
    private final String refobjNspname;
    private final String refobjName;

    public KingbaseSynonym(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult, "synname");
        this.ownerId = JDBCUtils.safeGetLong(dbResult, "synowner");
        // The target is kept as names only and is never looked up here, so it may name an object
        // that no longer exists.
        this.refobjNspname = JDBCUtils.safeGetString(dbResult, "refobjnspname");
        this.refobjName = JDBCUtils.safeGetString(dbResult, "refobjname");
    }

    public String getRefobjNspname() {
        return refobjNspname;
    }

    public String getRefobjName() {
        return refobjName;
    }

    /**
     * The owner is resolved by oid on each call, not when the synonym is read.
     */
    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        return getDatabase().getRoleById(monitor, ownerId);
    }
}
