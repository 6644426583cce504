// Stand-in for the host workbench's API: a session on a JDBC execution context. Its statements and result
// sets are the PostgreSQL driver's own, seen through the JDBC* interfaces (java.lang.reflect.Proxy); as a
// java.sql.Connection it hands on to the context's connection.
package org.jkiss.dbeaver.model.exec.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionPurpose;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCDataSource;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCExecutionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class JDBCSession implements DBCSession, Connection {

    private final JDBCExecutionContext context;
    private final DBRProgressMonitor monitor;
    private final DBCExecutionPurpose purpose;

    public JDBCSession(JDBCExecutionContext context, DBRProgressMonitor monitor, String task) {
        // The purpose defaults to UTIL here, so the sessions DBUtils.openMetaSession opens in this
        // stub report UTIL, while the workbench opens its metadata sessions with the META purpose.
        this(context, monitor, DBCExecutionPurpose.UTIL, task);
    }

    /**
     * The task text is dropped. This stub keeps no task title, unlike the workbench's sessions,
     * which report theirs through getTaskTitle.
     */
    public JDBCSession(JDBCExecutionContext context, DBRProgressMonitor monitor, DBCExecutionPurpose purpose, String task) {
        this.context = context;
        this.monitor = monitor;
        this.purpose = purpose;
    }

    @Override
    public JDBCExecutionContext getExecutionContext() {
        return context;
    }

    @Override
    public DBRProgressMonitor getProgressMonitor() {
        return monitor;
    }

    public DBCExecutionPurpose getPurpose() {
        return purpose;
    }

    public JDBCDataSource getDataSource() {
        return context.getDataSource();
    }

    /** The driver's own connection. */
    public Connection getOriginal() {
        return context.getConnection();
    }

    public boolean isConnected() {
        try {
            return !context.getConnection().isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public JDBCPreparedStatement prepareStatement(String sql) throws SQLException {
        // The statement is a dynamic proxy over the driver's own statement. Apart from getSession
        // and executeStatement, it only hands calls on, and it records nothing in the workbench's
        // query manager as the workbench's statements do.
        return wrap(JDBCPreparedStatement.class, context.getConnection().prepareStatement(sql));
    }

    @Override
    public JDBCStatement createStatement() throws SQLException {
        return wrap(JDBCStatement.class, context.getConnection().createStatement());
    }

    /** The connection belongs to the execution context and stays open. */
    @Override
    public void close() {
    }

    private <T> T wrap(Class<T> type, Object target) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getName().equals("getSession") && method.getParameterCount() == 0) {
                return this;
            }
            if (method.getName().equals("executeStatement") && method.getParameterCount() == 0) {
                try {
                    return ((PreparedStatement) target).execute();
                } catch (SQLException e) {
                    throw new DBCException(e, context);
                }
            }
            Method targetMethod = method.getDeclaringClass().isInstance(target) ? method : jdbcMethod(target, method);
            Object result;
            try {
                result = targetMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return result instanceof ResultSet && !(result instanceof JDBCResultSet) ? wrap(JDBCResultSet.class, result) : result;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static Method jdbcMethod(Object target, Method method) throws NoSuchMethodException {
        for (Class<?> type : new Class<?>[] {PreparedStatement.class, Statement.class, ResultSet.class}) {
            if (type.isInstance(target)) {
                try {
                    return type.getMethod(method.getName(), method.getParameterTypes());
                } catch (NoSuchMethodException e) {
                    // look in the next interface
                }
            }
        }
        throw new NoSuchMethodException(method.getName());
    }

    // java.sql.Connection, handed on to the context's connection

    private Connection con() {
        return context.getConnection();
    }

    @Override
    public boolean isClosed() throws SQLException {
        return con().isClosed();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return con().getMetaData();
    }

    /**
     * Unlike this one-argument form and the workbench's session, which gives JDBCPreparedStatement
     * from every prepareStatement overload, these overloads give the driver's plain statement,
     * whose result sets do not know their session.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return con().prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return con().prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return con().prepareStatement(sql, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return con().prepareStatement(sql, columnIndexes);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return con().prepareStatement(sql, columnNames);
    }

    /**
     * These createStatement overloads likewise give the driver's plain statement rather than a
     * JDBCStatement.
     */
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return con().createStatement(resultSetType, resultSetConcurrency);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return con().createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        return con().prepareCall(sql);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return con().prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return con().prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        return con().nativeSQL(sql);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        con().setAutoCommit(autoCommit);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return con().getAutoCommit();
    }

    @Override
    public void commit() throws SQLException {
        con().commit();
    }

    @Override
    public void rollback() throws SQLException {
        con().rollback();
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        con().rollback(savepoint);
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return con().setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        return con().setSavepoint(name);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        con().releaseSavepoint(savepoint);
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        con().setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return con().isReadOnly();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        con().setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException {
        return con().getCatalog();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        con().setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return con().getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return con().getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        con().clearWarnings();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return con().getTypeMap();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        con().setTypeMap(map);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        con().setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return con().getHoldability();
    }

    @Override
    public Clob createClob() throws SQLException {
        return con().createClob();
    }

    @Override
    public Blob createBlob() throws SQLException {
        return con().createBlob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return con().createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return con().createSQLXML();
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return con().isValid(timeout);
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        con().setClientInfo(name, value);
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        con().setClientInfo(properties);
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return con().getClientInfo(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return con().getClientInfo();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return con().createArrayOf(typeName, elements);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return con().createStruct(typeName, attributes);
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        con().setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return con().getSchema();
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        con().abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        con().setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return con().getNetworkTimeout();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return con().unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return con().isWrapperFor(iface);
    }
}
