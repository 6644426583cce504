// Stand-in for the host workbench's API: a per-owner cache of objects read with one query.
package org.jkiss.dbeaver.model.impl.jdbc.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class JDBCObjectCache<OWNER extends DBSObject, OBJECT extends DBSObject> {

    protected interface StatementMaker {
        JDBCStatement make(JDBCSession session) throws SQLException;
    }

    private final List<OBJECT> objects = new ArrayList<>();
    private boolean fullCache;

    protected abstract JDBCStatement prepareObjectsStatement(JDBCSession session, OWNER owner) throws SQLException;

    protected abstract OBJECT fetchObject(JDBCSession session, OWNER owner, JDBCResultSet resultSet) throws SQLException, DBException;

    public List<OBJECT> getAllObjects(DBRProgressMonitor monitor, OWNER owner) throws DBException {
        if (!fullCache) {
            List<OBJECT> loaded = readObjects(monitor, owner, session -> prepareObjectsStatement(session, owner));
            synchronized (objects) {
                objects.clear();
                objects.addAll(loaded);
            }
            fullCache = true;
        }
        return getCachedObjects();
    }

    public OBJECT getObject(DBRProgressMonitor monitor, OWNER owner, String name) throws DBException {
        getAllObjects(monitor, owner);
        return getCachedObject(name);
    }

    public List<OBJECT> getCachedObjects() {
        synchronized (objects) {
            return new ArrayList<>(objects);
        }
    }

    protected OBJECT getCachedObject(String name) {
        for (OBJECT object : getCachedObjects()) {
            if (object.getName() != null && object.getName().equals(name)) {
                return object;
            }
        }
        return null;
    }

    protected void cacheObject(OBJECT object) {
        synchronized (objects) {
            objects.add(object);
        }
    }

    protected void removeObject(OBJECT object) {
        synchronized (objects) {
            objects.remove(object);
        }
    }

    public void setFullCache(boolean fullCache) {
        this.fullCache = fullCache;
    }

    public boolean isFullyCached() {
        return fullCache;
    }

    /** Runs the statement and turns its rows into objects (rows that give null are skipped; no result set, no objects). */
    protected List<OBJECT> readObjects(DBRProgressMonitor monitor, OWNER owner, StatementMaker maker) throws DBException {
        List<OBJECT> result = new ArrayList<>();
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, owner, "Load objects of " + owner.getName());
             JDBCStatement statement = maker.make(session)) {
            if (!((JDBCPreparedStatement) statement).execute()) {
                return result;
            }
            try (JDBCResultSet rs = (JDBCResultSet) statement.getResultSet()) {
                while (rs.next() && !monitor.isCanceled()) {
                    OBJECT object = fetchObject(session, owner, rs);
                    if (object != null) {
                        result.add(object);
                    }
                }
            }
        } catch (SQLException e) {
            throw new DBException(e.getMessage(), e);
        }
        return result;
    }
}
