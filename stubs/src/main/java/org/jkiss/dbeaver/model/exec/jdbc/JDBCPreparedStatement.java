// Stand-in for the host workbench's API: a JDBC prepared statement whose results know their session.
package org.jkiss.dbeaver.model.exec.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface JDBCPreparedStatement extends JDBCStatement, PreparedStatement {

    @Override
    JDBCResultSet executeQuery() throws SQLException;
}
