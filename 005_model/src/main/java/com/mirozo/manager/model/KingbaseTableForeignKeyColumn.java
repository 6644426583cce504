package com.mirozo.manager.model;

/**
 * A column of a foreign key, by name.
 */
public class KingbaseTableForeignKeyColumn {

    private final String name;

    /**
     * Only the name; it is not matched against the table's columns.
     */
    public KingbaseTableForeignKeyColumn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
