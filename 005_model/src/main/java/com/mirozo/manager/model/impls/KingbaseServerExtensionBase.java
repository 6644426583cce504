/*
 * Supplies the default server feature flags and model factories for the data source, and builds
 * the tail of CREATE TABLE text for regular, partitioned, inheriting and foreign tables. Most
 * feature flags are constants or are gated on the server version, usually 8.0. For a partitioned
 * table, getTableModifiers loads the table's own partition row, then all descendants through one
 * recursive catalog query, links them into a tree, and lets genesql walk that tree level by level.
 * geneSingleParDDL writes one CREATE TABLE ... PARTITION OF statement per descendant. During a
 * copy, partNameMap is the state shared along that walk; genesql clears it at its start and end.
 */
package com.mirozo.manager.model.impls;

import com.mirozo.manager.model.KingbaseClass;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseDatabase;
import com.mirozo.manager.model.KingbaseDialect;
import com.mirozo.manager.model.KingbaseForeignServer;
import com.mirozo.manager.model.KingbaseMaterializedView;
import com.mirozo.manager.model.KingbasePrivilege;
import com.mirozo.manager.model.KingbaseSchema;
import com.mirozo.manager.model.KingbaseSequence;
import com.mirozo.manager.model.KingbaseServerExtension;
import com.mirozo.manager.model.KingbaseTable;
import com.mirozo.manager.model.KingbaseTableBase;
import com.mirozo.manager.model.KingbaseTableColumn;
import com.mirozo.manager.model.KingbaseTableForeign;
import com.mirozo.manager.model.KingbaseTableInheritance;
import com.mirozo.manager.model.KingbaseTablePartition;
import com.mirozo.manager.model.KingbaseTableRegular;
import com.mirozo.manager.model.KingbaseTablespace;
import com.mirozo.manager.model.KingbaseView;
import com.mirozo.manager.model.ext.KingbaseConstants;
import com.mirozo.manager.model.ext.KingbaseUtils;
import com.mirozo.manager.model.util.EscapeCharacterUtil;
import com.mirozo.manager.model.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPQualifiedObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.messages.ModelMessages;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.sql.format.SQLFormatUtils;
import org.jkiss.utils.ArrayUtils;
import org.jkiss.utils.CommonUtils;

/**
 * Kingbase server extension base class
 */
public abstract class KingbaseServerExtensionBase implements KingbaseServerExtension {

    /**
     * Used for debug output on unsupported relation kinds, and for logging a DBException that is
     * caught while the DDL is built.
     */
    private static final Log log = Log.getLog(KingbaseServerExtensionBase.class);

    /**
     * Fixed at construction. Its server version and container settings decide most of the feature
     * flags and the SQL modes used below.
     */
    protected final KingbaseDataSource dataSource;

    /**
     * Gives the catalog table and function names that are spliced into the SQL text below, looked
     * up by keys such as "_CLASS", "_INHERITS" and "_GET_PARTKEYDEF". It is read once, from the
     * data source's container.
     */
    protected final SystemObject systemObject;


    /**
     * The data source must already have a container when this runs, because the system object map
     * is taken from it here and never refreshed.
     */
    protected KingbaseServerExtensionBase(KingbaseDataSource dataSource) {
        this.dataSource = dataSource;
        this.systemObject = this.dataSource.getContainer().getSystemObject();
    }

    @Override
    public boolean supportsOids() {
        return true;
    }

    @Override
    public boolean supportsIndexes() {
        return true;
    }

