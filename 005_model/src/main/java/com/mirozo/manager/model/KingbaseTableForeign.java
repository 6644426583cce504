/*
 * Models a foreign table. Besides the shared relation fields, it keeps the foreign server's name
 * and the option strings from the class row. It resolves the server itself by name, in a query of
 * its own, each time it is asked.
 */
package com.mirozo.manager.model;

import java.sql.SQLException;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A foreign table: its server and options come with its class row (srvname, ftoptions).
 */
public class KingbaseTableForeign extends KingbaseTableBase {

    /**
     * Null for an unsaved table, and getForeignServer then returns null without querying.
     */
    private String foreignServerName;
    private String[] foreignOptions;

    public KingbaseTableForeign(KingbaseSchema schema, JDBCResultSet dbResult) {
        super(schema, dbResult);
        this.foreignServerName = JDBCUtils.safeGetString(dbResult, "srvname");
        // Cast straight to String[]. It is null when the row gives no options.
        this.foreignOptions = (String[]) JDBCUtils.safeGetObject(dbResult, "ftoptions");
    }

    public KingbaseTableForeign(KingbaseSchema schema) {
        super(schema);
    }

    public String getForeignServerName() {
        return foreignServerName;
    }

    /**
     * The server named by the table, or null when it names none.
     */
    public KingbaseForeignServer getForeignServer(DBRProgressMonitor monitor) throws DBException {
        if (foreignServerName == null) {
            return null;
        }
        // Matched on name rather than oid, because only the name is kept. The first matching row
        // is used.
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "Load foreign server");
             JDBCPreparedStatement dbStat = session.prepareStatement("select s.oid, s.srvname from "
                     + getDataSource().getContainer().getSystemObject().getSystemObject("_FOREIGN_SERVER") + " s where s.srvname = ?")) {
            dbStat.setString(1, foreignServerName);
            try (JDBCResultSet dbResult = dbStat.executeQuery()) {
                // KingbaseForeignServer reads from the current row, so it is built here, inside
                // the try, before the result set closes. No row gives null.
                return dbResult.next() ? new KingbaseForeignServer(getDatabase(), dbResult) : null;
            }
        } catch (SQLException e) {
            throw new DBException("Cannot read foreign server " + foreignServerName, e);
        }
    }

    /**
     * The monitor is not used: the options were read along with the row.
     */
    public String[] getForeignOptions(DBRProgressMonitor monitor) {
        return foreignOptions;
    }
}
