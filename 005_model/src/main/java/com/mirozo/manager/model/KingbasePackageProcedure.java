package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A procedure of a package, read from a routine row (oid, proname, prokind).
 */
public class KingbasePackageProcedure extends KingbasePackageRoutine {

    public KingbasePackageProcedure(DBRProgressMonitor monitor, KingbaseSchema schema, KingbasePackage kpackage, JDBCResultSet dbResult) {
        super(monitor, schema, kpackage, dbResult);
    }

    @Override
    public KingbaseDebugType getDebugType() {
        // Marks this as a procedure inside a package for the debugger, not a standalone one.
        return KingbaseDebugType.PROCEDURE_OF_PACKAGE;
    }
}
