package com.mirozo.manager.model;

/**
 * A catalog class of a schema: a relation or a package.
 */
public interface KingbaseClass extends KingbaseObject {

    KingbaseSchema getSchema();

    /**
     * Relation kinds as the class catalog's relkind holds them; R_PARTITION is a table that is a partition.
     */
    enum RelKind {
        /**
         * The constant names must match the stored relkind text exactly, case included, because
         * KingbaseDataType maps it with valueOf.
         */
        r, i, S, t, v, m, c, f, p, I, x, R_PARTITION
    }
}
