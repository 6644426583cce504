/*
 * Loads security policies as KingbaseProxy objects for one database through DBeaver's lookup
 * cache. The policy query reads oid, policy_name and policy_enable, is sorted by policy name, and
 * may be narrowed by an object filter on policy_name. A lookup of one object or name replaces any
 * configured filter with one that holds only that name. Otherwise the container's KingbaseSchema
 * filter is copied and the _CATALOG name is added to its includes. The policy query is built only
 * when the container description is not "D".
 */
package com.mirozo.manager.model;

import java.sql.SQLException;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectLookupCache;
import org.jkiss.dbeaver.model.struct.DBSObjectFilter;

/**
 * 对应 类 proxy
 */
public class ProxyCache extends JDBCObjectLookupCache<KingbaseDatabase, KingbaseProxy>{
	  @NotNull
	    @Override
	    public JDBCStatement prepareLookupStatement(
	            @NotNull JDBCSession jdbcSession,
	            @NotNull KingbaseDatabase database,
	            @Nullable KingbaseProxy object,
	            @Nullable String objectName)
	        throws SQLException
	    {          
	        // The description check ignores case, so both "d" and "D" take this branch.
	        if("D".equalsIgnoreCase(database.getDataSource().getContainer().getDescription())) {
	        	return jdbcSession.prepareStatement("");
	       
	        }else {
	        // 取SysMac_Policy
		      KingbaseDataSource dataSource = database.getDataSource();
		      StringBuilder stringBuilder = new StringBuilder(
		    		  "select oid,policy_name,policy_enable"
		    		  + " from " + database.getDataSource().getContainer().getSystemObject().getSystemObject("_SYSMAC_POLICY")
		      );
		      // The filter applied to policy names is the one the container keeps for
		      // KingbaseSchema objects.
		      DBSObjectFilter objectFilter = dataSource.getContainer().getObjectFilter(KingbaseSchema.class, null, false);

	
		      // A filter is built when the configured filter applies or when one object or name is
		      // asked for.
		      boolean hasFilter = (objectFilter != null && !objectFilter.isNotApplicable()) ||
		                  object != null || objectName != null;
	
		        if (hasFilter) {
		            boolean useBind = object != null || objectName != null;
		            if (useBind) {
		                // A single lookup such as "p1" gets a fresh filter that includes only
		                // "p1".
		                objectFilter = new DBSObjectFilter();
		                objectFilter.addInclude(object != null ? object.getName() : objectName);
		            } else {
		                // The configured filter is copied before it is changed, so the container's
		                // own filter object is not modified.
		                objectFilter = new DBSObjectFilter(objectFilter);
		                objectFilter.addInclude(database.getDataSource().getContainer().getSystemObject().getSystemObject("_CATALOG"));
		            }
		        }
		
		        // The filter clause is added on policy_name before ORDER BY, so its placeholders
		        // come first.
		        JDBCUtils.appendFilterClause(stringBuilder, objectFilter, "policy_name", true);
		        stringBuilder.append(" ORDER BY policy_name");
		
		        final JDBCPreparedStatement statement = jdbcSession.prepareStatement(stringBuilder.toString());
		        if (objectFilter != null) 
		        {
		            // Filter values are bound starting at parameter 1, matching the placeholders
		            // added by appendFilterClause.
		            JDBCUtils.setFilterParameters(statement, 1, objectFilter);
		        }
		        return statement;
	        }
	    } 

	    @Override
	    protected KingbaseProxy fetchObject(
	            @NotNull JDBCSession session,
	            @NotNull KingbaseDatabase owner,
	            @NotNull JDBCResultSet resultSet)
	        throws SQLException, DBException
	    {
	        // A row without a policy_name gives no proxy.
	        String name = JDBCUtils.safeGetString(resultSet, "policy_name");
	        if (name == null) {	
	            return null;
	        }
	        return new KingbaseProxy(owner, name, resultSet);
	    }
}
