// Stand-in for the host workbench's API: one result row of an SQL tool for an object.
package org.jkiss.dbeaver.model.sql.task;

import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class SQLToolStatistics<OBJECT_TYPE extends DBSObject> {

    private final OBJECT_TYPE object;

    protected SQLToolStatistics(OBJECT_TYPE object) {
        this.object = object;
    }

    public OBJECT_TYPE getObject() {
        return object;
    }
}
