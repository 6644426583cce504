// Stand-in for the host workbench's API: the navigator node of one database object (a table, a routine...); it
// adapts to its object.
package org.jkiss.dbeaver.model.navigator;

import org.eclipse.core.runtime.IAdaptable;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class DBNDatabaseItem extends DBNDatabaseNode implements IAdaptable {

    public DBNDatabaseItem(DBSObject object) {
        super(object);
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return adapter.isInstance(getObject()) ? adapter.cast(getObject()) : null;
    }
}
