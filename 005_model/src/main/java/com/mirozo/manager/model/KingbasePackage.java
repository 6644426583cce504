/*
 * Models a database package built from one catalog row. The protected constructor copies the row's
 * columns (oid, name, owner id, header and body source, status, definer-rights flag, ACL) into
 * fields through a ResultSetHelper. The package's procedures and functions are loaded lazily by
 * two lookup caches, which call sys_get_package_function_detail with the schema name and the
 * package name and split the rows by prokind. getObjectDefinitionText either asks the server's
 * kdb_ddl procedures for DDL or joins the stored header and body sources into CREATE OR REPLACE
 * PACKAGE and PACKAGE BODY statements. Privileges are derived from the stored ACL, and refresh
 * goes through the schema's packages cache.
 */
package com.mirozo.manager.model;

import com.mirozo.manager.model.ext.KingbaseUtils;
import com.mirozo.manager.model.jdbc.ResultSetHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPScriptObjectExt2;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.edit.DBEPersistAction;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectLookupCache;
import org.jkiss.dbeaver.model.impl.struct.AbstractPackage;
import org.jkiss.dbeaver.model.messages.ModelMessages;
import org.jkiss.dbeaver.model.meta.Association;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.sql.SQLUtils;
import org.jkiss.dbeaver.model.struct.DBSEntityAssociation;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;
import org.jkiss.dbeaver.model.struct.DBSEntityType;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.model.struct.rdb.DBSProcedureParameter;
import org.jkiss.dbeaver.model.struct.rdb.DBSProcedureType;
import org.jkiss.dbeaver.model.struct.rdb.KBDBSPackage;
import org.jkiss.utils.CommonUtils;

/**
 * Acts both as a script object, whose DDL comes from getObjectDefinitionText, and as an entity
 * whose attributes are its member functions and procedures.
 */
