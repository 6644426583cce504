/*
 * Enumerates database compatibility modes, each carrying a lowercase name; only oracle exists.
 */
package com.mirozo.manager.model.util;

/**
 * Compatibility modes of a database.
 */
public enum DatabaseMode {
    ORACLE("oracle");

    private final String name;

    DatabaseMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
