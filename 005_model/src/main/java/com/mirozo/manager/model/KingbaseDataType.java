/*
 * Models a data type of a schema from one row of the type catalog. It keeps the owner role's id
 * and the type's relation id. Both the relation kind and the CREATE TYPE text are read from the
 * server when asked for, through a metadata session. The owner is resolved through the database's
 * role cache, and the table names in the SQL come from the container's system object map.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPScriptObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * A data type of a schema, read from its type row (oid, typname, typowner).
 */
public class KingbaseDataType extends KingbaseSchemaObject implements DBPScriptObject {

    private final long ownerId;
    /**
     * The oid of the relation behind a composite or row type; 0 when the type has none.
     */
    private final long typrelid;

    public KingbaseDataType(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult, "typname");
        this.ownerId = JDBCUtils.safeGetLong(dbResult, "typowner");
        this.typrelid = JDBCUtils.safeGetLong(dbResult, "typrelid");
    }

    /**
     * A type that users made: one outside the system schemas.
     */
    public boolean isCustomDataType() {
        // Only the schema name decides this: a type in "public" counts as custom, one in
        // "pg_catalog" does not.
        return !"pg_catalog".equals(getSchema().getName()) && !"information_schema".equals(getSchema().getName());
    }

    /**
     * The relation kind of the type's relation (composite and row types), null for other types.
     */
    public KingbaseClass.RelKind getTypeRelKind() throws DBException {
        // A relation id of 0 means no relation, so no query is run.
        if (typrelid == 0) {
            return null;
        }
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(new VoidProgressMonitor(), this, "Read type relation")) {
            String relKind = JDBCUtils.queryString(session, "select relkind from "
                    + getDataSource().getContainer().getSystemObject().getSystemObject("_CLASS") + " where oid = ?::oid", typrelid);
            // The one-letter relkind maps straight to the enum constant, so "c" gives RelKind.c;
            // valueOf throws on a letter that has no constant.
            return relKind == null ? null : KingbaseClass.RelKind.valueOf(relKind);
        } catch (SQLException e) {
            throw new DBException("Cannot read the relation of type " + getName(), e);
        }
    }

    /**
     * CREATE TYPE for an enum or composite type, built by the server from its catalog; other kinds give the
     * bare CREATE TYPE. The name is written as schema.name, with no terminator.
     */
    @Override
    public String getObjectDefinitionText(DBRProgressMonitor monitor, Map<String, Object> options) throws DBException {
        SystemObject sys = getDataSource().getContainer().getSystemObject();
        // The server builds the whole statement. An enum mood with labels sad and ok gives "CREATE
        // TYPE public.mood AS ENUM ('sad', 'ok')", with labels in sort order. A composite lists
        // its attributes in attnum order and leaves out system columns (attnum <= 0) and dropped
        // ones.
        String sql = "select 'CREATE TYPE ' || n.nspname || '.' || t.typname || case t.typtype"
                + " when 'e' then ' AS ENUM (' || (select string_agg(quote_literal(e.enumlabel), ', ' order by e.enumsortorder) from "
                + sys.getSystemObject("_ENUM") + " e where e.enumtypid = t.oid) || ')'"
                + " when 'c' then ' AS (' || (select string_agg(quote_ident(a.attname) || ' ' || format_type(a.atttypid, a.atttypmod), ', '"
                + " order by a.attnum) from " + sys.getSystemObject("_ATTRIBUTE")
                + " a where a.attrelid = t.typrelid and a.attnum > 0 and not a.attisdropped) || ')' else '' end from "
                + sys.getSystemObject("_TYPE") + " t join " + sys.getSystemObject("_NAMESPACE") + " n on n.oid = t.typnamespace where t.oid = ?::oid";
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "Read type definition")) {
            String definition = JDBCUtils.queryString(session, sql, getObjectId());
            // No row means the type oid is no longer in the catalog.
            if (definition == null) {
                throw new DBException("Type " + getName() + " not found");
            }
            return definition;
        } catch (SQLException e) {
            throw new DBException("Cannot read the definition of " + getName(), e);
        }
    }

    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        // Gives null when no role in the database's role cache has this id.
        return getDatabase().getRoleById(monitor, ownerId);
    }

    public String getTypeName() {
        return getName();
    }
}