public class KingbasePackage extends AbstractPackage<KingbaseDataSource, KingbaseSchema>
        implements KingbaseClass, KingbaseScriptObject, DBPScriptObjectExt2, KingbasePrivilegeOwner, KBDBSPackage, IKingbaseDebugObject {

    /**
     * 包对象oid
     */
    private long koid;
    /**
     * 包定义的源代码语句
     */
    private String kpkgDefSrc;

    /**
     * 包主体的源代码语句
     */
    private String kpkgBodySrc;

    /**
     * 包对象的拥有者名称
     */
    private String kowner;

    /**
     * 包对象的拥有者oid
     */
    private long kownerId;

    /**
     * 包对象的状态
     */
    private boolean kstatus;

    /**
     * 预留属性，默认为空
     */
    private String kbody;

    /**
     * 包对象的源代码信息
     */
    private String ksourceCode;

    /**
     * 包权限设置，true 为 DEFINER，否则为 CURRENT_USER
     */
    private boolean ksecdef;

    /**
     * 包名称，pkgname字段
     */
    private String kname;


    /**
     * 创建包对象的schema
     */
    private KingbaseSchema kschema = null;

    /**
     * 包内所有存储过程对象
     */
    public static class ProceduresCache extends JDBCObjectLookupCache<KingbasePackage, KingbasePackageProcedure> {

        /**
         * Ignores object and objectName, so every lookup reads all procedure rows of the package.
         * Parameter 1 is the schema name and parameter 2 is the package name, in that order.
         */
        @Override
        public JDBCStatement prepareLookupStatement(JDBCSession session, KingbasePackage owner,
                                                    KingbasePackageProcedure object, String objectName) throws SQLException {
            StringBuilder sql = new StringBuilder();

            sql.append("SELECT p.oid,p.*\n");
            sql.append("FROM sys_get_package_function_detail(?,?) p\n");


            // The comment table is joined on objoid equal to the routine oid, but only p's columns
            // appear in the select list.
            sql.append("LEFT OUTER JOIN pg_catalog.pg_description d ON d.objoid=p.oid\n");
            // Keeps only rows whose prokind is 'p', so this cache holds procedures and
            // FunctionCache holds the other kinds.
            sql.append("WHERE p.prokind = 'p'");

            JDBCPreparedStatement dbStat = session.prepareStatement(sql.toString());
            dbStat.setString(1, owner.getSchema().getName());
            dbStat.setString(2, owner.getName());
            return dbStat;
        }

        @Override
        protected KingbasePackageProcedure fetchObject(JDBCSession session, KingbasePackage owner, JDBCResultSet resultSet)
                throws SQLException, DBException {
            // Builds one procedure per result row and hands it the owning schema and this package.
            return new KingbasePackageProcedure(session.getProgressMonitor(), owner.getSchema(), owner, resultSet);
        }

    }

    /**
     * One cache per package instance; nothing is queried until getProcedures is first called.
     */
    private final ProceduresCache kproceduresCache = new ProceduresCache();

    /**
     * 包内所有函数对象
     */
    public static class FunctionCache extends JDBCObjectLookupCache<KingbasePackage, KingbasePackageFunction> {

        @Override
        public JDBCStatement prepareLookupStatement(JDBCSession session, KingbasePackage owner,
                                                    KingbasePackageFunction object, String objectName) throws SQLException {
            StringBuilder sql = new StringBuilder();

            sql.append("SELECT p.oid,p.*\n");
            sql.append("FROM sys_get_package_function_detail(?,?) p\n");

            sql.append("LEFT OUTER JOIN pg_catalog.pg_description d ON d.objoid=p.oid\n");
            // Rows of the three listed kinds go to this cache, and the 'p' rows go to
            // ProceduresCache, so the two caches do not overlap on kind.
            sql.append("WHERE p.prokind in ('f','P','w')");


            JDBCPreparedStatement dbStat = session.prepareStatement(sql.toString());
            dbStat.setString(1, owner.getSchema().getName());
            dbStat.setString(2, owner.getName());
            return dbStat;
        }


        @Override
        protected KingbasePackageFunction fetchObject(JDBCSession session, KingbasePackage owner, JDBCResultSet resultSet)
                throws SQLException, DBException {
            // Each function row becomes a KingbasePackageFunction bound to the schema and this
            // package.
            return new KingbasePackageFunction(session.getProgressMonitor(), owner.getSchema(), owner, resultSet);
        }

    }

    private final FunctionCache kfunctionCache = new FunctionCache();

    /**
     * Set only by the catalog-row constructor; init reads its columns through the helper that
     * wraps it.
     */
    private ResultSet dbResult;
    private ResultSetHelper resultSetHelper;

    /**
     * Raw value of the pkgacl column, passed unchanged to extractPermissionsFromACL by
     * getPrivileges.
     */
    private Object acl;
    private long objectId;
    /**
     * Starts as an empty list, so the getter returns null only if setListJurEntity is given null.
     */
    private List<JurisdictionEntity> listJurEntity = new ArrayList<>();

    /**
     * Creates a package that is not yet persisted (false), and runs no init. kname stays null, so
     * toString falls back to the inherited name.
     */
    public KingbasePackage(KingbaseSchema schema) {
        super(schema, false);
        kschema = schema;
    }


    /**
     * Creates a persisted package (true) from a catalog row. The helper must be built before init
     * runs, because init reads every column through it.
     */
    protected KingbasePackage(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, true);
        this.kschema = schema;
        this.dbResult = dbResult;
        this.resultSetHelper = new ResultSetHelper(this.dbResult);
        acl = JDBCUtils.safeGetObject(dbResult, "pkgacl");
        // koid and objectId are both read from "oid" but kept separately; setOid changes only
        // koid, while getObjectId and getId return objectId.
        objectId = JDBCUtils.safeGetLong(dbResult, "oid");
        init();
    }

    @Override
    public void setObjectDefinitionText(String sourceText) throws DBException {

    }

    /**
     * Fills the fields from the current row: oid, pkgname, pkgowner, defsrc, bodysrc, status and
     * secdef.
     */
    private void init() {
        koid = resultSetHelper.getLong("oid");
        kname = resultSetHelper.getString("pkgname");
        kownerId = resultSetHelper.getLong("pkgowner");
        kpkgDefSrc = resultSetHelper.getString("defsrc");

        kpkgBodySrc = resultSetHelper.getString("bodysrc");

        kstatus = resultSetHelper.getBoolean("status");

        ksecdef = resultSetHelper.getBoolean("secdef");

    }


    @Override
    public String getObjectDefinitionText(DBRProgressMonitor monitor, Map<String, Object> options) throws DBException {
        StringBuilder sql = new StringBuilder();

        // A meta session is opened for each call and closed by try-with-resources, even when the
        // server query fails.
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "get all definition")) {

            // The options are tested in order (definition_all, definition_create,
            // definition_delete, definition_grant), and the first one that is true picks the
            // server procedure. Each call passes objectId and the literal "package".
            if (CommonUtils.getOption(options, "definition_all")) {

                sql.append(JDBCUtils.queryString(session, "CALL kdb_ddl.ddlx_script(?,?);", getObjectId(), "package"));
            } else if (CommonUtils.getOption(options, "definition_create")) {

                sql.append(JDBCUtils.queryString(session, "CALL kdb_ddl.ddlx_create(?,?);", getObjectId(), "package"));
            } else if (CommonUtils.getOption(options, "definition_delete")) {

                sql.append(JDBCUtils.queryString(session, "CALL kdb_ddl.ddlx_drop(?,?);", getObjectId(), "package"));
            } else if (CommonUtils.getOption(options, "definition_grant")) {

                sql.append(JDBCUtils.queryString(session, "CALL kdb_ddl.ddlx_grants(?,?);", getObjectId(), "package"));
            } else {
                // When none of those options is set, the DDL is assembled locally from the stored
                // sources.
                String def = "";
                // The secdef flag picks the AUTHID clause: true gives AUTHID DEFINER, false gives
                // AUTHID CURRENT_USER.
                if (ksecdef) {
                    def = " AUTHID DEFINER";
                } else {
                    def = " AUTHID CURRENT_USER";
                }
                String fullyQualifiedName = DBUtils.getEntityScriptName(this, options);
                // A null source becomes "\rEND;", so each statement still ends with END and a
                // semicolon.
                String strDefSrc = kpkgDefSrc == null ? "\rEND;" : kpkgDefSrc;
                String strBodySrc = kpkgBodySrc == null ? "\rEND;" : kpkgBodySrc;
                sql.append("CREATE OR REPLACE PACKAGE ").append(fullyQualifiedName);
                sql.append(def);
                sql.append(" AS ");
                sql.append(strDefSrc);
                // Tests the whole buffer so far, not just the header source. A header that ends in
                // ";" is followed by two carriage returns; any other ending gets ";" first. For
                // example, "PROCEDURE p; END" becomes "PROCEDURE p; END;\r\r".
                sql.append(sql.toString().endsWith(";") ? "\r\r" : ";\r\r");

                // 拼接 PKG 的主体节点
                sql.append("CREATE OR REPLACE PACKAGE BODY ").append(fullyQualifiedName);
                sql.append(" AS ");
                sql.append(strBodySrc);
                // Adds a semicolon to the body only when the buffer does not already end with one.
                sql.append(sql.toString().endsWith(";") ? "" : ";");
                // The debugger.source option suppresses everything after the body text, including
                // the permission script.
                boolean omitHeader = CommonUtils.getOption(options, "debugger.source");
                if (isPersisted() && !omitHeader) {
                    // Runs only for a package built from a catalog row, and appends ";\n" after
                    // the body text.
                    sql.append(";\n");

                    // With ddl.includePermissions set, the grant actions for this package are
                    // rendered as a script and appended after a newline.
                    if (CommonUtils.getOption(options, "ddl.includePermissions")) {
                        List<DBEPersistAction> actions = new ArrayList<>();
                        KingbaseUtils.getObjectGrantPermissionActions(monitor, this, actions, options);

                        sql.append("\n")
                                .append(SQLUtils.generateScript(
                                        this.getDataSource(),
                                        actions.toArray(new DBEPersistAction[0]),
                                        false));
                    }
                }
            }

        } catch (SQLException e) {
            // Only SQLException is caught, and then the returned text is an error heading plus the
            // driver message instead of DDL. A DBException still propagates to the caller.
            sql.append(ModelMessages.generate_definition_permission_error).append("\n");
            sql.append(e.getMessage());
        }
        return sql.toString();
    }

    public String getFullQualifiedSignature() {
        return getFullyQualifiedName(DBPEvaluationContext.DDL);
    }

    public DBSObject refreshObject(@NotNull DBRProgressMonitor monitor) throws DBException {
        // Clears kbody, then has the schema's packages cache reload this package; the caller
        // receives the object that the cache returns.
        this.kbody = null;
        return getSchema().getPackagesCache().refreshObject(monitor, getSchema(), this);
    }

    @NotNull
    @Override
    public String getFullyQualifiedName(DBPEvaluationContext context) {
        // The context argument is not used; the name is always built from the data source, the
        // container and this package.
        return DBUtils.getFullQualifiedName(getDataSource(), getContainer(), this);
    }

    @NotNull
    @Property(viewable = true, order = 1)
    @Override
    public String getName() {
        // Returns pkgname from the catalog row, or null for a package made with the one-argument
        // constructor.
        return kname;
    }

    public long getOid() {
        return koid;
    }

    public void setOid(long oid) {
        this.koid = oid;
    }

    public String getPkgDefSrc() {
        return kpkgDefSrc;
    }

    public void setPkgDefSrc(String pkgDefSrc) {
        this.kpkgDefSrc = pkgDefSrc;
    }

    public String getPkgBodySrc() {
        // Unlike getPkgDefSrc, this never returns null and turns a missing body into an empty
        // string.
        if (kpkgBodySrc == null) {
            return "";
        }
        return kpkgBodySrc;
    }

    public void setPkgBodySrc(String pkgBodySrc) {
        this.kpkgBodySrc = pkgBodySrc;
    }

    @Property(viewable = true, order = 10)
    @Override
    public KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException {
        // Looks up the owner role by kownerId; the name stored by setOwner plays no part in this
        // lookup.
        return getDatabase().getRoleById(monitor, kownerId);
    }

    public void setOwner(String owner) {
        this.kowner = owner;
    }

    public boolean isStatus() {
        return kstatus;
    }

    public void setStatus(boolean status) {
        this.kstatus = status;
    }

    public String getBody() {
        return kbody;
    }

    public void setBody(String body) {
        this.kbody = body;
    }

    public long getOwnerId() {
        return kownerId;
    }

    public void setOwnerId(long ownerId) {
        this.kownerId = ownerId;
    }

    @Override
    public KingbaseSchema getSchema() {
        return kschema;
    }

    public void setSchema(KingbaseSchema kschema) {
        this.kschema = kschema;
    }

    public boolean isSecdef() {
        return ksecdef;
    }

    public void setSecdef(boolean secdef) {
        this.ksecdef = secdef;
    }

    public DBPDataSourceContainer getDataSourceContainer() {
        return getDataSource().getContainer();
    }

    @Override
    public long getId() {
        // Returns objectId rather than koid, so a later setOid does not change it.
        return getObjectId();
    }

    @NotNull
    @Override
    public DBSEntityType getEntityType() {
        return DBSEntityType.PACKAGE;
    }

    @Override
    public void setSourceCode(String sourceCode) {
        this.ksourceCode = sourceCode;
    }

    @Override
    public String getSourceCode() {
        return ksourceCode;
    }

    @Override
    public Collection<? extends DBSProcedureParameter> getParameters(
            DBRProgressMonitor monitor) throws DBException {
        //Non-existed
        return null;
    }

    @Override
    public String getCallSqlForDebug() {
        return null;
    }

    @Override
    public KingbaseDebugType getDebugType() {
        return KingbaseDebugType.PACKAGE;
    }

    @Association
    public Collection<KingbasePackageProcedure> getProceduresOnly(DBRProgressMonitor monitor) throws DBException {
        // Narrows the procedure cache to members whose getProcedureType is PROCEDURE.
        return getProcedures(monitor).stream().filter(proc -> proc.getProcedureType() == DBSProcedureType.PROCEDURE)
                .collect(Collectors.toList());
    }

    @Association
    public Collection<KingbasePackageFunction> getFunctionsOnly(DBRProgressMonitor monitor) throws DBException {
        // Narrows the function cache to FUNCTION members, so functions of any other procedure type
        // are left out of this list.
        return getFunctions(monitor).stream().filter(proc -> proc.getProcedureType() == DBSProcedureType.FUNCTION)
                .collect(Collectors.toList());
    }

    @Override
    public boolean supportsObjectDefinitionOption(String option) {
        // The only definition option reported as supported is ddl.includePermissions.
        if ("ddl.includePermissions".equals(option)) {
            return true;
        }

        return false;
    }

    @Override
    public List<? extends DBSEntityAttribute> getAttributes(
            @NotNull DBRProgressMonitor monitor)
            throws DBException {

        // Lists functions first and then procedures, and loading both caches may run two catalog
        // queries.
        List<DBSEntityAttribute> attributes = new ArrayList<DBSEntityAttribute>();
        Collection<KingbasePackageFunction> functions = getFunctions(monitor);
        attributes.addAll(functions);
        Collection<KingbasePackageProcedure> procedures = getProcedures(monitor);
        attributes.addAll(procedures);
        return attributes;
    }

    @Association
    public Collection<KingbasePackageProcedure> getProcedures(DBRProgressMonitor monitor) throws DBException {
        // The first call runs the lookup statement; later calls return the cached list.
        return kproceduresCache.getAllObjects(monitor, this);
    }

    @Association
    public Collection<KingbasePackageFunction> getFunctions(DBRProgressMonitor monitor) throws DBException {
        return kfunctionCache.getAllObjects(monitor, this);
    }

    @Override
    public Collection<KingbasePrivilege> getPrivileges(DBRProgressMonitor monitor, boolean includeNestedObjects)
            throws DBException {
        // includeNestedObjects is ignored, and the privileges come only from this package's own
        // ACL.
        return KingbaseUtils.extractPermissionsFromACL(monitor, this, getAcl());
    }

    @Override
    public String generateChangeOwnerQuery(String owner, Map<String, Object> options) {
        // useFQN defaults to true and gives the schema-qualified name; otherwise the quoted bare
        // identifier is used. The owner is appended as given, so for owner u1 the query ends with
        // "OWNER TO u1".
        return "ALTER PACKAGE "
                + (CommonUtils.getOption(options, "useFQN", true)
                ? DBUtils.getObjectFullName(this, DBPEvaluationContext.DDL)
                : DBUtils.getQuotedIdentifier(this))
                + " OWNER TO " + owner;
    }

    @NotNull
    @Override
    public KingbaseDatabase getDatabase() {
        // Reaches the database through the containing schema.
        return getContainer().getDatabase();
    }

    @Override
    @Property(order = 5)
    public long getObjectId() {
        return objectId;
    }


    public List<JurisdictionEntity> getListJurEntity() {
        return listJurEntity;
    }


    public void setListJurEntity(List<JurisdictionEntity> listJurEntity) {
        this.listJurEntity = listJurEntity;
    }

    @Override
    public KingbaseTableColumn getAttribute(@NotNull DBRProgressMonitor monitor, @NotNull String attributeName) throws DBException {
        return null;
    }

    @Override
    public Collection <? extends DBSEntityConstraint> getConstraints(DBRProgressMonitor monitor) throws DBException {
        return null;
    }

    @Override
    public Collection <? extends DBSEntityAssociation> getAssociations(DBRProgressMonitor monitor) throws DBException {
        return null;
    }

    @Override
    public Collection <? extends DBSEntityAssociation> getReferences(DBRProgressMonitor monitor) throws DBException {
        return null;
    }

    public Object getAcl() {
        return acl;
    }

    @Override
    public String getLanname() {
        // The language is fixed to plsql for every package.
        return "plsql";
    }

    @Override
    public String toString() {
        // Prefers pkgname from the catalog row and falls back to the inherited name when pkgname
        // was never read.
        return this.kname == null ? this.name : this.kname;
    }

}
