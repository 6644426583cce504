// Stand-in for the host workbench's API: enables a tool option only when the server of the task's objects
// has at least the subclass's version.
package org.jkiss.dbeaver.model.sql.task;

import java.util.List;

import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCDataSource;
import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class SQLToolTaskVersionValidator<SETTINGS extends SQLToolExecuteSettings<? extends DBSObject>, VALUE> {

    public abstract int getMajorVersion();

    public abstract int getMinorVersion();

    public boolean isValidValue(SETTINGS settings, VALUE value) {
        List<? extends DBSObject> objects = settings.getObjectList();
        if (objects.isEmpty()) {
            return false;
        }
        DBPDataSource dataSource = objects.get(0).getDataSource();
        return dataSource instanceof JDBCDataSource
                && ((JDBCDataSource) dataSource).isServerVersionAtLeast(getMajorVersion(), getMinorVersion());
    }
}
