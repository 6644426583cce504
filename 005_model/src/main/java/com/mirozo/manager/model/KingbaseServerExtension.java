/*
 * Describes one server type of the database to the rest of the model. Most members are boolean
 * flags that report whether the server type has a feature. The rest are hooks through which the
 * model builds schema caches, relations and columns from catalog rows, reads DDL and privileges,
 * and sets up the dialect and SSL properties. None of the methods has a default body, so a method
 * added here must be answered by every implementation.
 */
package com.mirozo.manager.model;

import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * What a server type (version line) of the database can do, and how the model reads its objects.
 */
public interface KingbaseServerExtension {

    boolean supportsOids();

    boolean supportsIndexes();

    boolean supportsMaterializedViews();

    boolean supportsPartitions();

    boolean supportsInheritance();

    boolean supportsTriggers();

    boolean supportsFunctionCreate();

    boolean supportsRules();

    boolean supportsExtensions();

    boolean supportsEncodings();

    boolean supportsCollations();

    boolean supportsTablespaces();

    boolean supportsSequences();

    boolean supportsRoles();

    boolean supportsOracleForeignTable();

    boolean supportsMysqlForeignTable();

    boolean supportsSessionActivity();

    boolean supportsLocks();

    boolean supportsForeignServers();

    boolean supportsAggregates();

    boolean supportsResultSetLimits();

    boolean supportsClientInfo();

    String readTableDDL(DBRProgressMonitor monitor, KingbaseTableBase table) throws DBException;

    boolean supportsTemplates();

    KingbaseDatabase.SchemaCache createSchemaCache(KingbaseDatabase database);

    /**
     * Makes a relation from the current row of a class query. The constructors read their columns
     * straight from dbResult, so the cursor must stay on that row until this returns. kind is the
     * relation kind the row was read as.
     */
    KingbaseTableBase createRelationOfClass(KingbaseSchema schema, KingbaseClass.RelKind kind, JDBCResultSet dbResult);

    /**
     * Makes an unsaved relation of the given kind in schema. copyFrom is typed only as Object, so
     * an implementation has to check what it is before taking settings from it.
     */
    KingbaseTableBase createNewRelation(DBRProgressMonitor progressMonitor, KingbaseSchema schema, KingbaseClass.RelKind kind, Object copyFrom) throws DBException;

    boolean supportsRelationSizeCalc();

    boolean supportsFunctionDefRead();

    void configureDialect(KingbaseDialect dialect);

    String getTableModifiers(DBRProgressMonitor monitor, KingbaseTableBase table, boolean isDetail, boolean copy, String schema, String tabName, StringBuilder ddl, Map<String, Object> options);

    /**
     * The attribute cache of KingbaseTableBase calls this once per attribute row, with the
     * session's monitor, the relation's schema and the relation. Whatever it returns is what
     * getAttributes lists. The row holds the columns that the cache's attribute query selects.
     */
    KingbaseTableColumn createTableColumn(DBRProgressMonitor monitor, KingbaseSchema schema, KingbaseTableBase table, JDBCResultSet dbResult) throws DBException;

    void initDefaultSSLConfig(DBPConnectionConfiguration connectionInfo, Map<String, String> props);

    List<KingbasePrivilege> readObjectPermissions(DBRProgressMonitor monitor, KingbaseTableBase object, boolean includeNestedObjects) throws DBException;

    Map<String, String> getDataTypeAliases();

    boolean supportsTableStatistics();

    boolean supportsEntityMetadataInResults();

    boolean supportsExplainPlan();

    boolean supportsExplainPlanXML();

    boolean supportsExplainPlanVerbose();

    boolean supportsDatabaseDescription();

    boolean supportsTemporalAccessor();

    boolean supportsTeblespaceLocation();

    boolean supportsStoredProcedures();

    String getProceduresSystemTable();

    String getProceduresOidColumn();

    boolean supportsPGConstraintExpressionColumn();

    boolean supportsHasOidsColumn();

    boolean supportsDatabaseSize();

    boolean isAlterTableAtomic();

    boolean supportsSuperusers();

    boolean supportsRolesWithCreateDBAbility();

    boolean supportSerialTypes();

    boolean supportsBackslashStringEscape();

    boolean supportsTypeCategory();
}
