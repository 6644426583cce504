package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A function of a package, read from a routine row (oid, proname, prokind).
 */
public class KingbasePackageFunction extends KingbasePackageRoutine {

    public KingbasePackageFunction(DBRProgressMonitor monitor, KingbaseSchema schema, KingbasePackage kpackage, JDBCResultSet dbResult) {
        super(monitor, schema, kpackage, dbResult);
    }

    @Override
    public KingbaseDebugType getDebugType() {
        // Marks this as a function inside a package for the debugger, not a standalone one.
        return KingbaseDebugType.FUNCTION_OF_PACKAGE;
    }
}
