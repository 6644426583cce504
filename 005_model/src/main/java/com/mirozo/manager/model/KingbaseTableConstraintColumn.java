package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;

/**
 * A column of a constraint, by name. A foreign key lists the referenced key's columns as these.
 */
public class KingbaseTableConstraintColumn implements DBSEntityConstraint {

    private final KingbaseTableConstraint constraint;
    private final String name;

    /**
     * Holds only the column's name; the column itself is never looked up.
     */
    public KingbaseTableConstraintColumn(KingbaseTableConstraint constraint, String name) {
        this.constraint = constraint;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KingbaseTableConstraint getParentObject() {
        return constraint;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return constraint.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
