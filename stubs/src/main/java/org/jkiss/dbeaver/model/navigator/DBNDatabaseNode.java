// Stand-in for the host workbench's API: a navigator tree node that shows one database object.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class DBNDatabaseNode {

    private final DBSObject object;

    public DBNDatabaseNode(DBSObject object) {
        this.object = object;
    }

    public DBSObject getObject() {
        return object;
    }

    public String getName() {
        return object.getName();
    }

    public DBPDataSource getDataSource() {
        return object.getDataSource();
    }
}
