/*
 * Turns one argument row produced by the routine's parameter query into an immutable parameter:
 * the single-letter mode is mapped to a parameter kind, the type oid is resolved through the
 * owning database at construction time, and a missing default becomes an empty string.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.rdb.DBSProcedureParameter;
import org.jkiss.dbeaver.model.struct.rdb.DBSProcedureParameterKind;

/**
 * A parameter of a routine, read from its argument row: name, mode (i, o, b, v, t), type oid and default
 * expression.
 */
public class KingbaseProcedureParameter implements DBSProcedureParameter {

    private final KingbaseProcedureBase procedure;
    private final String name;
    private final DBSProcedureParameterKind parameterKind;
    private final KingbaseDataType parameterType;
    private final String defaultVal;

    public KingbaseProcedureParameter(DBRProgressMonitor monitor, KingbaseProcedureBase procedure, ResultSet dbResult) throws DBException {
        this.procedure = procedure;
        this.name = JDBCUtils.safeGetString(dbResult, "name");
        String mode = JDBCUtils.safeGetString(dbResult, "mode");
        // 'o' maps to OUT, 'b' to INOUT and 't' to TABLE; 'i', 'v' and a null mode all fall
        // through to IN, so a variadic argument is reported as IN.
        this.parameterKind = "o".equals(mode) ? DBSProcedureParameterKind.OUT
                : "b".equals(mode) ? DBSProcedureParameterKind.INOUT
                : "t".equals(mode) ? DBSProcedureParameterKind.TABLE : DBSProcedureParameterKind.IN;
        // Resolved once here with the given monitor; a DBException from the lookup aborts
        // construction.
        this.parameterType = procedure.getDatabase().getDataType(monitor, JDBCUtils.safeGetLong(dbResult, "typ"));
        String def = JDBCUtils.safeGetString(dbResult, "def");
        this.defaultVal = def == null ? "" : def;
    }

    public DBSProcedureParameterKind getParameterKind() {
        return parameterKind;
    }

    public KingbaseDataType getParameterType() {
        return parameterType;
    }

    public String getTypeName() {
        // Null-safe when the type lookup returned nothing.
        return parameterType == null ? null : parameterType.getTypeName();
    }

    /**
     * The default expression, "" when there is none.
     */
    public String getDefaultVal() {
        return defaultVal;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KingbaseProcedureBase getParentObject() {
        return procedure;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return procedure.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
