/*
 * Models a plain or partitioned table. From the class row it adds the relation kind, tablespace,
 * storage options and oid flag. Each table also gets caches for its constraints and indexes, which
 * query on first use. A third constructor builds an unsaved table from another table's settings.
 */
package com.mirozo.manager.model;

import java.util.Collection;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A plain or partitioned table.
 */
public class KingbaseTableRegular extends KingbaseTable {

    /**
     * Defaults to "r" for a table built without a row, and the row constructor replaces it.
     * hasPartitions treats "p" as partitioned.
     */
    private String relKind = "r";
    private long tablespaceId;
    private String[] relOptions;
    private boolean hasOids;
    private final KingbaseTableConstraint.ConstraintCache constraintCache = new KingbaseTableConstraint.ConstraintCache();
    private final KingbaseIndex.IndexCache indexCache = new KingbaseIndex.IndexCache();

    public KingbaseTableRegular(KingbaseSchema schema, JDBCResultSet dbResult) {
        super(schema, dbResult);
        this.relKind = JDBCUtils.safeGetString(dbResult, "relkind");
        this.tablespaceId = JDBCUtils.safeGetLong(dbResult, "reltablespace");
        this.relOptions = (String[]) JDBCUtils.safeGetObject(dbResult, "reloptions");
        this.hasOids = JDBCUtils.safeGetBoolean(dbResult, "relhasoids");
    }

    public KingbaseTableRegular(KingbaseSchema schema) {
        super(schema);
    }

    /**
     * A new table with the settings of another: kind, partition key, tablespace and storage options.
     */
    public KingbaseTableRegular(DBRProgressMonitor monitor, KingbaseSchema schema, KingbaseTableRegular source) {
        super(schema);
        // The copy is unsaved: its oid stays 0 and its caches start empty, so none of the source's
        // constraints or indexes come along. The monitor is not used. relOptions ends up as the
        // same array object as the source's.
        this.name = source.getName();
        this.relKind = source.relKind;
        this.partitionKey = source.getPartitionKey();
        this.tablespaceId = source.tablespaceId;
        this.relOptions = source.relOptions;
        this.hasOids = source.hasOids;
    }

    /**
     * The table's own tablespace, else the database's default one.
     */
    public KingbaseTablespace getTablespace(DBRProgressMonitor monitor) throws DBException {
        // A tablespace id of 0 means none was given. For example, reltablespace 0 leads to
        // getDefaultTablespace, and any other id is looked up in the database.
        return isTablespaceSpecified() ? getDatabase().getTablespace(monitor, tablespaceId) : getDatabase().getDefaultTablespace(monitor);
    }

    /**
     * The primary key, unique and check constraints.
     */
    public Collection<KingbaseTableConstraint> getConstraints(DBRProgressMonitor monitor) throws DBException {
        return constraintCache.getAllObjects(monitor, this);
    }

    /**
     * The indexes, those that back constraints included.
     */
    public Collection<KingbaseIndex> getIndexes(DBRProgressMonitor monitor) throws DBException {
        return indexCache.getAllObjects(monitor, this);
    }

    public boolean isTablespaceSpecified() {
        return tablespaceId != 0;
    }

    public boolean hasPartitions() {
        return "p".equals(relKind);
    }

    public String[] getRelOptions() {
        return relOptions;
    }

    public boolean isHasOids() {
        return hasOids;
    }
}
