// Stand-in for the host workbench's API: a wrapped JDBC connection that gives out the driver's own one.
package org.jkiss.dbeaver.model.impl.jdbc.exec;

import java.sql.Connection;

public class JDBCConnectionImpl {

    private final Connection original;

    public JDBCConnectionImpl(Connection original) {
        this.original = original;
    }

    public Connection getOriginal() {
        return original;
    }
}
