/*
 * Represents one mysql_fdw foreign server in a schema, built from a catalog row joined with the
 * current user's mapping. The constructor keeps the row, wraps it in a ResultSetHelper and runs
 * init. init reads the oid, name and owner, then parses the server option array for host and port
 * and the user-mapping option array for user and password. Each server owns its own cache of
 * foreign tables, which queries by this server's name and schema oid. Tables can be listed, looked
 * up by name through the cache, or looked up by oid with a scan of the full list.
 */
package com.mirozo.manager.model;

import com.mirozo.manager.model.jdbc.ResultSetHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.data.DBDDataFilter;
import org.jkiss.dbeaver.model.data.DBDDataReceiver;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionSource;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.exec.DBCStatistics;
import org.jkiss.dbeaver.model.meta.Association;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSDataContainer;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class MysqlForeignTableServer implements KingbaseObject,DBSDataContainer{
    /**
     * Each server instance owns its own table cache, so tables are cached per server.
     */
    public final MysqlDataForeignTableCache mysqlDataForeignTableCache = new MysqlDataForeignTableCache();
    private long koid=0;
    /**
     * The empty-string and 0 defaults remain whenever the row carries no matching option.
     */
    private String kname="";
    private final KingbaseSchema kschema;

    private String khost="";
    private String kport="";
    private long kown=0;
    private String kuser="";
    private String kpassword="";
    /**
     * init reads through the helper built on this row, so the row must still be on the current
     * record when the constructor runs.
     */
    private ResultSet dbResult;
    private ResultSetHelper resultSetHelper;

    public MysqlForeignTableServer(KingbaseSchema schema, ResultSet dbResult) throws SQLException {
        this.kschema = schema;
        this.dbResult = dbResult;
        this.resultSetHelper=new ResultSetHelper(this.dbResult);
        init();
    }

    private void init() throws SQLException {
        koid = resultSetHelper.getLong("oid");
        kname = resultSetHelper.getString("SRVNAME");
        kown = resultSetHelper.getLong("SRVOWNER");
        // The options arrive as "key=value" strings; a null array leaves host and port at "".
        String[] srvoptions = (String[]) resultSetHelper.getArray("SRVOPTIONS");
        if(srvoptions!=null) {
            for(int i=0;i<srvoptions.length;i++)
            {
                // The code matches with contains and then drops the first five characters, the
                // length of "host=" and "port=". For example, "host=db1" becomes "db1". A later
                // matching entry overwrites an earlier one.
                if(srvoptions[i].contains("host=")) {
                    khost = srvoptions[i].substring(5, srvoptions[i].length());
                }
                else if(srvoptions[i].contains("port="))
                {
                    kport=srvoptions[i].substring(5, srvoptions[i].length());
                }
            }
        }
        // A server with no mapping for the current user yields null here from the left join, so
        // user and password stay "".
        String[] umoptions=(String[])resultSetHelper.getArray("UMOPTIONS");
        if(umoptions!=null) {
            for (int i = 0; i < umoptions.length; i++) {
                if (umoptions[i].contains("password=")) {
                    // Nine characters is the length of both "password=" and "username=", so
                    // "username=app" becomes "app".
                    kpassword = umoptions[i].substring(9, umoptions[i].length());
                } else if (umoptions[i].contains("username=")) {
                    kuser = umoptions[i].substring(9, umoptions[i].length());
                }
            }
        }
    }

    public KingbaseSchema getSchema(){
        return kschema;
    }

    public String getHost() {
        return khost;
    }

    public String getPort() {
        return kport;
    }

    public String getUser(){
        return kuser;
    }

    public String getPassword(){
        return kpassword;
    }

    public String getDescription() {
        return null;
    }

    @Override
    public DBSObject getParentObject() {
        return kschema;
    }

    /**
     * The name is shown first in the property view.
     */
    @Property(viewable = true, order = 1)
    @Override
    public String getName(){
        return kname;
    }
    @Override
    public boolean isPersisted() {
        return true;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return kschema.getDataSource();
    }

    @Override
    public KingbaseDatabase getDatabase() {
        return kschema.getDatabase();
    }

    @Override
    public long getObjectId() {
        return koid;
    }

    public long getOwn(){
        return kown;
    }


    @Association
    public Collection<MysqlDataForeignTable> getMysqldataforeigntables(DBRProgressMonitor monitor) throws DBException {
        // setFullCache(false) is called on every listing before all tables are fetched.
        mysqlDataForeignTableCache.setFullCache(false);
        return mysqlDataForeignTableCache.getAllObjects(monitor, this);
    }

    public MysqlDataForeignTable getMysqldataforeigntables(DBRProgressMonitor monitor, String tableName) throws DBException {
        // A name lookup goes through the cache's getObject.
        return mysqlDataForeignTableCache.getObject(monitor, this, tableName);
    }

    public MysqlDataForeignTable getMysqldataforeigntables(DBRProgressMonitor monitor,long oid) throws DBException {
        // An oid lookup takes the whole list, compares oids and returns null when none matches.
        Collection<MysqlDataForeignTable> tables = mysqlDataForeignTableCache.getAllObjects(monitor, this);
        for(MysqlDataForeignTable table :tables) {
            if(table.getObjectId()==oid){
                return table;
            }
        }
        return null;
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
