package com.mirozo.manager.model;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.rdb.DBSProcedureType;

/**
 * A procedure or function of a package, read from a routine row (oid, proname, prokind).
 */
public abstract class KingbasePackageRoutine implements DBSEntityAttribute, IKingbaseDebugObject {

    private final KingbasePackage kpackage;
    private final long oid;
    private final String name;
    private final String kind;
    private final long retTypeId;
    private final String[] argNames;
    private final String[] argModes;
    private final String allArgTypes;
    /**
     * Not read from the row; stays null until setSourceCode is called.
     */
    private String sourceCode;

    protected KingbasePackageRoutine(DBRProgressMonitor monitor, KingbaseSchema schema, KingbasePackage kpackage, JDBCResultSet dbResult) {
        this.kpackage = kpackage;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "proname");
        this.kind = JDBCUtils.safeGetString(dbResult, "prokind");
        this.retTypeId = JDBCUtils.safeGetLong(dbResult, "prorettype");
        // A null column casts to null, which leaves the names null.
        this.argNames = (String[]) JDBCUtils.safeGetObject(dbResult, "proargnames");
        Object modes = JDBCUtils.safeGetObject(dbResult, "proargmodes");
        // Kept only when the driver returns a String[]; any other value, null included, leaves the
        // modes null.
        this.argModes = modes instanceof String[] ? (String[]) modes : null;
        // Read as text, not as an array, so callers must split it on spaces.
        this.allArgTypes = JDBCUtils.safeGetString(dbResult, "proargtypes");
    }

    @Override
    public long getId() {
        // Same value as getObjectId: the routine's oid.
        return oid;
    }

    /**
     * The language of the package.
     */
    @Override
    public String getLanname() {
        return kpackage.getLanname();
    }

    @Override
    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    @Override
    public String getSourceCode() {
        return sourceCode;
    }

    @Override
    public String getCallSqlForDebug() {
        // No call statement is built for package members, so debugging gets null here.
        return null;
    }

    /**
     * A member's arguments are given by getArgNames, getArgModes and getAllArgTypes, not as parameter objects.
     */
    @Override
    public List<KingbaseProcedureParameter> getParameters(DBRProgressMonitor monitor) {
        // A new empty list on every call, so callers may change it freely.
        return new ArrayList<>();
    }

    public KingbasePackage getKingbasePackage() {
        return kpackage;
    }

    public KingbaseSchema getSchema() {
        return kpackage.getSchema();
    }

    public KingbaseDatabase getDatabase() {
        return kpackage.getDatabase();
    }

    public String getProkind() {
        return kind;
    }

    public long getRetTypeId() {
        return retTypeId;
    }

    /**
     * The argument names, or null when the routine names none.
     */
    public String[] getArgNames() {
        return argNames;
    }

    /**
     * The argument modes ("i", "o", "b"), or null when all arguments are IN.
     */
    public String[] getArgModes() {
        return argModes;
    }

    /**
     * The oids of the input argument types, separated by spaces.
     */
    public String getAllArgTypes() {
        return allArgTypes;
    }

    /**
     * PROCEDURE for prokind 'p', FUNCTION for the other kinds.
     */
    public DBSProcedureType getProcedureType() {
        // Any prokind other than "p", null included, counts as a function.
        return "p".equals(kind) ? DBSProcedureType.PROCEDURE : DBSProcedureType.FUNCTION;
    }

    public long getObjectId() {
        return oid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KingbasePackage getParentObject() {
        return kpackage;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return kpackage.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
