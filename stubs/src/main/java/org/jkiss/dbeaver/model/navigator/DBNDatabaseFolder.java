// Stand-in for the host workbench's API: a navigator folder node (e.g. "Tables") under an object's node; the
// folder stands for itself as its object.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class DBNDatabaseFolder extends DBNDatabaseNode implements DBSObject {

    private final DBSObject parentObject;
    private final String name;

    public DBNDatabaseFolder(DBSObject parentObject, String name) {
        super(null);
        this.parentObject = parentObject;
        this.name = name;
    }

    @Override
    public DBSObject getObject() {
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DBSObject getParentObject() {
        return parentObject;
    }

    @Override
    public DBPDataSource getDataSource() {
        return parentObject.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
