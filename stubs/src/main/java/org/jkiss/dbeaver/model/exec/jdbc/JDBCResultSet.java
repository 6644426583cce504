// Stand-in for the host workbench's API: a JDBC result set that knows its session.
package org.jkiss.dbeaver.model.exec.jdbc;

import java.sql.ResultSet;

public interface JDBCResultSet extends ResultSet {

    JDBCSession getSession();

    /** Closing a session's result set reports no error. */
    @Override
    void close();
}
