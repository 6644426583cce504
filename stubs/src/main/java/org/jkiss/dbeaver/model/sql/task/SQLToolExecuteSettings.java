// Stand-in for the host workbench's API: the settings of an SQL tool task (the objects it runs on).
package org.jkiss.dbeaver.model.sql.task;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.struct.DBSObject;

public class SQLToolExecuteSettings<OBJECT_TYPE extends DBSObject> {

    private List<OBJECT_TYPE> objectList = new ArrayList<>();

    public List<OBJECT_TYPE> getObjectList() {
        return objectList;
    }

    public void setObjectList(List<OBJECT_TYPE> objectList) {
        this.objectList = objectList;
    }
}
