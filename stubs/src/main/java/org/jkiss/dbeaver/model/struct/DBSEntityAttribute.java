// Stand-in for the host workbench's API: an attribute of an entity.
package org.jkiss.dbeaver.model.struct;

public interface DBSEntityAttribute extends DBSObject {
}
