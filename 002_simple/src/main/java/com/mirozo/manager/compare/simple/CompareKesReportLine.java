package com.mirozo.manager.compare.simple;

import org.jkiss.dbeaver.model.navigator.DBNDatabaseNode;

/**
 * One line of a compare report: the tree node it stands for (a folder or an object), the node of
 * each compared side at that place (null where the side lacks the object, in the order of the
 * report's nodes) and whether the sides differ.
 */
public class CompareKesReportLine {
    /**
     * Public and mutable; the renderer reads whatever values these fields hold at render time.
     */
    public DBNDatabaseNode structure;
    public DBNDatabaseNode[] nodes;
    /**
     * Only lines marked as differing produce SQL, and folder lines produce none even when marked.
     */
    public boolean hasDifference;

    public CompareKesReportLine(DBNDatabaseNode structure, DBNDatabaseNode[] nodes, boolean hasDifference) {
        this.structure = structure;
        this.nodes = nodes;
        this.hasDifference = hasDifference;
    }
}
