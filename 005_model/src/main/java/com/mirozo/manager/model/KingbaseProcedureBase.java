/*
 * Represents a schema's functions and procedures, each built from one catalog row whose columns
 * the nested cache query selects. The cache restricts a schema's routines to kinds 'f' and 'p',
 * optionally narrowed to one name, and chooses the concrete class by prokind. Definition text and
 * parameters are not kept on the object but fetched on each request through a new metadata session
 * keyed by the routine's oid. Every catalog and function name in the SQL comes from the
 * container's system-object map, not from literal text.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPScriptObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectLookupCache;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * A function or procedure of a schema, read from its routine row (oid, proname, proowner; for the debugger
 * also prokind, lanname, prosrc, args, identity_args, ret_type and prorettype).
 */
public abstract class KingbaseProcedureBase extends KingbaseSchemaObject implements KingbaseClass, DBPScriptObject {

    /**
     * Owner role oid, turned into a role only inside getOwner.
     */
    private final long ownerId;
    private final String prokind;
    private final String lanname;
    private final String procSrc;
    private final String args;
    private final String identityArgs;
    private final String retType;
    private final long retTypeId;
    private String sourceCode;

    /**
     * All fields are copied from the current row, so the caller must not move the result set until
     * the constructor returns.
     */
    protected KingbaseProcedureBase(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult, "proname");
        this.ownerId = JDBCUtils.safeGetLong(dbResult, "proowner");
        this.prokind = JDBCUtils.safeGetString(dbResult, "prokind");
        this.lanname = JDBCUtils.safeGetString(dbResult, "lanname");
        this.procSrc = JDBCUtils.safeGetString(dbResult, "prosrc");
        this.args = JDBCUtils.safeGetString(dbResult, "args");
        this.identityArgs = JDBCUtils.safeGetString(dbResult, "identity_args");
        this.retType = JDBCUtils.safeGetString(dbResult, "ret_type");
        this.retTypeId = JDBCUtils.safeGetLong(dbResult, "prorettype");
    }

    /**
     * Functions and procedures of a schema, each made by its kind; a lookup reads those of that name.
     */
    public static class ProcedureCache extends JDBCObjectLookupCache<KingbaseSchema, KingbaseProcedureBase> {

        @Override
        public JDBCStatement prepareLookupStatement(JDBCSession session, KingbaseSchema owner, KingbaseProcedureBase object, String objectName)
                throws SQLException {
            // A given object's name wins over objectName; when both are null no name clause is
            // added and every routine of the schema is selected.
            String procName = object != null ? object.getName() : objectName;
            SystemObject sys = owner.getDataSource().getContainer().getSystemObject();
            // The language join is a left join, so a routine without a language row is still
            // returned with lanname null. Ordering by name and then oid keeps overloads of one
            // name in a stable oid order.
            JDBCPreparedStatement dbStat = session.prepareStatement("select p.oid, p.proname, p.proowner, p.prokind, l.lanname, p.prosrc, "
                    + sys.getSystemObject("_GET_FUNCTION_ARGUMENTS") + "(p.oid) as args, "
                    + sys.getSystemObject("_GET_FUNCTION_IDENTITY_ARGUMENTS") + "(p.oid) as identity_args, "
                    + sys.getSystemObject("_GET_FUNCTION_RESULT") + "(p.oid) as ret_type, p.prorettype from "
                    + sys.getSystemObject("_PROC") + " p left join " + sys.getSystemObject("_LANGUAGE") + " l on l.oid = p.prolang"
                    + " where p.pronamespace = ?::oid and p.prokind in ('f', 'p')" + (procName != null ? " and p.proname = ?" : "")
                    + " order by p.proname, p.oid");
            // Parameter 2 is bound only when the name clause was appended, so the two conditions
            // must stay identical.
            dbStat.setLong(1, owner.getObjectId());
            if (procName != null) {
                dbStat.setString(2, procName);
            }
            return dbStat;
        }

        @Override
        protected KingbaseProcedureBase fetchObject(JDBCSession session, KingbaseSchema owner, JDBCResultSet resultSet) {
            // The query only admits 'f' and 'p', so every row that is not 'p' becomes a
            // KingbaseFunction.
            return "p".equals(JDBCUtils.safeGetString(resultSet, "prokind")) ? new KingbaseProcedure(owner, resultSet)
                    : new KingbaseFunction(owner, resultSet);
        }
    }

    /**
     * The CREATE OR REPLACE statement as the server prints it, ending in ";".
     */
    @Override
    public String getObjectDefinitionText(DBRProgressMonitor monitor, Map<String, Object> options) throws DBException {
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "Read routine definition")) {
            String definition = JDBCUtils.queryString(session, "select "
                    + getDataSource().getContainer().getSystemObject().getSystemObject("_GET_FUNCTIONDEF") + "(?::oid)", getObjectId());
            // A null result is treated as the oid no longer naming a routine, not as empty text.
            if (definition == null) {
                throw new DBException("Routine " + getName() + " not found");
            }
            // Example: text ending in "END\n  " becomes "END;\n".
            return definition.stripTrailing() + ";\n";
        } catch (SQLException e) {
            throw new DBException("Cannot read the definition of " + getName(), e);
        }
    }

    /**
     * The parameters in their order, each made by the subclass from its argument row (name, mode, typ, def);
     * callers may pass no monitor.
     */
    protected <T> List<T> readParameters(DBRProgressMonitor monitor, ParameterFactory<T> factory) throws DBException {
        // Replaced so the session and every factory call get a non-null monitor.
        if (monitor == null) {
            monitor = new VoidProgressMonitor();
        }
        SystemObject sys = getDataSource().getContainer().getSystemObject();
        // The coalesce takes the full type list when the catalog row has one and otherwise the
        // input types cast to an array; unnest then walks the type, mode and name arrays side by
        // side, padding shorter or null arrays with nulls, and the 1-based ordinality both orders
        // the rows and selects the default.
        String sql = "select x.name, x.mode, x.typ, " + sys.getSystemObject("_GET_FUNCTION_ARG_DEFAULT") + "(p.oid, x.ord::int) as def from "
                + sys.getSystemObject("_PROC") + " p, unnest(coalesce(p.proallargtypes, p.proargtypes::oid[]), p.proargmodes::text[], "
                + "p.proargnames) with ordinality as x(typ, mode, name, ord) where p.oid = ?::oid order by x.ord";
        List<T> parameters = new ArrayList<>();
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "Read routine parameters");
             JDBCPreparedStatement dbStat = session.prepareStatement(sql)) {
            dbStat.setLong(1, getObjectId());
            try (JDBCResultSet dbResult = dbStat.executeQuery()) {
                while (dbResult.next()) {
                    // A DBException from the factory is not caught here and ends the loop,
                    // propagating as is.
                    parameters.add(factory.create(monitor, dbResult));
                }
            }
        } catch (SQLException e) {
            throw new DBException("Cannot read the parameters of " + getName(), e);
        }
        // A routine without arguments, or an oid with no catalog row, gives an empty list.
        return parameters;
    }

    protected interface ParameterFactory<T> {
        T create(DBRProgressMonitor monitor, ResultSet dbResult) throws DBException;
    }

    public long getId() {
        return getObjectId();
    }

    public String getLanname() {
        return lanname;
    }

    public String getProkind() {
        return prokind;
    }

    public String getProcSrc() {
        return procSrc;
    }

    /**
     * The argument list as the server prints it in a CREATE statement.
     */
    public String getArgs() {
        return args;
    }

    /**
     * The argument list that identifies the routine (no defaults, no OUT arguments).
     */
    public String getIdentityArgs() {
        return identityArgs;
    }

    public String getRetType() {
        return retType;
    }

    public KingbaseDataType getReturnType() throws DBException {
        // Looked up on each call by prorettype, without progress reporting.
        return getDatabase().getDataType(new VoidProgressMonitor(), retTypeId);
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getCallSqlForDebug() {
        return null;
    }

    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        // Resolved through the database's role lookup on each call.
        return getDatabase().getRoleById(monitor, ownerId);
    }
}
