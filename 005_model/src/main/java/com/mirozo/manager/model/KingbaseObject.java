package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * An object of the model read from the server's catalog.
 */
public interface KingbaseObject extends DBSObject {

    @Override
    KingbaseDataSource getDataSource();

    KingbaseDatabase getDatabase();

    /**
     * The catalog oid; lookups such as getTable compare against it.
     */
    long getObjectId();
}
