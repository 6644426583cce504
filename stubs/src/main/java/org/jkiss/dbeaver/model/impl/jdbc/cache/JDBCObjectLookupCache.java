// Stand-in for the host workbench's API: an object cache that can also read one object by name.
package org.jkiss.dbeaver.model.impl.jdbc.cache;

import java.sql.SQLException;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class JDBCObjectLookupCache<OWNER extends DBSObject, OBJECT extends DBSObject> extends JDBCObjectCache<OWNER, OBJECT> {

    /** The statement for all objects (object and name null), or for the one object or name asked for. */
    public abstract JDBCStatement prepareLookupStatement(JDBCSession session, OWNER owner, OBJECT object, String objectName) throws SQLException;

    @Override
    protected JDBCStatement prepareObjectsStatement(JDBCSession session, OWNER owner) throws SQLException {
        return prepareLookupStatement(session, owner, null, null);
    }

    @Override
    public OBJECT getObject(DBRProgressMonitor monitor, OWNER owner, String name) throws DBException {
        OBJECT object = getCachedObject(name);
        if (object != null || isFullyCached()) {
            return object;
        }
        for (OBJECT found : readObjects(monitor, owner, session -> prepareLookupStatement(session, owner, null, name))) {
            if (name.equals(found.getName())) {
                cacheObject(found);
                return found;
            }
        }
        return null;
    }

    /** Reads the object again; the fresh copy replaces it in the cache (null when it is gone). */
    public OBJECT refreshObject(DBRProgressMonitor monitor, OWNER owner, OBJECT object) throws DBException {
        List<OBJECT> found = readObjects(monitor, owner, session -> prepareLookupStatement(session, owner, object, object.getName()));
        removeObject(object);
        if (found.isEmpty()) {
            return null;
        }
        cacheObject(found.get(0));
        return found.get(0);
    }
}
