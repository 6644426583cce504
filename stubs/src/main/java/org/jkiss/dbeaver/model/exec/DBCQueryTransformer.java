// Stand-in for the host workbench's API: rewrites a query or its statement before execution.
package org.jkiss.dbeaver.model.exec;

import org.jkiss.dbeaver.model.sql.SQLQuery;

public interface DBCQueryTransformer {

    void setParameters(Object... parameters);

    String transformQueryString(SQLQuery query) throws DBCException;

    void transformStatement(DBCStatement statement, int parameterIndex) throws DBCException;
}
