// Stand-in for the host workbench's API: a tool that turns an executed statement into result rows.
package org.jkiss.dbeaver.model.sql.task;

import java.util.List;

import org.jkiss.dbeaver.model.edit.DBEPersistAction;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.exec.DBCStatement;
import org.jkiss.dbeaver.model.struct.DBSObject;

public interface SQLToolRunStatisticsGenerator<OBJECT_TYPE extends DBSObject, SETTINGS extends SQLToolExecuteSettings<OBJECT_TYPE>, PERSIST_ACTION extends DBEPersistAction> {

    List<? extends SQLToolStatistics<OBJECT_TYPE>> getExecuteStatistics(OBJECT_TYPE object, SETTINGS settings, PERSIST_ACTION action,
            DBCSession session, DBCStatement dbStat) throws DBCException;
}
