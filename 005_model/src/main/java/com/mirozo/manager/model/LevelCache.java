/*
 * Loads the security levels of one policy from the system catalog and turns them into
 * KingbaseLevel objects for DBeaver's lookup cache. The lookup statement joins the level table
 * with the policy table and binds the owning proxy's name as the policy name. When an existing
 * level is passed, the query is narrowed to that one level_id. getLevel answers from the cached
 * list and fills the cache first when it is empty.
 */
package com.mirozo.manager.model;

import java.sql.SQLException;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectLookupCache;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

public class LevelCache extends JDBCObjectLookupCache<KingbaseProxy, KingbaseLevel> {
    @Override
    public JDBCStatement prepareLookupStatement(JDBCSession session, KingbaseProxy owner, KingbaseLevel object, String objectName) throws SQLException {
        SystemObject systemObject = owner.getDataSource().getContainer().getSystemObject();
        // The join ties each level to its policy by policy_id = oid, and the policy name is the
        // only placeholder.
        String levelSql="select * from "+systemObject.getSystemObject("_LEVEL")+" l,"+systemObject.getSystemObject("_SYSMAC_POLICY")+" p where l.policy_id=p.oid and p.policy_name=?";
        StringBuilder catalogQuery = new StringBuilder(levelSql);
        if (object != null) {
            // level_id is appended as text, not bound, so parameter 1 stays the policy name set
            // below.
            catalogQuery.append(" and level_id=").append(object.getLevelId());
        }
        JDBCPreparedStatement dbStat = session.prepareStatement(catalogQuery.toString());
        dbStat.setString(1, owner.getName());
        return dbStat;
    }

    @Override
    protected 	 KingbaseLevel fetchObject(JDBCSession session, KingbaseProxy owner, JDBCResultSet resultSet) throws SQLException, DBException {
        String name = JDBCUtils.safeGetString(resultSet,"level_id");
        // A row without a level_id gives no level object.
        if(name==null) {return null;}
        return new 	 KingbaseLevel(owner,name,resultSet);
    }

    public KingbaseLevel getLevel(String id, KingbaseProxy kingbaseProxy) throws DBException {
        List<KingbaseLevel> objects = getCachedObjects();
        // An empty cache triggers one full load; an error of that load reaches the caller.
        if(objects.size()==0) {
            objects = getAllObjects(new VoidProgressMonitor(), kingbaseProxy);
        }
        // This is a linear scan by equals, so a null id or an unknown id returns null. A cache
        // that is not empty is not reloaded when the id is missing.
        for (int i = 0;i<objects.size();i++) {
            if(objects.get(i).getLevelId().equals(id))
            {
                return objects.get(i);
            }
        }
        return null;
    }
}
