// Stand-in for the host workbench's API: an association between entities.
package org.jkiss.dbeaver.model.struct;

public interface DBSEntityAssociation extends DBSObject {
}
