/*
 * Represents a parameter of a function; construction is left entirely to the procedure parameter
 * base, given the monitor, the owning function and the row.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A parameter of a function.
 */
public class KingbaseFunctionParameter extends KingbaseProcedureParameter {

    public KingbaseFunctionParameter(DBRProgressMonitor monitor, KingbaseFunction function, ResultSet dbResult) throws DBException {
        super(monitor, function, dbResult);
    }
}
