// Stand-in for the host workbench's API: when a trigger fires.
package org.jkiss.dbeaver.model.struct.rdb;

public enum DBSActionTiming {
    BEFORE("BEFORE"),
    AFTER("AFTER"),
    INSTEAD("INSTEAD OF");

    private final String name;

    DBSActionTiming(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
