package com.mirozo.manager.model;

/**
 * What holds tables: a schema.
 */
public interface KingbaseTableContainer {

    /**
     * The schema whose tables this container holds.
     */
    KingbaseSchema getSchema();

    /**
     * The database the container belongs to.
     */
    KingbaseDatabase getParentObject();
}
