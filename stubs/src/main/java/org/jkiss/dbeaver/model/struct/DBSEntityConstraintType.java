// Stand-in for the host workbench's API: the kinds of entity constraints.
package org.jkiss.dbeaver.model.struct;

public enum DBSEntityConstraintType {
    PRIMARY_KEY,
    UNIQUE_KEY,
    CHECK
}
