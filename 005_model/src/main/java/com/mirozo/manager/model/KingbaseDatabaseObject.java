/*
 * Base for objects that belong to the database, not to a schema, each built from one catalog row.
 * The oid is always read from the "oid" column, and the subclass names the column that holds the
 * name, as KingbaseForeignServer does with "srvname". The data source is reached through the
 * database, and such objects are always reported as persisted.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * An object of a database read from one catalog row: its oid and the name in the given column.
 */
public abstract class KingbaseDatabaseObject implements KingbaseObject {

    private final KingbaseDatabase database;
    private final long oid;
    private final String name;

    /**
     * The row must already be positioned on the object's row; the values are copied here and the
     * row is not kept.
     */
    protected KingbaseDatabaseObject(KingbaseDatabase database, ResultSet dbResult, String nameColumn) {
        this.database = database;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, nameColumn);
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
    public KingbaseDatabase getParentObject() {
        return database;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return database.getDataSource();
    }

    @Override
    public KingbaseDatabase getDatabase() {
        return database;
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
