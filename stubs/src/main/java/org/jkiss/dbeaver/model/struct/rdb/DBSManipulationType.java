// Stand-in for the host workbench's API: the data change that fires a trigger; its string form is its name.
package org.jkiss.dbeaver.model.struct.rdb;

public enum DBSManipulationType {
    INSERT,
    UPDATE,
    DELETE,
    TRUNCATE
}
