/*
 * Adds to a relation the partition key read from its class row, and a lookup of its parent tables.
 * The lookup queries the inheritance catalog for the table's oid and collects schema and table
 * names while the session is open. Only after the session closes does it resolve those names
 * through the schema and table caches.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A table that can be partitioned and can inherit from other tables.
 */
public abstract class KingbaseTable extends KingbaseTableBase {

    /**
     * Protected so that a subclass's copying constructor can set it. It stays null for a table
     * built without a row.
     */
    protected String partitionKey;

    protected KingbaseTable(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult);
        this.partitionKey = JDBCUtils.safeGetString(dbResult, "partition_key");
    }

    /**
     * For a new, unsaved table nothing is read, and the partition key stays null.
     */
    protected KingbaseTable(KingbaseSchema schema) {
        super(schema);
    }

    /**
     * The partition key as the server prints it, e.g. "RANGE (d)"; null when the table is not partitioned.
     */
    public String getPartitionKey() {
        return partitionKey;
    }

    /**
     * The parent tables, in inheritance order.
     */
    public List<KingbaseTableInheritance> getSuperInheritance(DBRProgressMonitor monitor) throws DBException {
        List<KingbaseTableInheritance> result = new ArrayList<>();
        // An unsaved table has no oid on the server yet, so there are no parents to read and the
        // empty list is returned.
        if (!isPersisted()) {
            return result;
        }
        // Catalog names are looked up by key through the data source's system object rather than
        // written out, so the query uses whatever names it maps them to.
        SystemObject sys = getDataSource().getContainer().getSystemObject();
        List<String[]> parents = new ArrayList<>();
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "Load parent tables");
             JDBCPreparedStatement dbStat = session.prepareStatement("select n.nspname, c.relname from "
                     + sys.getSystemObject("_INHERITS") + " i join " + sys.getSystemObject("_CLASS") + " c on c.oid = i.inhparent join "
                     + sys.getSystemObject("_NAMESPACE") + " n on n.oid = c.relnamespace where i.inhrelid = ?::oid order by i.inhseqno")) {
            dbStat.setLong(1, getObjectId());
            try (JDBCResultSet dbResult = dbStat.executeQuery()) {
                while (dbResult.next()) {
                    // Only names are collected here. The cache lookups below run after the result
                    // set, statement and session are closed.
                    parents.add(new String[] {dbResult.getString(1), dbResult.getString(2)});
                }
            }
        } catch (SQLException e) {
            throw new DBException("Cannot read the parents of " + getName(), e);
        }
        for (String[] parent : parents) {
            KingbaseSchema parentSchema = getDatabase().getSchema(monitor, parent[0]);
            KingbaseTableBase parentTable = parentSchema.getTableCache().getObject(monitor, parentSchema, parent[1]);
            // A parent that the table cache does not find is skipped, so the list can be shorter
            // than the number of catalog rows.
            if (parentTable != null) {
                result.add(new KingbaseTableInheritance(parentTable));
            }
        }
        return result;
    }
}
