/*
 * Represents a schema and owns three caches, for packages, relations and routines; each cache
 * builds a query filtered by the schema oid and, for a single-object lookup, also by name.
 * Relation rows become concrete classes chosen by the data source's server type for their relation
 * kind. The oid lookups below scan the full relation cache, so they load every relation of the
 * schema.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectLookupCache;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A schema of the database, with its packages and relations.
 */
public class KingbaseSchema extends KingbaseDatabaseObject implements KingbaseTableContainer {

    /**
     * Owner role oid from nspowner, resolved only in getOwner.
     */
    private final long ownerId;
    /**
     * Created with the schema, so every caller of the getters shares the same loaded objects.
     */
    private final PackageCache packageCache = new PackageCache();
    private final TableCache tableCache = new TableCache();
    private final KingbaseProcedureBase.ProcedureCache procedureCache = new KingbaseProcedureBase.ProcedureCache();

    public KingbaseSchema(KingbaseDatabase database, ResultSet dbResult) {
        super(database, dbResult, "nspname");
        this.ownerId = JDBCUtils.safeGetLong(dbResult, "nspowner");
    }

    /**
     * Packages of the schema from the package catalog; a lookup reads the one package of that name.
     */
    public static class PackageCache extends JDBCObjectLookupCache<KingbaseSchema, KingbasePackage> {

        @Override
        public JDBCStatement prepareLookupStatement(JDBCSession session, KingbaseSchema owner, KingbasePackage object, String objectName)
                throws SQLException {
            // A given object's name wins over objectName; with neither, every package of the
            // schema is selected.
            String pkgName = object != null ? object.getName() : objectName;
            JDBCPreparedStatement dbStat = session.prepareStatement(
                    "select p.oid, p.pkgname, p.pkgowner, p.defsrc, p.bodysrc, p.status, p.secdef, p.pkgacl from "
                    + owner.getDataSource().getContainer().getSystemObject().getSystemObject("_PACKAGE")
                    + " p where p.pkgnamespace = ?::oid" + (pkgName != null ? " and p.pkgname = ?" : "") + " order by p.pkgname");
            // Parameter 2 is bound only when the name clause was appended.
            dbStat.setLong(1, owner.getObjectId());
            if (pkgName != null) {
                dbStat.setString(2, pkgName);
            }
            return dbStat;
        }

        @Override
        protected KingbasePackage fetchObject(JDBCSession session, KingbaseSchema owner, JDBCResultSet resultSet) {
            return new KingbasePackage(owner, resultSet);
        }
    }

    /**
     * Relations of the schema, each made by the server type for its relation kind (kinds it does not model
     * are left out).
     */
    public static class TableCache extends JDBCObjectLookupCache<KingbaseSchema, KingbaseTableBase> {

        @Override
        public JDBCStatement prepareLookupStatement(JDBCSession session, KingbaseSchema owner, KingbaseTableBase object, String objectName)
                throws SQLException {
            SystemObject sys = owner.getDataSource().getContainer().getSystemObject();
            String relName = object != null ? object.getName() : objectName;
            // The view definition is computed only for kinds 'v' and 'm' and is null otherwise.
            // The left joins keep relations that have no foreign table, server, comment or
            // tablespace entry, with those columns null, and the description join's objsubid 0
            // limits it to the relation's own comment, not its columns'.
            JDBCPreparedStatement dbStat = session.prepareStatement(
                    "select c.oid, c.relname, c.relkind, c.relispartition, c.reltablespace, c.reloptions, c.relacl, c.relowner, "
                    + "d.description, ts.spcname, case when c.relkind in ('v', 'm') then " + sys.getSystemObject("_GET_VIEWDEF")
                    + "(c.oid) end as definition, "
                    + sys.getSystemObject("_GET_PARTKEYDEF") + "(c.oid) as partition_key, "
                    + sys.getSystemObject("_GET_EXPR") + "(c.relpartbound, c.oid) as partition_expr, fs.srvname, ft.ftoptions from "
                    + sys.getSystemObject("_CLASS") + " c left join " + sys.getSystemObject("_FOREIGN_TABLE") + " ft on ft.ftrelid = c.oid"
                    + " left join " + sys.getSystemObject("_FOREIGN_SERVER") + " fs on fs.oid = ft.ftserver"
                    + " left join " + sys.getSystemObject("_DESCRIPTION") + " d on d.objoid = c.oid and d.classoid = c.tableoid and d.objsubid = 0"
                    + " left join " + sys.getSystemObject("_TABLESPACE") + " ts on ts.oid = c.reltablespace"
                    + " where c.relnamespace = ?::oid" + (relName != null ? " and c.relname = ?" : "") + " order by c.relname");
            dbStat.setLong(1, owner.getObjectId());
            if (relName != null) {
                dbStat.setString(2, relName);
            }
            return dbStat;
        }

        @Override
        protected KingbaseTableBase fetchObject(JDBCSession session, KingbaseSchema owner, JDBCResultSet resultSet) throws SQLException {
            String relKind = resultSet.getString("relkind");
            // Only regular ('r') and partitioned ('p') relations flagged as partitions become
            // R_PARTITION. Example: relkind 'r' with relispartition true gives R_PARTITION; 'r'
            // with false gives RelKind.valueOf("r"); a flagged partition of any other kind keeps
            // its own kind.
            boolean partition = resultSet.getBoolean("relispartition") && ("r".equals(relKind) || "p".equals(relKind));
            KingbaseClass.RelKind kind = partition ? KingbaseClass.RelKind.R_PARTITION : KingbaseClass.RelKind.valueOf(relKind);
            // The server type picks the class built for this kind from the row.
            return owner.getDataSource().getServerType().createRelationOfClass(owner, kind, resultSet);
        }
    }

    public PackageCache getPackagesCache() {
        return packageCache;
    }

    public TableCache getTableCache() {
        return tableCache;
    }

    public KingbaseProcedureBase.ProcedureCache getProceduresCache() {
        return procedureCache;
    }

    /**
     * The relation with this oid, or null.
     */
    public KingbaseTableBase getTable(DBRProgressMonitor monitor, long tableId) throws DBException {
        // Loads the whole relation cache if needed and scans it in order; null when no relation
        // has this oid.
        for (KingbaseTableBase table : tableCache.getAllObjects(monitor, this)) {
            if (table.getObjectId() == tableId) {
                return table;
            }
        }
        return null;
    }

    /**
     * The view with this oid, or null.
     */
    public KingbaseView getView(DBRProgressMonitor monitor, long viewId) throws DBException {
        KingbaseTableBase table = getTable(monitor, viewId);
        // A relation with this oid that is not a KingbaseView, such as a sequence, also gives
        // null.
        return table instanceof KingbaseView ? (KingbaseView) table : null;
    }

    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        // Resolved through the database's role lookup on each call.
        return getDatabase().getRoleById(monitor, ownerId);
    }

    @Override
    public KingbaseSchema getSchema() {
        // A schema is its own table container, so asking it for its schema returns itself.
        return this;
    }
}
