// Stand-in for the host workbench's API: the execution context that holds a data source's JDBC connection.
package org.jkiss.dbeaver.model.impl.jdbc;

import java.sql.Connection;

import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.exec.DBCExecutionPurpose;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class JDBCExecutionContext implements DBCExecutionContext {

    private final JDBCDataSource dataSource;
    private final Connection connection;

    public JDBCExecutionContext(JDBCDataSource dataSource, Connection connection) {
        this.dataSource = dataSource;
        this.connection = connection;
    }

    @Override
    public JDBCDataSource getDataSource() {
        return dataSource;
    }

    public Connection getConnection() {
        return connection;
    }

    public Connection getConnection(DBRProgressMonitor monitor) {
        return connection;
    }

    public JDBCSession openSession(DBRProgressMonitor monitor, DBCExecutionPurpose purpose, String task) {
        return new JDBCSession(this, monitor, purpose, task);
    }

    /**
     * A context of the same data source on another connection (this product's fork has this member).
     */
    public JDBCExecutionContext copyExcution(Connection connection) {
        return new JDBCExecutionContext(dataSource, connection);
    }
}
