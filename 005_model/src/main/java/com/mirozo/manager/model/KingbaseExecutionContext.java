package com.mirozo.manager.model;

import java.sql.Connection;

import org.jkiss.dbeaver.model.impl.jdbc.JDBCExecutionContext;

/**
 * An execution context of a data source: one of its connections.
 */
public class KingbaseExecutionContext extends JDBCExecutionContext {

    /**
     * Used by KingbaseDatabase.getMetaContext with the default context's connection.
     */
    public KingbaseExecutionContext(KingbaseDataSource dataSource, Connection connection) {
        super(dataSource, connection);
    }
}
