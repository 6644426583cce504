package com.mirozo.manager.model.tasks;

import org.jkiss.dbeaver.model.sql.task.SQLToolExecuteSettings;
import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * Settings of the vacuum tool: the objects it runs on.
 */
public class KingbaseToolBaseVacuumSettings extends SQLToolExecuteSettings<DBSObject> {
}
