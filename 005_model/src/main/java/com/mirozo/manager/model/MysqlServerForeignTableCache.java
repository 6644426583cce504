/*
 * Builds one MysqlForeignTableServer per row of a catalog query, with the schema passed in as
 * owner and parent. The row is handed to the server's constructor, which reads the oid, name,
 * owner and the option arrays of both the server and the user mapping.
 */
package com.mirozo.manager.model;

import java.sql.SQLException;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectCache;

/**
 * Lists mysql_fdw servers, leaving out those whose names start with dblink_server_, each once with the
 * current user's mapping. The owner schema is not used in the filter, so every schema gets the same servers.
 */
public class MysqlServerForeignTableCache extends JDBCObjectCache<KingbaseSchema, MysqlForeignTableServer> {

    @Override
    protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseSchema owner) throws SQLException {

        // fs.oid is selected before * so that a lookup of the column "oid" by name gets the
        // server's oid, because JDBC returns the first column with a matching name. The cast
        // current_user::regrole compares the mapping by role. The left join keeps servers that
        // have no mapping, and their um and u columns are null.
        final String sql = new StringBuilder("select fs.oid,* from ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_FOREIGN_SERVER"))
                .append(" fs left join ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_FOREIGN_DATA_WRAPPER"))
                .append(" fdw on fs.srvfdw = fdw.oid ")
                .append("left join ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_USER_MAPPING"))
                .append(" um on fs.oid = um.umserver and um.umuser = current_user::regrole ")
                .append("left join ")
                .append(owner.getDataSource().getContainer().getSystemObject().getSystemObject("_USER"))
                .append(" u on u.usesysid = um.umuser where fdw.fdwname = 'mysql_fdw' and srvname not like 'dblink_server_%'")
                .toString();
        // Nothing is bound, because the query has no placeholders.
        return session.prepareStatement(sql);
    }

    @Override
    protected MysqlForeignTableServer fetchObject(JDBCSession session, KingbaseSchema owner, JDBCResultSet resultSet) throws SQLException, DBException {
        // The owner schema becomes the server's parent and the source of its data source and
        // database.
        return new MysqlForeignTableServer(owner, resultSet);
    }
}
