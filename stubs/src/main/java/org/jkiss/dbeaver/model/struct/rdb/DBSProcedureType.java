// Stand-in for the host workbench's API: procedure or function.
package org.jkiss.dbeaver.model.struct.rdb;

public enum DBSProcedureType {
    PROCEDURE,
    FUNCTION
}
