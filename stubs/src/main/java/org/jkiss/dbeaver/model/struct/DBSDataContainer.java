// Stand-in for the host workbench's API: an object whose data can be read (marker).
package org.jkiss.dbeaver.model.struct;

public interface DBSDataContainer extends DBSObject {
}
