/*
 * Represents the connected database, read from one catalog row, and holds the caches of its
 * schemas, roles, tablespaces and data types. Each cache is a JDBCObjectCache with one catalog
 * query and one fetch step per row. The caches are loaded on first use, and the lookups by id scan
 * the whole cached list. The schema cache comes from the data source's server type, while the
 * other caches are fixed. Loading data types also resolves each type's schema through the schema
 * cache.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectCache;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * The database a data source is connected to, with its schemas, roles and tablespaces.
 */
public class KingbaseDatabase implements KingbaseObject {

    private final KingbaseDataSource dataSource;
    private final long oid;
    private final String name;
    private final long defaultTablespaceId;
    private final long dbaId;
    private final DataTypeCache dataTypeCache = new DataTypeCache();
    /**
     * Built by the server type in the constructor, so a server type can supply its own SchemaCache
     * subclass.
     */
    private final SchemaCache schemaCache;
    private final RoleCache roleCache = new RoleCache();
    private final TablespaceCache tablespaceCache = new TablespaceCache();

    public KingbaseDatabase(KingbaseDataSource dataSource, ResultSet dbResult) {
        this.dataSource = dataSource;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "datname");
        this.defaultTablespaceId = JDBCUtils.safeGetLong(dbResult, "dattablespace");
        this.dbaId = JDBCUtils.safeGetLong(dbResult, "datdba");
        this.schemaCache = dataSource.getServerType().createSchemaCache(this);
    }

    /**
     * Public and static so that server types outside this class can create or extend it.
     */
    public static class SchemaCache extends JDBCObjectCache<KingbaseDatabase, KingbaseSchema> {

        @Override
        protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseDatabase owner) throws SQLException {
            // Ordered by name, so schemas list alphabetically; the owner column is read by
            // KingbaseSchema.
            return session.prepareStatement("select n.oid, n.nspname, n.nspowner from "
                    + owner.getDataSource().getContainer().getSystemObject().getSystemObject("_NAMESPACE") + " n order by n.nspname");
        }

        @Override
        protected KingbaseSchema fetchObject(JDBCSession session, KingbaseDatabase owner, JDBCResultSet resultSet) {
            return new KingbaseSchema(owner, resultSet);
        }
    }

    static class RoleCache extends JDBCObjectCache<KingbaseDatabase, KingbaseRole> {

        @Override
        protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseDatabase owner) throws SQLException {
            return session.prepareStatement("select r.oid, r.rolname from "
                    + owner.getDataSource().getContainer().getSystemObject().getSystemObject("_ROLES") + " r order by r.rolname");
        }

        @Override
        protected KingbaseRole fetchObject(JDBCSession session, KingbaseDatabase owner, JDBCResultSet resultSet) {
            return new KingbaseRole(owner, resultSet);
        }
    }

    static class TablespaceCache extends JDBCObjectCache<KingbaseDatabase, KingbaseTablespace> {

        @Override
        protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseDatabase owner) throws SQLException {
            return session.prepareStatement("select t.oid, t.spcname from "
                    + owner.getDataSource().getContainer().getSystemObject().getSystemObject("_TABLESPACE") + " t order by t.spcname");
        }

        @Override
        protected KingbaseTablespace fetchObject(JDBCSession session, KingbaseDatabase owner, JDBCResultSet resultSet) {
            return new KingbaseTablespace(owner, resultSet);
        }
    }

    /**
     * The data types of every schema, each with its schema.
     */
    static class DataTypeCache extends JDBCObjectCache<KingbaseDatabase, KingbaseDataType> {

        @Override
        protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseDatabase owner) throws SQLException {
            // One query fetches types across all schemas and joins the namespace so each row
            // carries its schema name; ordering is by oid.
            return session.prepareStatement("select t.oid, t.typname, t.typowner, t.typtype, t.typrelid, n.nspname from "
                    + owner.getDataSource().getContainer().getSystemObject().getSystemObject("_TYPE") + " t join "
                    + owner.getDataSource().getContainer().getSystemObject().getSystemObject("_NAMESPACE")
                    + " n on n.oid = t.typnamespace order by t.oid");
        }

        @Override
        protected KingbaseDataType fetchObject(JDBCSession session, KingbaseDatabase owner, JDBCResultSet resultSet) throws DBException {
            // Each row looks up its schema by name through the schema cache, so loading types also
            // loads the schemas.
            return new KingbaseDataType(owner.getSchema(session.getProgressMonitor(), JDBCUtils.safeGetString(resultSet, "nspname")), resultSet);
        }
    }

    /**
     * The context of the data source's metadata connection.
     */
    public KingbaseExecutionContext getMetaContext() {
        // Each call wraps the data source's default connection in a new context; no new connection
        // is opened.
        return new KingbaseExecutionContext(dataSource, dataSource.getDefaultContext().getConnection());
    }

    public KingbaseDataType getDataType(DBRProgressMonitor monitor, long typeId) throws DBException {
        // Loads every type on first use and then compares oids one by one; gives null when none
        // matches.
        for (KingbaseDataType dataType : dataTypeCache.getAllObjects(monitor, this)) {
            if (dataType.getObjectId() == typeId) {
                return dataType;
            }
        }
        return null;
    }

    /**
     * The owner of the database.
     */
    public KingbaseRole getDBA(DBRProgressMonitor monitor) throws DBException {
        // Resolved through the role cache by the datdba id, so null when that role is not found.
        return getRoleById(monitor, dbaId);
    }

    public KingbaseSchema getSchema(DBRProgressMonitor monitor, String schemaName) throws DBException {
        // The first call loads all schemas; an unknown name gives whatever the cache returns for a
        // missing key.
        return schemaCache.getObject(monitor, this, schemaName);
    }

    public KingbaseRole getRoleById(DBRProgressMonitor monitor, long roleId) throws DBException {
        for (KingbaseRole role : roleCache.getAllObjects(monitor, this)) {
            if (role.getObjectId() == roleId) {
                return role;
            }
        }
        return null;
    }

    public KingbaseTablespace getTablespace(DBRProgressMonitor monitor, long tablespaceId) throws DBException {
        for (KingbaseTablespace tablespace : tablespaceCache.getAllObjects(monitor, this)) {
            if (tablespace.getObjectId() == tablespaceId) {
                return tablespace;
            }
        }
        return null;
    }

    /**
     * Uses the dattablespace id from the database row and gives null when no cached tablespace has
     * it.
     */
    public KingbaseTablespace getDefaultTablespace(DBRProgressMonitor monitor) throws DBException {
        return getTablespace(monitor, defaultTablespaceId);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getObjectId() {
        return oid;
    }

    @Override
    public KingbaseObject getParentObject() {
        // The database is the top of the object tree, so it has no parent.
        return null;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public KingbaseDatabase getDatabase() {
        return this;
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