    @Override
    public boolean supportsMaterializedViews() {
        // Like several flags below, this is true only on servers whose version is 8.0 or later, as
        // reported by the data source.
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsPartitions() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsInheritance() {
        return true;
    }

    @Override
    public boolean supportsTriggers() {
        return true;
    }

    @Override
    public boolean supportsFunctionCreate() {
        return true;
    }

    @Override
    public boolean supportsRules() {
        return true;
    }

    @Override
    public boolean supportsExtensions() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsEncodings() {
        return true;
    }

    @Override
    public boolean supportsCollations() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsTablespaces() {
        return true;
    }

    @Override
    public boolean supportsSequences() {
        return true;
    }

    @Override
    public boolean supportsRoles() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsOracleForeignTable() {
        //Not available on R3 connections
        if (this.dataSource.getContainer().getConnectionConfiguration().isR3()) {
            return false;
        }
        return true;    }

    @Override
    public boolean supportsMysqlForeignTable() {
        //Not available on R3 connections
        if (this.dataSource.getContainer().getConnectionConfiguration().isR3()) {
            return false;
        }
        return true;
    }


    @Override
    public boolean supportsSessionActivity() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsLocks() {
        // Needs version 9.3, a higher bar than the other version-gated flags here.
        return dataSource.isServerVersionAtLeast(9, 3);
    }

    @Override
    public boolean supportsForeignServers() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsAggregates()
    {
        return true;
    }

    @Override
    public boolean supportsResultSetLimits()
    {
        return true;
    }

    @Override
    public boolean supportsClientInfo()
    {
        return true;
    }

    @Override
    public String readTableDDL(DBRProgressMonitor monitor, KingbaseTableBase table) throws DBException {
        // The base implementation reads no DDL from the server and returns null; subclasses may
        // override it.
        return null;
    }

    @Override
    public boolean supportsTemplates()
    {
        return true;
    }

    @Override
    public KingbaseDatabase.SchemaCache createSchemaCache(KingbaseDatabase database) {
        return new KingbaseDatabase.SchemaCache();
    }

    // Create relation
    @Override
    public KingbaseTableBase createRelationOfClass(KingbaseSchema schema, KingbaseClass.RelKind kind, JDBCResultSet dbResult) {
        // Kinds r, t and p all map to the regular table class, and R_PARTITION maps to a
        // partition. Any other kind is logged and gives null, so callers must allow for a missing
        // relation.
        if (kind == KingbaseClass.RelKind.r) {
            return new KingbaseTableRegular(schema, dbResult);
        } else if (kind == KingbaseClass.RelKind.R_PARTITION) {
            return new KingbaseTablePartition(schema, dbResult);
        } else if (kind == KingbaseClass.RelKind.v) {
            return new KingbaseView(schema, dbResult);
        } else  if (kind == KingbaseClass.RelKind.m) {
            // Only the materialized view also takes the result set's session, at construction
            // time.
            return new KingbaseMaterializedView(schema, dbResult,dbResult.getSession());
        } else if (kind == KingbaseClass.RelKind.f) {
            return new KingbaseTableForeign(schema, dbResult);
        } else if (kind == KingbaseClass.RelKind.S) {
            return new KingbaseSequence(schema, dbResult);
        } else if (kind == KingbaseClass.RelKind.t) {
            return new KingbaseTableRegular(schema, dbResult);
        }else if (kind == KingbaseClass.RelKind.p) {
            // treated as regular tables
            return new KingbaseTableRegular(schema, dbResult);
        } else {
            log.debug("Unsupported PG class: '" + kind + "'");
            return null;
        }
    }

    @Override
    public KingbaseTableBase createNewRelation(DBRProgressMonitor progressMonitor, KingbaseSchema schema, KingbaseClass.RelKind kind, Object copyFrom)
        throws DBException {
        // Views, materialized views, foreign tables and sequences start empty. Every other kind
        // becomes a regular table, copied from copyFrom only when that object is a regular table
        // itself; otherwise a blank one is made.
        if (kind == KingbaseClass.RelKind.v) {
            return new KingbaseView(schema);
        } else if (kind == KingbaseClass.RelKind.m) {
            return new KingbaseMaterializedView(schema);
        } else if (kind == KingbaseClass.RelKind.f) {
            return new KingbaseTableForeign(schema);
        } else if (kind == KingbaseClass.RelKind.S) {
            return new KingbaseSequence(schema);
        } else {
            if (copyFrom instanceof KingbaseTableRegular) {
                return new KingbaseTableRegular(progressMonitor, schema, (KingbaseTableRegular)copyFrom);
            } else {
                return new KingbaseTableRegular(schema);
            }
        }
    }

    @Override
    public boolean supportsRelationSizeCalc()
    {
        return true;
    }

    @Override
    public boolean supportsFunctionDefRead()
    {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public void configureDialect(KingbaseDialect dialect) {

    }

    @Override
    public String getTableModifiers(DBRProgressMonitor monitor, KingbaseTableBase table, boolean isDetail, boolean copy, String schema, String tabName, StringBuilder ddl, Map<String, Object> options) {
        StringBuilder createTableStmt=new StringBuilder();
        // True only when the text so far ends exactly with the rowid option. An option that
        // appears earlier, or with other spacing, is not detected.
        boolean rowidColumn = ddl.toString().endsWith("WITH (\"rowid\"=noidx)");//Determine whether the DDL ends with the rowid option
        boolean autoIncrement = ddl.toString().contains("AUTO_INCREMENT =");

        boolean hasPartitions = false;
        if (table instanceof KingbaseTableRegular) {
            KingbaseTableRegular regularTable = (KingbaseTableRegular)table;
            try {
                if (!isDetail) {
                    // WITH
                    createTableStmt.append(createWithClause(regularTable, table));
                }
                // Tablespace
                hasPartitions = false;
                KingbaseTablespace tableSpace = regularTable.getTablespace(monitor);
                if (tableSpace != null) {
                    if(!isDetail) {
                        // A tablespace is written for a table without partitions, or for a
                        // partitioned table only when its tablespace was set explicitly.
                        if (regularTable.isTablespaceSpecified() || !regularTable.hasPartitions()) {
                            if (!regularTable.hasPartitions()) {
                                if (autoIncrement) {
                                    // Move the AUTO_INCREMENT clause after the tablespace
                                    int indexOfAutoincretment = ddl.toString().indexOf("AUTO_INCREMENT =");
                                    createTableStmt = createTableStmt.append(" TABLESPACE ").append(tableSpace.getName()).append(" ").append(ddl.substring(indexOfAutoincretment, ddl.toString().length()));
                                    String newDdl = ddl.substring(0, indexOfAutoincretment);
                                    ddl.setLength(0);
                                    ddl.append(newDdl);
                                } else {
                                    createTableStmt = createTableStmt.append(" TABLESPACE ").append(tableSpace.getName());
                                }
                            } else {
                                createTableStmt = createTableStmt.append(" TABLESPACE ").append(tableSpace.getName());
                            }
                        }
                    }
                    hasPartitions = true;
                }
            } catch (DBException e) {
                // If the tablespace lookup fails, the error is logged and the statement is built
                // without a TABLESPACE clause.
                log.error(e);
            }
            StringBuilder pgRealizationSQL = new StringBuilder();
            if (table instanceof KingbaseTable) {
                KingbaseTable pgTable = (KingbaseTable) table;

                if(!isDetail) {
                    boolean hasPartitionKey = false;
                    boolean hasParentTables = false;
                    hasPartitionKey=!CommonUtils.isEmpty(pgTable.getPartitionKey());
                    try {
                        // Load parent tables
                        List<KingbaseTableInheritance> superInherits = pgTable.getSuperInheritance(monitor);

                        // Partitions get no INHERITS clause, even though their parent shows up in
                        // the inheritance list.
                        hasParentTables = !CommonUtils.isEmpty(superInherits) && !table.isPartition();
                        // If INHERITS or PARTITION BY will be written, the rowid option is taken
                        // out of ddl. It is appended again after those clauses, so it ends up at
                        // the end of the statement.
                        if ((hasParentTables || hasPartitionKey) && rowidColumn) {
                            int index = ddl.indexOf("WITH (\"rowid\"=noidx)");
                            ddl.replace(index,index+"WITH (\"rowid\"=noidx)".length(),"");
                        }
                        if (hasParentTables) {
                            pgRealizationSQL.append("\nINHERITS (");
                            for (int i = 0; i < superInherits.size(); i++) {
                                if (i > 0) {
                                    pgRealizationSQL.append(",");
                                }
                                KingbaseTableBase parent = superInherits.get(i).getAssociatedEntity();
                                // The "useFQN" option defaults to true. When it is on and the
                                // parent is a qualified object, the schema-qualified name is used;
                                // otherwise the parent's quoted identifier is.
                                pgRealizationSQL.append(CommonUtils.getOption(options, "useFQN", true) && parent instanceof DBPQualifiedObject
                                    ? ((DBPQualifiedObject) parent).getFullyQualifiedName(DBPEvaluationContext.DDL)
                                    : DBUtils.getQuotedIdentifier(parent));
                            }
                            pgRealizationSQL.append(")");
                            // With a partition key as well, the rowid option is added after
                            // PARTITION BY instead, so it is written only once.
                            if(!hasPartitionKey && rowidColumn) {
                                pgRealizationSQL.append(" ").append("WITH (\"rowid\"=noidx)");
                            }
                            // INHERITS goes in front of any WITH and TABLESPACE text already in
                            // the builder.
                            createTableStmt.insert(0,pgRealizationSQL.toString());
                        }
                    } catch (DBException e) {
                        log.error(e);
                    }
                    if(hasPartitionKey  ){
                        if(autoIncrement){
                            // Here the PARTITION BY key, the WITH and TABLESPACE text built so
                            // far, and the AUTO_INCREMENT tail are joined in that order. ddl is
                            // then cut back in the same way as for a table without partitions.
                            int indexOfAutoincretment =ddl.toString().indexOf("AUTO_INCREMENT =");
                            pgRealizationSQL = pgRealizationSQL.append("\nPARTITION BY ").append(pgTable.getPartitionKey()).append(" ")
                                    .append(createTableStmt.toString()).append(" ").append(ddl.substring(indexOfAutoincretment,ddl.toString().length()));
                            String newDdl = ddl.substring(0,indexOfAutoincretment);
                            ddl.setLength(0);
                            ddl.append(newDdl);
                        }else{
                            pgRealizationSQL = pgRealizationSQL.append("\nPARTITION BY ").append(pgTable.getPartitionKey());
                        }
                        // Loads the table's own oid, partition type, key and interval. This node
                        // becomes the root of the tree built below.
                        TablePartitionEntity nodeEntity = getSourceDataPartionTable(monitor,pgTable);
                        // A non-empty interval expression adds INTERVAL(...) right after the
                        // partition key.
                        if(!nodeEntity.getIntervalExpre().equals("")){
                            pgRealizationSQL = pgRealizationSQL.append(" INTERVAL(").append(nodeEntity.getIntervalExpre())
                                    .append(")");
                        }
                        if(rowidColumn) {
                            pgRealizationSQL = pgRealizationSQL.append(" ").append("WITH (\"rowid\"=noidx)");
                        }

                        // Build the partition tree
                        List<TablePartitionEntity> listAllPartentity = getListCombTablePartition(monitor,nodeEntity,pgTable);
                        // Each node is linked to its parent and children by scanning the whole
                        // list, which takes quadratic time in the number of partitions. The root
                        // itself is not in the list, so for its direct children the parent search
                        // finds nothing and the root set just before stays.
                        for(int i=0;i<listAllPartentity.size();i++) {
                            TablePartitionEntity partitionNode = listAllPartentity.get(i);
                            if(partitionNode.getParentOid().equals(nodeEntity.getOid())){
                                partitionNode.setParent(nodeEntity);
                                nodeEntity.addChild(partitionNode);
                            }
                            String parentOid =partitionNode.getParentOid();
                            for(int j=0;j<listAllPartentity.size();j++) {
                                TablePartitionEntity node =listAllPartentity.get(j);
                                if(node.getOid().equals(parentOid)){
                                    partitionNode.setParent(node);
                                    break;
                                }
                            }
                            String oid = partitionNode.getOid();
                            for(int j=0;j<listAllPartentity.size();j++) {
                                TablePartitionEntity node =listAllPartentity.get(j);
                                if(node.getParentOid().equals(oid)){
                                    partitionNode.addChild(node);
                                }
                            }
                        }

                        // Without AUTO_INCREMENT, the PARTITION BY text goes in front of the
                        // WITH/TABLESPACE clauses that were already built. With AUTO_INCREMENT,
                        // those clauses were already put into pgRealizationSQL above, so it
                        // replaces the whole statement.
                        if(!autoIncrement) {
                            createTableStmt = createTableStmt.insert(0, pgRealizationSQL.toString()).append(";\n");
                        }else{
                            createTableStmt = pgRealizationSQL.append(";\n");
                        }
                        // Generate statements
                        List<String> childLists = genesql(nodeEntity,pgTable,copy,schema,tabName,options);
                        for (String infoentity : childLists) {
                            createTableStmt = createTableStmt.append(infoentity).append("\n");
                        }
                    }
                }

                // A partition table gets its own partition expression after the other clauses,
                // unless in detail mode.
                if ((table instanceof KingbaseTablePartition) && !isDetail) {
                    createTableStmt=createTableStmt.append(" ").append(((KingbaseTablePartition) table).getPartitionExpression());
                }
            }
            // The table's own modifiers are appended last, in detail mode too.
            table.appendTableModifiers(monitor, createTableStmt);
        } else if (table instanceof KingbaseTableForeign){
            KingbaseTableForeign foreignTable = (KingbaseTableForeign) table;
            try {
                // A stored server name is used as it stands. Otherwise the loaded server's quoted
                // identifier is used, and with neither the SERVER clause is left out.
                String fsName = foreignTable.getForeignServerName();
                if (CommonUtils.isEmpty(fsName)) {
                    // Ref to server's name
                    KingbaseForeignServer server = foreignTable.getForeignServer(monitor);
                    if (server != null) {
                        fsName = DBUtils.getQuotedIdentifier(server);
                    }
                }

                if (fsName != null) {
                    createTableStmt.append("\nSERVER ").append(fsName);
                }

                // Options
                String[] foreignOptions = foreignTable.getForeignOptions(monitor);
                // OPTIONS is written only for a non-empty array. KingbaseUtils turns the array
                // into the option list text.
                boolean hasOptions = !ArrayUtils.isEmpty(foreignOptions);
                if (hasOptions) {
                    createTableStmt.append("\nOPTIONS ").append(KingbaseUtils.getOptionsString(foreignOptions));
                }
            } catch (DBException e) {
                log.error(e);
            }
        }
        // Formatting is applied to the assembled clauses only, not to the ddl text passed in.
        return SQLFormatUtils.formatSQL(table.getDataSource(), createTableStmt.toString());
    }

    // Map between partition name and remapped name
    private Map<String,String > partNameMap = new HashMap<>();

    /**
     * Looks up the table by schema and name and fills an entity with its oid, name, kind,
     * partition key and type, and its interval when that is available. Errors are logged, so the
     * caller may get an entity that is empty or only partly filled.
     */
    private TablePartitionEntity getSourceDataPartionTable(DBRProgressMonitor monitor, KingbaseTable pgTable) {
        String schemaName = pgTable.getContainer().getSchema().getName();
        String tablename = pgTable.getName();
        TablePartitionEntity sourceTable = new TablePartitionEntity();
        try {
            try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, pgTable, "Load table inheritance info")){
                // Checks whether the catalog has the get_partintervaldef function in this session.
                // This decides whether the interval column can be selected at all.
                boolean hasPartIntervalDef = JDBCUtils.hasFunctions(systemObject.getSystemObject("_CATALOG"),"get_partintervaldef",session.getExecutionContext(), pgTable.getDataSource());
                String getPartitionTypeSql = "select c.oid, c.relname, c.relkind, " +
                    systemObject.getSystemObject("_GET_PARTKEYDEF") + "(c.oid) as partition_key ";
                // The interval column is only selected outside PG mode and when the catalog has
                // get_partintervaldef. The row loop below repeats the same test before reading
                // "interval_val", so the two checks must stay in step or the column read fails.
                if(!pgTable.getDataSource().getContainer().isPGMode() && hasPartIntervalDef) {
                    getPartitionTypeSql += "," + systemObject.getSystemObject("_PARTINTERVALDEF") + "(c.oid) as interval_val ";
                }
                getPartitionTypeSql += "from " + systemObject.getSystemObject("_CLASS") + " c," + systemObject.getSystemObject("_NAMESPACE") +
                    " n where n.oid=c.relnamespace and n.nspname=? and c.relname=?";
                try (JDBCPreparedStatement dbStat = session.prepareStatement(getPartitionTypeSql)) {
                    dbStat.setString(1, schemaName);
                    dbStat.setString(2, tablename);
                    try (JDBCResultSet dbResult = dbStat.executeQuery()) {
                        if (dbResult != null) {
                            try {
                                // If several rows come back, the last one's values win. With no
                                // rows, the entity keeps its defaults.
                                while (dbResult.next()) {
                                    sourceTable.setOid(dbResult.getString("oid"));
                                    sourceTable.setName(dbResult.getString("relname"));
                                    sourceTable.setKind(dbResult.getString("relkind"));
                                    String partition_key = dbResult.getString("partition_key");
                                    // The type is the text before the first "(", and the key is
                                    // what lies between that "(" and the last ")". For example,
                                    // "RANGE (id)" gives type "RANGE" and key "id". A null key
                                    // gives empty strings for both.
                                    String pType = partition_key==null? "" : partition_key.substring(0, partition_key.indexOf("(")).trim();
                                    String subKey = partition_key==null? "" : partition_key.substring(partition_key.indexOf("(")+1, partition_key.lastIndexOf(")"));
                                    sourceTable.setSubKey(subKey);
                                    // The type is matched without regard to case and stored as the
                                    // matching ktypes label. An unknown type is stored as an empty
                                    // string.
                                    if (pType.equalsIgnoreCase("range")) {
                                        sourceTable.setSubPartType(ktypes[0]);
                                    } else if (pType.equalsIgnoreCase("List")) {
                                        sourceTable.setSubPartType(ktypes[1]);
                                    } else if (pType.equalsIgnoreCase("hash")){
                                        sourceTable.setSubPartType(ktypes[2]);
                                    } else{
                                        sourceTable.setSubPartType("");
                                    }
                                    if(!dataSource.getContainer().isPGMode() && hasPartIntervalDef) {
                                        String interval_part = dbResult.getString("interval_val");
                                        // Only the text between the first "(" and the first ")" is
                                        // kept, so an interval that holds its own parentheses is
                                        // cut at the first inner ")".
                                        interval_part = interval_part==null ? "" : interval_part.substring(interval_part.indexOf("(")+1,interval_part.indexOf(")"));
                                        sourceTable.setIntervalExpre(interval_part);
                                    }
                                }
                            } finally {
                                // The result, statement and session are closed here by hand, and
                                // then again by the enclosing try-with-resources blocks.
                                dbResult.close();
                                dbStat.close();
                                session.close();
                            }
                        }
                    }
                } catch (SQLException e) {
                    // The SQL failure is wrapped so that the outer catch can log it. The method
                    // still returns the entity as it stands.
                    throw new DBCException(e, session.getExecutionContext());
                }
            }
        } catch (DBCException e) {
            log.error(e);
        }
        return sourceTable;
    }


