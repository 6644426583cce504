package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPQualifiedObject;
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
public class KingbaseDataType implements KingbaseObject, DBPQualifiedObject, DBPScriptObject {

    private final KingbaseSchema schema;
    private final long oid;
    private final String name;
    private final long ownerId;
    private final long typrelid;

    public KingbaseDataType(KingbaseSchema schema, ResultSet dbResult) {
        this.schema = schema;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "typname");
        this.ownerId = JDBCUtils.safeGetLong(dbResult, "typowner");
        this.typrelid = JDBCUtils.safeGetLong(dbResult, "typrelid");
    }

    /**
     * A type that users made: one outside the system schemas.
     */
    public boolean isCustomDataType() {
        return !"pg_catalog".equals(schema.getName()) && !"information_schema".equals(schema.getName());
    }

    /**
     * The relation kind of the type's relation (composite and row types), null for other types.
     */
    public KingbaseClass.RelKind getTypeRelKind() throws DBException {
        if (typrelid == 0) {
            return null;
        }
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(new VoidProgressMonitor(), this, "Read type relation")) {
            String relKind = JDBCUtils.queryString(session, "select relkind from "
                    + getDataSource().getContainer().getSystemObject().getSystemObject("_CLASS") + " where oid = ?::oid", typrelid);
            return relKind == null ? null : KingbaseClass.RelKind.valueOf(relKind);
        } catch (SQLException e) {
            throw new DBException("Cannot read the relation of type " + name, e);
        }
    }

    /**
     * CREATE TYPE for an enum or composite type, built by the server from its catalog; other kinds give the
     * bare CREATE TYPE. The name is written as schema.name, with no terminator.
     */
    @Override
    public String getObjectDefinitionText(DBRProgressMonitor monitor, Map<String, Object> options) throws DBException {
        SystemObject sys = getDataSource().getContainer().getSystemObject();
        String sql = "select 'CREATE TYPE ' || n.nspname || '.' || t.typname || case t.typtype"
                + " when 'e' then ' AS ENUM (' || (select string_agg(quote_literal(e.enumlabel), ', ' order by e.enumsortorder) from "
                + sys.getSystemObject("_ENUM") + " e where e.enumtypid = t.oid) || ')'"
                + " when 'c' then ' AS (' || (select string_agg(quote_ident(a.attname) || ' ' || format_type(a.atttypid, a.atttypmod), ', '"
                + " order by a.attnum) from " + sys.getSystemObject("_ATTRIBUTE")
                + " a where a.attrelid = t.typrelid and a.attnum > 0 and not a.attisdropped) || ')' else '' end from "
                + sys.getSystemObject("_TYPE") + " t join " + sys.getSystemObject("_NAMESPACE") + " n on n.oid = t.typnamespace where t.oid = ?::oid";
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "Read type definition")) {
            String definition = JDBCUtils.queryString(session, sql, oid);
            if (definition == null) {
                throw new DBException("Type " + name + " not found");
            }
            return definition;
        } catch (SQLException e) {
            throw new DBException("Cannot read the definition of " + name, e);
        }
    }

    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        return getDatabase().getRoleById(monitor, ownerId);
    }

    public String getTypeName() {
        return name;
    }

    public KingbaseSchema getSchema() {
        return schema;
    }

    @Override
    public String getFullyQualifiedName(DBPEvaluationContext context) {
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
        return true;
    }
}
