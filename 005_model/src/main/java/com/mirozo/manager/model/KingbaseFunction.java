/*
 * Represents a function of a schema as something the debugger can run, with the FUNCTION debug
 * kind. Reading its parameters is left to readParameters in the base class. This class only hands
 * it a factory that makes a KingbaseFunctionParameter bound to this function from a monitor and a
 * row.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A function of a schema.
 */
public class KingbaseFunction extends KingbaseProcedureBase implements IKingbaseDebugObject {

    public KingbaseFunction(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult);
    }

    @Override
    public KingbaseDebugType getDebugType() {
        return KingbaseDebugType.FUNCTION;
    }

    @Override
    public List<KingbaseFunctionParameter> getParameters(DBRProgressMonitor monitor) throws DBException {
        return readParameters(monitor, (m, row) -> new KingbaseFunctionParameter(m, this, row));
    }
}
