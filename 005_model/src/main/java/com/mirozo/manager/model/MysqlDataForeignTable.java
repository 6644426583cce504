/*
 * Models one foreign table that a mysql_fdw server exposes, built from one catalog row. All state
 * lives in a MysqlDataForeignTableData holder. The constructor first stores the server and the
 * server's schema, then reads the oid and RELNAME from the row. The data source and database are
 * always taken through the stored server, so the server must be set before those getters are used.
 * The dName and tName values are never read from the row; they change only through their setters.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jkiss.dbeaver.model.data.DBDDataFilter;
import org.jkiss.dbeaver.model.data.DBDDataReceiver;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionSource;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.exec.DBCStatistics;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.struct.DBSDataContainer;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class MysqlDataForeignTable implements KingbaseObject,DBSDataContainer {
    /**
     * The holder starts with a null schema, and the constructor replaces it with the server's
     * schema.
     */
    private MysqlDataForeignTableData data = new MysqlDataForeignTableData(null);
    /**
     * 字段初始化...
     *
     * @param server
     * @param dbResult
     * @param session
     * @throws SQLException
     */
    public MysqlDataForeignTable(MysqlForeignTableServer server, JDBCResultSet dbResult,
                        JDBCSession session) throws SQLException {
        // The server must be non-null, because the next line dereferences it and every later
        // getter reads through it.
        data.setKserver(server);
        data.setKschema(server.getSchema());
        loadInfo(dbResult);
    }

    /**
     * 字段赋值...
     *
     * @param dbResult
     * @throws SQLException
     */
    private void loadInfo(ResultSet dbResult) throws SQLException {
        // Only the oid and the table name come from the result set row.
        data.setKoid(JDBCUtils.safeGetLong(dbResult, "oid"));
        data.setKname(JDBCUtils.safeGetString(dbResult, "RELNAME"));
    }


    public String getDescription() {
        return null;
    }

    @Override
    public DBSObject getParentObject() {
        // No parent is reported here, while the owning server reports its schema as parent.
        return null;
    }

    /**
     *
     * @return ftable's name
     */
    @Override
    public String getName() {
        return data.getKname();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        // The data source and database come from the server, which takes them from its schema.
        return data.getKserver().getDataSource();
    }

    @Override
    public KingbaseDatabase getDatabase() {
        return data.getKserver().getDatabase();
    }

    @Override
    public long getObjectId() {
        return data.getKoid();
    }

    /**
     * The dName and tName accessors only pass values to the holder, and they stay null until a
     * setter runs.
     */
    public String getdName(){
        return data.getKdName();
    }

    public void setdName(String kdName) {
        data.setKdName(kdName);
    }

    public String gettName() {
        return data.getKtName();
    }

    public void settName(String ktName) {
        data.setKtName(ktName);
    }

    public KingbaseSchema getSchema(){

        return data.getKschema();
    }

    public MysqlForeignTableServer getServer(){

        return data.getKserver();
    }

    public int getSupportedFeatures() {
        return 0;
    }

    public DBCStatistics readData(DBCExecutionSource source, DBCSession session, DBDDataReceiver dataReceiver, DBDDataFilter dataFilter, long firstRow, long maxRows, long flags, int fetchSize) throws DBCException {
        return null;
    }

    public long countData(DBCExecutionSource source, DBCSession session, DBDDataFilter dataFilter, long flags) throws DBCException {
        return 0;
    }
}
