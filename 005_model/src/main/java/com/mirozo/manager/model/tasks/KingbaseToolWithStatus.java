/*
 * Base for Kingbase SQL tool handlers that turns the JDBC warnings raised by each executed
 * statement into per-object status rows. After a statement runs, getExecuteStatistics walks the
 * statement's warning chain and wraps each message in a ToolStatus tied to the processed object.
 * It falls back to a single "Done" row when there were no warnings.
 */
package com.mirozo.manager.model.tasks;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.edit.DBEPersistAction;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.exec.DBCStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.sql.task.SQLToolExecuteHandler;
import org.jkiss.dbeaver.model.sql.task.SQLToolExecuteSettings;
import org.jkiss.dbeaver.model.sql.task.SQLToolRunStatisticsGenerator;
import org.jkiss.dbeaver.model.sql.task.SQLToolStatistics;
import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class KingbaseToolWithStatus<OBJECT_TYPE extends DBSObject, SETTINGS extends SQLToolExecuteSettings<OBJECT_TYPE>> extends SQLToolExecuteHandler<OBJECT_TYPE, SETTINGS> implements SQLToolRunStatisticsGenerator<OBJECT_TYPE, SETTINGS, DBEPersistAction> {
    /**
     * One result row; the Property orders place the object in the first column and the message in
     * the second.
     */
    public class ToolStatus extends SQLToolStatistics<OBJECT_TYPE> {
        private final String message;

        ToolStatus(OBJECT_TYPE object, String message) {
            super(object);
            this.message = message;
        }

        /**
         * Overridden only to attach the viewable Property annotation to the inherited getter.
         */
        @Override
        @Property(viewable = true, order = 1)
        public OBJECT_TYPE getObject() {
            return super.getObject();
        }

        @Property(viewable = true, order = 2)
        public String getMessage() {
            return message;
        }
    }

    @Override
    public List<KingbaseToolWithStatus<OBJECT_TYPE, SETTINGS>.ToolStatus> getExecuteStatistics(OBJECT_TYPE object, SETTINGS settings, DBEPersistAction action, DBCSession session, DBCStatement dbStat) throws DBCException {
        List<KingbaseToolWithStatus<OBJECT_TYPE, SETTINGS>.ToolStatus> statusList = new ArrayList<>();
        try {
            int warnNum = 0;
            // dbStat must be a JDBCStatement or the cast fails; the chain is followed through
            // getNextWarning, so three warnings give three rows in server order.
            for (SQLWarning warning = ((JDBCStatement) dbStat).getWarnings(); warning != null; warning = warning.getNextWarning()) {
                statusList.add(new ToolStatus(object, warning.getMessage()));
                warnNum++;
            }
            // With no warnings one Done row is added, so an object whose statement raised nothing
            // still shows a status.
            if (warnNum == 0)
                statusList.add(new ToolStatus(object, "Done"));
        } catch (SQLException ignored) {
        }
        return statusList;
    }

}
