/*
 * Models one security level as a leaf object under a policy; the level_id string serves as both
 * its identifier and its display name, and its data source is reached through the owning policy.
 */
package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * A security level of a policy, named by its level_id.
 */
public class KingbaseLevel implements DBSObject {

    private final KingbaseProxy proxy;
    private final String levelId;

    public KingbaseLevel(KingbaseProxy proxy, String levelId, JDBCResultSet dbResult) {
        this.proxy = proxy;
        this.levelId = levelId;
    }

    public String getLevelId() {
        return levelId;
    }

    @Override
    public String getName() {
        return levelId;
    }

    @Override
    public KingbaseProxy getParentObject() {
        return proxy;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        // Delegates to the policy, which must not be null.
        return proxy.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
