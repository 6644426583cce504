// Stand-in for the host workbench's API: the modes a procedure parameter can have.
package org.jkiss.dbeaver.model.struct.rdb;

public enum DBSProcedureParameterKind {
    IN, OUT, INOUT, TABLE
}
