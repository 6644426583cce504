/*
 * Represents one mandatory access control policy as a named child of a database; the name passed
 * in is kept as is and the data source is reached through the parent database.
 */
package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * A security (mandatory access control) policy of a database, named by its policy_name row.
 */
public class KingbaseProxy implements DBSObject {

    private final KingbaseDatabase database;
    private final String name;

    public KingbaseProxy(KingbaseDatabase database, String name, JDBCResultSet dbResult) {
        this.database = database;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KingbaseDatabase getParentObject() {
        return database;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        // Requires a non-null database.
        return database.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        // Reported as persisted regardless of how it was built.
        return true;
    }
}
