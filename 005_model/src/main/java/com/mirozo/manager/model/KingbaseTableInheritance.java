package com.mirozo.manager.model;

/**
 * A table's link to one of its parent tables.
 */
public class KingbaseTableInheritance {

    private final KingbaseTableBase parent;

    /**
     * getSuperInheritance never passes a null parent here.
     */
    public KingbaseTableInheritance(KingbaseTableBase parent) {
        this.parent = parent;
    }

    public KingbaseTableBase getAssociatedEntity() {
        return parent;
    }
}
