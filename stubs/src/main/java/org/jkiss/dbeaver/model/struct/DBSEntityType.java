// Stand-in for the host workbench's API: entity types.
package org.jkiss.dbeaver.model.struct;

public enum DBSEntityType {
    PACKAGE
}
