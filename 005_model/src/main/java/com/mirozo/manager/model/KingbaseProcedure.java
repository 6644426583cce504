/*
 * A schema-level procedure that identifies itself to the debugger as PROCEDURE and builds its
 * parameter list by handing each argument row from the base class query to a parameter
 * constructor.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A procedure of a schema.
 */
public class KingbaseProcedure extends KingbaseProcedureBase implements IKingbaseDebugObject {

    public KingbaseProcedure(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult);
    }

    @Override
    public KingbaseDebugType getDebugType() {
        return KingbaseDebugType.PROCEDURE;
    }

    @Override
    public List<KingbaseProcedureParameter> getParameters(DBRProgressMonitor monitor) throws DBException {
        // Each call reruns the argument query; nothing is cached here.
        return readParameters(monitor, (m, row) -> new KingbaseProcedureParameter(m, this, row));
    }
}
