// Stand-in for the host workbench's API: a JDBC statement that is also a model statement.
package org.jkiss.dbeaver.model.exec.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

import org.jkiss.dbeaver.model.exec.DBCStatement;

public interface JDBCStatement extends Statement, DBCStatement {

    @Override
    JDBCSession getSession();

    @Override
    JDBCResultSet getResultSet() throws SQLException;
}