    /**
     * Get the list of all partitions or inheriting tables below the given table, at every level
     * @param monitor progress monitor
     * @param sourceTable entity of the source table
     * @param pgTable table information
     * @return the descendant tables of the source table
     */
    private List<TablePartitionEntity> getListCombTablePartition(DBRProgressMonitor monitor, TablePartitionEntity sourceTable, KingbaseTable pgTable){
        List<TablePartitionEntity> listCombTable = new ArrayList<>();
        String parentOid = sourceTable.getOid();
        // The recursive query starts from rows whose parent is the source table, then keeps adding
        // rows whose parent is a child already found, so every level is returned. The source oid
        // is put into the SQL as a quoted literal, not bound as a parameter.
        String sql = "with recursive le (inhrelid, inhparent, inhseqno) as (select inhrelid, inhparent, inhseqno from "+ systemObject.getSystemObject("_INHERITS") +
            " where inhparent='" + parentOid +  "'"
            + " union all"
            + " select e2.inhrelid, e2.inhparent, e2.inhseqno from " + systemObject.getSystemObject("_INHERITS") + " e2,le e3 where e3.inhrelid=e2.inhparent)"
            + " select le.*, c.relname,c.relkind,c.reltablespace, " + systemObject.getSystemObject("_GET_PARTKEYDEF") +  "(le.inhrelid) as partition_key, "
            +systemObject.getSystemObject("_GET_EXPR") +"(c.relpartbound, c.oid) as partition_expr"
            + " from le left join "+ systemObject.getSystemObject("_CLASS") + " c on c.oid = le.inhrelid"
            + " left join "+ systemObject.getSystemObject("_TABLESPACE") + " s on c.reltablespace = s.oid"
            + " order by le.inhrelid";
        TablePartitionEntity tableentity = new TablePartitionEntity();
        try {
            try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, pgTable, "Load table inheritance info")) {
                try (JDBCPreparedStatement dbStat = session.prepareStatement(sql)) {
                    // When the mysql setting enable_mysql_unionall is "on", it is switched off
                    // just for running this query and reset as soon as executeQuery returns. With
                    // any other value, or none, the session is left as it is.
                    String enableUnionall = dataSource.getMysqlSetting("mysql","enable_mysql_unionall");
                    if(enableUnionall !=null && "on".equals(enableUnionall)){
                        JDBCUtils.executeStatement(session, "set enable_mysql_unionall = false");
                    }
                    try (JDBCResultSet dbResult = dbStat.executeQuery()) {
                        if(enableUnionall !=null && "on".equals(enableUnionall)){
                            JDBCUtils.executeStatement(session, "reset enable_mysql_unionall");
                        }
                        if (dbResult != null) {
                            try {
                                while (dbResult.next()) {
                                    TablePartitionEntity childtable = new TablePartitionEntity();
                                    // On cancel, reading stops and the partitions read so far are
                                    // still returned. The entity created for the current row is
                                    // dropped.
                                    if (monitor.isCanceled())
                                        break;
                                    String oid = dbResult.getString("inhrelid");
                                    childtable.setOid(oid);
                                    String parmoid = dbResult.getString("inhparent");
                                    childtable.setParentOid(parmoid);

                                    String name = dbResult.getString("relname");
                                    childtable.setName(name);
                                    String kind = dbResult.getString("relkind");
                                    childtable.setKind(kind);
                                    long  tblspace = dbResult.getLong("reltablespace");
                                    // A tablespace oid of zero or less means the database default
                                    // tablespace, whose name is looked up. Otherwise the name is
                                    // looked up by oid.
                                    if ( tblspace <= 0) {
                                        childtable.setTableSpace(pgTable.getDatabase().getDefaultTablespace(monitor).getName());
                                    } else {
                                        childtable.setTableSpace(pgTable.getDatabase().getTablespace(monitor,   tblspace).getName());
                                    }

                                    String expression = dbResult.getString("partition_expr");
                                    String subKey = dbResult.getString("partition_key");
                                    if(expression != null && !expression.equals("")){
                                        // List and hash bounds keep everything between the first
                                        // "(" and the last ")". For example "FOR VALUES IN
                                        // ('a','b')" gives "'a','b'". Range bounds are split on
                                        // ") TO (" into a lower and an upper value. Any other bound
                                        // text, apart from "default", sets neither field.
                                        if(expression.contains("FOR VALUES IN") || expression.contains("FOR VALUES WITH")){   //LIST ,HASH
                                            String minOrvalue = expression.substring(expression.indexOf("(")+1,expression.lastIndexOf(")"));
                                            childtable.setExpression(minOrvalue);
                                        } else if(expression.contains("FOR VALUES FROM")){
                                            // Example: "FOR VALUES FROM (1) TO (10)" splits into
                                            // "FOR VALUES FROM (1" and "10)". That gives a minimum
                                            // of "1" and a maximum of "10".
                                            String[] boundParts = expression.split("\\) TO \\(");
                                            String minValue = boundParts[0].substring(boundParts[0].indexOf("(")+1);
                                            String maxValue = boundParts[1].substring(0,boundParts[1].lastIndexOf(")"));
                                            childtable.setMinValueStr(minValue);
                                            childtable.setMaxValueStr(maxValue);
                                        } else if(expression.equalsIgnoreCase("default")){
                                            childtable.setExpression("default");
                                        }
                                    }

                                    if(subKey != null && !subKey.equals("")){
                                        // Example: "LIST (region)" gives type "LIST" and key
                                        // "region".
                                        String pType = subKey.substring(0, subKey.indexOf("(")).trim();
                                        // Unlike getSourceDataPartionTable, the sub-key here ends at the first ")",
                                        // not the last one. A key that holds an expression with
                                        // its own parentheses is cut at that point.
                                        String keyColumns = subKey.substring(subKey.indexOf("(")+1,subKey.indexOf(")"));
                                        childtable.setSubKey(keyColumns);
                                        // A type other than range, list or hash leaves the
                                        // sub-partition type unset.
                                        if (pType.equalsIgnoreCase("range")) {
                                            childtable.setSubPartType(ModelMessages.object_editor_range_partition);
                                        } else if (pType.equalsIgnoreCase("List")){
                                            childtable.setSubPartType(ModelMessages.object_editor_list_partition);
                                        } else if (pType.equalsIgnoreCase("hash")) {
                                            childtable.setSubPartType(ModelMessages.object_editor_hash_partition);
                                        }
                                    }
                                    listCombTable.add(childtable);
                                }
                            }catch (DBException e) {
                                // A lookup failure, such as a failed tablespace lookup, is printed
                                // rather than rethrown. The rows added so far stay in the returned
                                // list.
                                e.printStackTrace();
                            } finally {
                                dbResult.close();
                                dbStat.close();
                                session.close();
                            }
                        }
                    }
                } catch (SQLException e) {
                    throw new DBCException(e, session.getExecutionContext());
                }
            }
        }catch (DBCException e) {
            // Query failures are printed, and the method then returns whatever list was built,
            // possibly empty.
            e.printStackTrace();
        }
        return listCombTable;
    }


    /**
     * Generate partition statements
     */
    private List<String> genesql(TablePartitionEntity node, KingbaseTable pgTable, boolean copy, String schema, String tabName, Map<String, Object> options) {
        // Cleared first so that copy names from an earlier call cannot point a new copy's
        // partitions at the wrong parent.
        partNameMap.clear();
        String schemaName = pgTable.getContainer().getSchema().getName();
        List<String> childList = new ArrayList<>();
        // Starts with the root's direct children. Each later pass moves one level down.
        List<TablePartitionEntity> list = node.getChirdren();
        String srcTableName = "";
        // The source table name is read from the first child's parent, which is the root. With no
        // children it stays empty and no statements are produced.
        if(!list.isEmpty()) {
            srcTableName = list.get(0).getParent().getName();
        }
        // Works breadth-first. Each level is written completely before the next, so a parent's
        // copy name is already in partNameMap when its sub-partitions are written. The loop ends
        // when getNextLevelNode is handed an empty level and returns null.
        do {
            for (TablePartitionEntity partitionInfo : list){
                Object value = options == null ? null : options.get("copy_ddl");
                // Only when "copy_ddl" is Boolean true and the connection is R3 is tabName
                // replaced with the parent's name plus "_COPY". For example, parent "orders" gives
                // "orders_COPY", and the new value stays in tabName for the partitions that
                // follow.
                if(value != null && value instanceof Boolean && (boolean)value && dataSource.getContainer().getConnectionConfiguration().isR3()){
                    tabName = partitionInfo.getParent().getName()+"_COPY";
                }
                childList.add(geneSingleParDDL(partitionInfo,schemaName,copy,schema,tabName,srcTableName,options));
            }
            list = getNextLevelNode(list);
        } while (list != null);
        partNameMap.clear();
        return childList;
    }

    /**
     * Get next level node
     */
    private List<TablePartitionEntity> getNextLevelNode(List<TablePartitionEntity> nodes){
        // A non-empty level gives a new list of all its children, which may be empty. Only an
        // empty level gives null, which ends the walk in genesql.
        if(!nodes.isEmpty()) {
            List<TablePartitionEntity> childlist = new ArrayList<>();    //  Gets a level of child nodes
            for (TablePartitionEntity node : nodes) {
                childlist.addAll(node.getChirdren());
            }
            return childlist;
        } else {
            return null;
        }
    }


    //partype is parent table partition type,subKey is sub table partition key
    private String []   ktypes = {ModelMessages.object_editor_range_partition
        ,ModelMessages.object_editor_list_partition
        ,ModelMessages.object_editor_hash_partition};
    /**
     * Index 0, "none", means no sub-partitioning. The other entries are the same labels as in
     * ktypes.
     */
    public String[] subTypes={
        "none"
        ,ModelMessages.object_editor_range_partition
        ,ModelMessages.object_editor_list_partition
        ,ModelMessages.object_editor_hash_partition
    };

    // Generate a partition statement
    private String geneSingleParDDL(TablePartitionEntity partitionInfo, String schemaName, boolean copy, String schema, String tabName, String srcTableName, Map<String,Object> options){
        String ddl = "";
        String partitionName = partitionInfo.getName();
        String value = partitionInfo.getExpression();
        String partype = partitionInfo.getParent().getSubPartType();
        String subPartype = partitionInfo.getSubPartType();
        String subKeyStr = partitionInfo.getSubKey();
        String[] escapeCharacters = EscapeCharacterUtil.getEscapeCharactersByDataSource(dataSource);
        boolean useFullName = CommonUtils.getOption(options, "useFQN", true);
        // Example: with source "sales", copy name "sales_new" and partition "sales_2020", the
        // result is "sales_new_2020_copy"; a partition "p1" becomes "p1_sales_new". String.replace
        // swaps every occurrence of the source name, not only the leading one.
        if(copy){
            String newname = "";
            if(partitionName.startsWith(srcTableName)) {
                newname = partitionName.replace(srcTableName,tabName) + "_copy";
            }else {
                newname = partitionName+ "_" + tabName ;
            }
            String parentTabName = tabName;
            // A parent that was copied earlier in this walk is referred to by its copy name. A
            // first-level partition has no entry and points at tabName, the copied table.
            if(partNameMap.containsKey(partitionInfo.getParent().getName())){
                parentTabName = partNameMap.get(partitionInfo.getParent().getName());
            }

            ddl += "CREATE TABLE " + StringUtil.getObjectName(useFullName, schema, newname, escapeCharacters) + " PARTITION OF "
                + StringUtil.getObjectName(useFullName, schema, parentTabName, escapeCharacters);
            // Records this partition's copy name so that its own sub-partitions, written at the
            // next level, can find it.
            partNameMap.put(partitionName,newname);
        }else{
            // Without copy, the schema of the original table is used, and the schema argument is
            // ignored.
            ddl += "CREATE TABLE " + StringUtil.getObjectName(useFullName, schemaName, partitionName, escapeCharacters) + " PARTITION OF "
                + StringUtil.getObjectName(useFullName, schemaName, partitionInfo.getParent().getName(), escapeCharacters);
        }

        // Any stored bound, whether a list or hash value or a range minimum or maximum, gives a
        // FOR VALUES clause chosen by the parent's partition type. With no bound at all, or the
        // "default" bound, the partition becomes DEFAULT. If the parent type matches none of the
        // three, no bound clause is added.
        if(value!= null &&  !value.equals("") && !value.equals("default") || (partitionInfo.getMinValueStr()!= null &&  !partitionInfo.getMinValueStr().equals("")) || (partitionInfo.getMaxValueStr()!= null &&  !partitionInfo.getMaxValueStr().equals(""))){
            if(ktypes[0].equals(partype)){
                ddl +=" FOR VALUES FROM (" + partitionInfo.getMinValueStr() + ") TO (" +  partitionInfo.getMaxValueStr() + ")";
            } else if(ktypes[1].equals(partype)){
                ddl +=" FOR VALUES IN (" + value +")";
            } else if(ktypes[2].equals(partype)){
                ddl +=" FOR VALUES WITH (" + value +")";
            }
        }else{
            ddl += " DEFAULT";
        }
        // A PARTITION BY clause is added only when the sub type is not "none" and a key is
        // present. The key text is copied in unchanged.
        if(subPartype!= null &&  !subPartype.equals(subTypes[0]) && subKeyStr != null && !subKeyStr.equals("")){
            ddl +=" PARTITION BY ";
            if (subPartype != null && subPartype.equals(ktypes[0])) {
                ddl += "RANGE";
            } else if (subPartype != null && subPartype.equals(ktypes[1])){
                ddl += "LIST";
            } else if (subPartype != null && subPartype.equals(ktypes[2])){
                ddl += "HASH";

            }
            ddl += "("+ subKeyStr +")";
        }

        // The default tablespace, matched without regard to case, is left out. Any other name is
        // written as it stands, without quoting.
        if(partitionInfo.getTableSpace() != null &&  !partitionInfo.getTableSpace().toLowerCase().equals("sys_default")){
            ddl += " TABLESPACE " + partitionInfo.getTableSpace();
        }
        ddl += ";\n";
        return ddl;
    }

    @Override
    public KingbaseTableColumn createTableColumn(DBRProgressMonitor monitor, KingbaseSchema schema, KingbaseTableBase table, JDBCResultSet dbResult) throws DBException
    {
        // Column creation is passed straight to the column constructor; the schema argument is not
        // used here.
        return new KingbaseTableColumn(monitor, table, dbResult);
    }

    /**
     * Init default connection properties. Disables ssl unless it is set.
     */
    @Override
    public void initDefaultSSLConfig(DBPConnectionConfiguration connectionInfo, Map<String, String> props)
    {
        // Only an absent SSL property is set to "false". An explicit value, even an empty one, is
        // left alone.
        if (connectionInfo.getProperty(KingbaseConstants.PROP_SSL) == null) {
            // SSL mode is not set - just disable it
            props.put(KingbaseConstants.PROP_SSL, "false");
        }
    }

    @Override
    public List<KingbasePrivilege> readObjectPermissions(
        DBRProgressMonitor monitor,
        KingbaseTableBase object,
        boolean includeNestedObjects)
        throws DBException
    {
        // Table-level privileges come from the table's ACL. Without nested objects, this list is
        // returned unchanged.
        List<KingbasePrivilege> tablePermissions = KingbaseUtils.extractPermissionsFromACL(monitor, object, object.getAcl());
        if (!includeNestedObjects) {
            return tablePermissions;
        }

        // Copied into a new list before column privileges are added, so the list from the ACL
        // helper is not changed.
        tablePermissions = new ArrayList<>(tablePermissions);
        for (KingbaseTableColumn column : CommonUtils.safeCollection(object.getAttributes(monitor))) {
            // Columns with no ACL and hidden columns add nothing.
            if (column.getAcl() != null && !column.isHidden()) {
                tablePermissions.addAll(column.getPrivileges(monitor, true));
            }
        }
        return tablePermissions;
    }

    @Override
    public Map<String, String> getDataTypeAliases()
    {
        // Returns the shared constant map itself, not a copy.
        return KingbaseConstants.DATA_TYPE_ALIASES_MAP;
    }

    @Override
    public boolean supportsTableStatistics()
    {
        return true;
    }

    @Override
    public boolean supportsEntityMetadataInResults() {
        return false;
    }

    @Override
    public boolean supportsExplainPlan() {
        return true;
    }

    @Override
    public boolean supportsExplainPlanXML() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsExplainPlanVerbose() {
        return true;
    }

    @Override
    public boolean supportsDatabaseDescription() {
        return this.dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsTemporalAccessor()
    {
        return false;
    }

    @Override
    public boolean supportsTeblespaceLocation()
    {
        return this.dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public boolean supportsStoredProcedures()
    {
        return this.dataSource.isServerVersionAtLeast(8, 0);
    }

    @Override
    public String getProceduresSystemTable()
    {
        // The procedures catalog name comes from the system object map, under the "_PROC" key.
        return systemObject.getSystemObject("_PROC");
    }

    @Override
    public String getProceduresOidColumn()
    {
        return "oid";
    }

    /**
     * Builds the WITH clause from the table's storage options. OIDS=TRUE is added when the server
     * supports oids and the hasoids column and the table has oids. The stored rel options are
     * added on servers at 8.2 or later. With no options it returns an empty string.
     */
    public String createWithClause(KingbaseTableRegular regularTable, KingbaseTableBase table) {
        final String lineSeparator = "\n";
        StringBuilder query = new StringBuilder();
        // is syntax v8.2+

        boolean hasOptions = dataSource.isServerVersionAtLeast(8, 2) && regularTable.getRelOptions() != null;
        boolean hasOids = regularTable.getDataSource().getServerType().supportsOids() && regularTable.isHasOids();
        //Does this version support the hasOids column
        hasOids = hasOids && regularTable.getDataSource().getServerType().supportsHasOidsColumn();

        List<String> options = new ArrayList<>();
        if (hasOids) {
            options.add("OIDS=TRUE");
        }
        if (hasOptions) {
            // WITH options
            options.addAll(Arrays.asList(regularTable.getRelOptions()));
        }

        boolean hasParams = !CommonUtils.isEmpty(options);
        if (hasParams) {
            // Example: options "OIDS=TRUE" and "fillfactor=70" give "\nWITH
            // (\n\tOIDS=TRUE,\n\tfillfactor=70\n)", with one option per tab-indented line.
            query.append(lineSeparator).append("WITH (");
            for (int i = 0; i < options.size(); i++) {
                if (i > 0) {
                    query.append(",");
                }
                query.append(lineSeparator).append("\t");
                query.append(options.get(i));
            }
            query.append(lineSeparator).append(")");
        }
        return query.toString();
    }

    /**
     * @return true exist the constraint_pred column
     */
    @Override
    public boolean supportsPGConstraintExpressionColumn() {
        return true;
    }

    /**
     * @return true exist the hasoids column
     */
    @Override
    public boolean supportsHasOidsColumn() {
        return true;
    }

    /**
     * @return true exist and support the database size column in system tables
     */
    @Override
    public boolean supportsDatabaseSize() {
        return false;
    }

    /**
     * @return true alter table in atomic way
     */
    @Override
    public boolean isAlterTableAtomic() {
        return false;
    }

    /**
     * @return true support superuser
     */
    @Override
    public boolean supportsSuperusers() {
        return true;
    }

    /**
     * @return true support roles with create database right
     */
    @Override
    public boolean supportsRolesWithCreateDBAbility() {
        // Follows supportsRoles, so it is true only on servers at 8.0 or later unless a subclass
        // overrides either method.
        return supportsRoles();
    }

    /**
     * @return true support the serial type
     */
    @Override
    public boolean supportSerialTypes() {
        return true;
    }

    /**
     * @return true support the backslash escape in string ,like "abc\n"
     */
    @Override
    public boolean supportsBackslashStringEscape() {
        return false;
    }

    /**
     * @return true support the typecategory column
     */
    @Override
    public boolean supportsTypeCategory() {
        return dataSource.isServerVersionAtLeast(8, 0);
    }

}
