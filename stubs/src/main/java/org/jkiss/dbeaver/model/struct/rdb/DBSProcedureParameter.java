// Stand-in for the host workbench's API: a parameter of a procedure (type only).
package org.jkiss.dbeaver.model.struct.rdb;

import org.jkiss.dbeaver.model.struct.DBSObject;

public interface DBSProcedureParameter extends DBSObject {
}
