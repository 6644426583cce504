// Stand-in for the host workbench's API: a constraint of an entity.
package org.jkiss.dbeaver.model.struct;

public interface DBSEntityConstraint extends DBSObject {
}
