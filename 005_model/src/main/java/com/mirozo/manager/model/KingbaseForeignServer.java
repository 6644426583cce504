package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * A foreign server of the database.
 */
public class KingbaseForeignServer implements KingbaseObject {

    private final KingbaseDatabase database;
    private final long oid;
    private final String name;

    public KingbaseForeignServer(KingbaseDatabase database, ResultSet dbResult) {
        this.database = database;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "srvname");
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
