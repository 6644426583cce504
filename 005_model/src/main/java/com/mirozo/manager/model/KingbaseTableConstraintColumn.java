package com.mirozo.manager.model;

/**
 * A column of a constraint, by name.
 */
public class KingbaseTableConstraintColumn {

    private final String name;

    public KingbaseTableConstraintColumn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
