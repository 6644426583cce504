/*
 * Holds what every relation of a schema shares: oid, name, owner, access list and comment. These
 * are read from a class row, or left empty for an unsaved relation. Columns are loaded lazily
 * through a per-relation cache, whose query selects attributes by the relation's oid. The data
 * source's server type then turns each row into a column. Owner, database and data source are all
 * reached through the schema, so the schema must be set for any of them to work.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPQualifiedObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectCache;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A relation of a schema, read from its class row (oid, relname, relacl); its columns are read when asked for.
 */
public abstract class KingbaseTableBase implements KingbaseClass, DBPQualifiedObject {

    private final KingbaseSchema schema;
    /**
     * Fixed by the constructor chosen: true for a relation read from a row, false for one built
     * only from a schema.
     */
    private final boolean persisted;
    /**
     * Protected, unlike the other fields, so that a subclass's copying constructor can give a new
     * relation its name.
     */
    protected String name;
    /**
     * Stays 0 for an unsaved relation, and getObjectId then returns 0.
     */
    private long oid;
    private Object acl;
    private long ownerId;
    private String description;
    /**
     * One cache per relation. It runs the attribute query on first use and keeps the columns it
     * built.
     */
    private final AttributeCache attributeCache = new AttributeCache();

    protected KingbaseTableBase(KingbaseSchema schema, ResultSet dbResult) {
        this.schema = schema;
        this.persisted = true;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "relname");
        this.acl = JDBCUtils.safeGetObject(dbResult, "relacl");
        this.ownerId = JDBCUtils.safeGetLong(dbResult, "relowner");
        this.description = JDBCUtils.safeGetString(dbResult, "description");
    }

    /**
     * An unsaved relation: oid and owner id stay 0, and access list and comment stay null. The
     * name stays null unless a subclass sets it.
     */
    protected KingbaseTableBase(KingbaseSchema schema) {
        this.schema = schema;
        this.persisted = false;
    }

    static class AttributeCache extends JDBCObjectCache<KingbaseTableBase, KingbaseTableColumn> {

        @Override
        protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseTableBase owner) throws SQLException {
            SystemObject sys = owner.getDataSource().getContainer().getSystemObject();
            // Only attributes numbered above zero are read, ordered by number, so the columns come
            // back in table order. The left joins keep columns with no default or no comment and
            // give null there. The comment join also matches on the class catalog, so a comment on
            // a different kind of object with the same oid is not picked up.
            JDBCPreparedStatement dbStat = session.prepareStatement("select a.attname, a.attnum, a.attacl, a.attisdropped, a.atttypid, "
                    + "a.attnotnull, " + sys.getSystemObject("_GET_EXPR") + "(ad.adbin, ad.adrelid) as default_value, d.description, "
                    + sys.getSystemObject("_FORMAT_TYPE") + "(a.atttypid, a.atttypmod) as full_type_name from "
                    + sys.getSystemObject("_ATTRIBUTE") + " a left join " + sys.getSystemObject("_ATTRDEF")
                    + " ad on ad.adrelid = a.attrelid and ad.adnum = a.attnum left join " + sys.getSystemObject("_DESCRIPTION")
                    + " d on d.objoid = a.attrelid and d.classoid = '" + sys.getSystemObject("_CLASS") + "'::regclass and d.objsubid = a.attnum"
                    + " where a.attrelid = ?::oid and a.attnum > 0 order by a.attnum");
            // The oid is bound as a parameter and cast to oid in the SQL, rather than pasted into
            // the text.
            dbStat.setLong(1, owner.getObjectId());
            return dbStat;
        }

        @Override
        protected KingbaseTableColumn fetchObject(JDBCSession session, KingbaseTableBase owner, JDBCResultSet resultSet) throws DBException {
            // Each row goes to the server type's createTableColumn, together with the session's
            // monitor, which the column constructor needs for its data type lookup.
            return owner.getDataSource().getServerType().createTableColumn(session.getProgressMonitor(), owner.getSchema(), owner, resultSet);
        }
    }

    /**
     * The columns, dropped ones included (they are hidden).
     */
    public List<KingbaseTableColumn> getAttributes(DBRProgressMonitor monitor) throws DBException {
        // The first call runs the query. Later calls are answered from the cache.
        return attributeCache.getAllObjects(monitor, this);
    }

    /**
     * Relations add no modifiers of their own to those of the server type.
     */
    public void appendTableModifiers(DBRProgressMonitor monitor, StringBuilder ddl) {
    }

    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        return getDatabase().getRoleById(monitor, ownerId);
    }

    public String getDescription() {
        return description;
    }

    /**
     * KingbaseTablePartition overrides this to return true.
     */
    public boolean isPartition() {
        return false;
    }

    public Object getAcl() {
        return acl;
    }

    public KingbaseTableContainer getContainer() {
        return schema;
    }

    @Override
    public KingbaseSchema getSchema() {
        return schema;
    }

    @Override
    public String getFullyQualifiedName(DBPEvaluationContext context) {
        // Qualified by the schema's name and then this relation's name, quoted as the data source
        // requires.
        return DBUtils.getFullQualifiedName(getDataSource(), schema, this);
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
    public KingbaseSchema getParentObject() {
        return schema;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return schema.getDataSource();
    }

    @Override
    public KingbaseDatabase getDatabase() {
        return schema.getDatabase();
    }

    @Override
    public boolean isPersisted() {
        return persisted;
    }
}
