// Stand-in for the host workbench's API: the base of an SQL tool (vacuum, analyze, ...) that the task runner
// loads by registration.
package org.jkiss.dbeaver.model.sql.task;

import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class SQLToolExecuteHandler<OBJECT_TYPE extends DBSObject, SETTINGS extends SQLToolExecuteSettings<OBJECT_TYPE>> {
}
