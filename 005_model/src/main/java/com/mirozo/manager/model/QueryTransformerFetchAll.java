/*
 * Query transformer that leaves the SQL text unchanged and sets a fetch size of 100000 rows on the
 * statement, so the driver is asked to fetch rows in large batches.
 */
package com.mirozo.manager.model;

import java.sql.SQLException;
import java.sql.Statement;

import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCQueryTransformer;
import org.jkiss.dbeaver.model.exec.DBCStatement;
import org.jkiss.dbeaver.model.sql.SQLQuery;

class QueryTransformerFetchAll implements DBCQueryTransformer
{

    /**
     * Parameters are ignored because the fetch size is fixed.
     */
    public void setParameters(Object... parameters)
    {
    }

    public String transformQueryString(SQLQuery query) throws DBCException
    {
        return query.getText();
    }

    public void transformStatement(DBCStatement statement, int parameterIndex) throws DBCException
    {
        // The cast requires the DBCStatement to also be a java.sql.Statement. A SQLException from
        // the driver is rethrown as a DBCException carrying the session's execution context.
        try {
            ((Statement) statement).setFetchSize(100000);
        } catch (SQLException e) {
            throw new DBCException(e, statement.getSession().getExecutionContext());
        }
    }

}
