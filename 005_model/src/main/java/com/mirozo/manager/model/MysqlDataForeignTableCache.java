/*
 * Lists the foreign tables that belong to one mysql_fdw server and sit in that server's schema.
 * The query walks from foreign table to server to wrapper to the catalog table named by _CLASS. It
 * binds the server name and inlines the schema oid. Each row becomes a MysqlDataForeignTable,
 * which reads the oid and relname from it.
 */
package com.mirozo.manager.model;

import java.sql.SQLException;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectCache;

public class MysqlDataForeignTableCache extends JDBCObjectCache<MysqlForeignTableServer, MysqlDataForeignTable>{
    @Override
    protected JDBCStatement prepareObjectsStatement(JDBCSession session, MysqlForeignTableServer owner) throws SQLException {
        // Only rows whose wrapper is mysql_fdw and whose server name matches parameter 1 are kept.
        // The schema oid is written into the text as a quoted literal to compare with
        // relnamespace. Results are sorted by relname.
        final String sql = new StringBuilder("select c.oid,c.relname from ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_FOREIGN_TABLE"))
                .append(" ft left join ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_FOREIGN_SERVER"))
                .append(" fs on ft.ftserver=fs.oid ")
                .append("left join ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_FOREIGN_DATA_WRAPPER"))
                .append(" fdw on fs.srvfdw=fdw.oid ").
                        append("left join ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_CLASS"))
                .append(" c on ")
                .append("c.oid=ft.ftrelid where fdw.fdwname='mysql_fdw' and fs.srvname=? ")
                .append("and c.relnamespace='").append(owner.getSchema().getObjectId()).append("'  order by c.relname")
                .toString();
        JDBCPreparedStatement dbStat = session.prepareStatement(sql);
        // The server name is the single bound parameter.
        dbStat.setString(1, owner.getName());
        return dbStat;
    }

    @Override
    protected MysqlDataForeignTable fetchObject(JDBCSession session, MysqlForeignTableServer owner, JDBCResultSet resultSet) throws SQLException, DBException {
        // The session is passed along, but the table reads only the oid and relname from the row.
        return new MysqlDataForeignTable(owner,resultSet,session);
    }
}
