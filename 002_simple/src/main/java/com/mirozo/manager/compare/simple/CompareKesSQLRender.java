/*
 * Generates a SQL script that would bring the objects of a compared target Kingbase tree in line
 * with the source tree, and writes it, formatted, to a PrintWriter. writeProperties walks the
 * report lines in order, takes node 0 of each line as the source and the later nodes as the
 * target, and skips folder lines and lines without a difference. A line with only a target object
 * gets a DROP from getTargetToSourceDDL, one with only a source object gets CREATE statements from
 * getSourceToTargetDDL (tables through getTableDDL), and one with both gets ALTER statements from
 * getCompareAttributesDDL. The target schema name and the last source and target objects carry
 * over from line to line, and all output collects in one StringBuilder field before it is
 * formatted once at the end.
 */
package com.mirozo.manager.compare.simple;

import com.mirozo.manager.model.KingbaseDBLink;
import com.mirozo.manager.model.KingbaseDataType;
import com.mirozo.manager.model.KingbaseDatabase;
import com.mirozo.manager.model.KingbaseFunction;
import com.mirozo.manager.model.KingbaseIndex;
import com.mirozo.manager.model.KingbaseMaterializedView;
import com.mirozo.manager.model.KingbasePackage;
import com.mirozo.manager.model.KingbaseProcedure;
import com.mirozo.manager.model.KingbaseRole;
import com.mirozo.manager.model.KingbaseSchema;
import com.mirozo.manager.model.KingbaseSequence;
import com.mirozo.manager.model.KingbaseSynonym;
import com.mirozo.manager.model.KingbaseTableBase;
import com.mirozo.manager.model.KingbaseTableColumn;
import com.mirozo.manager.model.KingbaseTableConstraint;
import com.mirozo.manager.model.KingbaseTableConstraintColumn;
import com.mirozo.manager.model.KingbaseTableForeignKey;
import com.mirozo.manager.model.KingbaseTableForeignKeyColumn;
import com.mirozo.manager.model.KingbaseTableRegular;
import com.mirozo.manager.model.KingbaseTablespace;
import com.mirozo.manager.model.KingbaseTrigger;
import com.mirozo.manager.model.KingbaseView;
import com.mirozo.manager.model.KingbaseViewBase;
import com.mirozo.manager.model.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseFolder;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseNode;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.sql.format.SQLFormatUtils;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.model.struct.rdb.DBSManipulationType;
import org.jkiss.utils.CommonUtils;

/**
 * Turns report lines into DDL text where node 0 of the report is the source and the statements aim
 * to make the target match it, so owners, tablespaces, defaults and types are taken from the
 * source side. The filter settings decide whether owner and tablespace statements are written at
 * all.
 */
public class CompareKesSQLRender {
    /**
     * Holds the whole script for one writeProperties call; the helpers return their own strings,
     * which are appended here. transient keeps it out of Java serialization, and because there is
     * one buffer per instance, calls to writeProperties on the same instance must not overlap.
     */
    private transient StringBuilder sqlBuilder = new StringBuilder(100);

    /**
     * 写DDL语句到文件
     *
     * @param report
     * @param settings
     * @param writer
     * @throws DBException
     */
    public void writeProperties(CompareKesReport report, CompareKesObjectsSettings settings,
                                PrintWriter writer) throws DBException {
        // Clearing first means a second call on the same instance starts from an empty script
        // instead of repeating the previous output.
        sqlBuilder.setLength(0);
        // Each report line carries one node slot per compared root, indexed like
        // report.getNodes(); the loop below reads a null slot as the object being absent on that
        // side.
        List<CompareKesReportLine> reportLineList = report.getReportLines();
        //节点总数
        int reportLinesSize = reportLineList.size();
        //对比节点数
        int objectCount =report.getNodes().size();
        // The header names node 0 as the source and node 1 as the target, so the report needs at
        // least two nodes; with fewer, get(1) throws IndexOutOfBoundsException before any line is
        // read.
        sqlBuilder.append("/**\n\n");
        sqlBuilder.append("With ").append(report.getNodes().get(0).getName())
                .append(" as the source object,the difference between ");
        sqlBuilder.append(report.getNodes().get(0).getName()).append(" and ").
                append(report.getNodes().get(1).getName()).append(".\n\n");
        sqlBuilder.append("*/\n\n");
        // Starts as null and is overwritten by the loop but not reset to null: each target object
        // whose parent is a schema sets it, and that value then applies to the following lines
        // until another such object is met.
        String targetSchema = null;
        // A target root that is a schema gives the schema before any line is seen, so source-only
        // objects listed first are still created in it.
        DBSObject targetRoot = report.getNodes().get(1).getObject();
        if (targetRoot instanceof KingbaseSchema) {
            targetSchema = targetRoot.getName();
        }
        // Both are declared outside the loop, so a value stays from one line to the next unless
        // the inner loop reaches that slot and overwrites it.
        DBSObject sourceProperties = null;
        DBSObject targetProperties = null;
        // One no-op monitor is shared by every metadata lookup below, so the reads run without
        // progress display or cancellation.
        VoidProgressMonitor monitor = new VoidProgressMonitor();
        // Lines are handled in report order and their statements are appended in that same order,
        // so the order of CREATE, DROP and ALTER statements in the script follows the report's
        // order of objects.
        for (int j = 0; j < reportLinesSize; j++) {
            CompareKesReportLine line = reportLineList.get(j);
            // Folder lines only group objects and a line without a difference needs no statement,
            // so either kind of line is skipped.
            boolean isOnlyStructure = line.structure instanceof DBNDatabaseFolder || !line.hasDifference;
            if(!isOnlyStructure) {
                //遍历源对象和目标对象，遇到文件夹节点时停止
                for (int k = 0; k < objectCount
                        && (line.nodes[k]==null || !(line.nodes[k].getObject() instanceof DBNDatabaseFolder )); k++) {
                    // Slot 0 feeds sourceProperties and each slot after it feeds targetProperties,
                    // so with more than two nodes the last slot read is the target used below.
                    if (k==0){
                        if(line.nodes[k]==null){
                            sourceProperties = null;
                        }else {
                            sourceProperties = line.nodes[k].getObject();
                        }
                    }else {
                        if(line.nodes[k]==null){
                            targetProperties = null;
                        }else {
                            targetProperties = line.nodes[k].getObject();
                            // Objects whose parent is not a KingbaseSchema leave targetSchema as
                            // an earlier line set it; e.g. a target table sales.orders sets it to
                            // sales, and a source-only column on a later line is then added to a
                            // table in sales.
                            if(targetProperties.getParentObject()!=null && targetProperties.getParentObject() instanceof KingbaseSchema){
                                targetSchema =  targetProperties.getParentObject().getName();
                            }
                        }
                    }
                }
                // Example: a table present only in the target yields DROP TABLE with its qualified
                // name, one present only in the source yields CREATE TABLE in targetSchema, and
                // one present in both yields only the ALTER statements for the properties that
                // differ.
                if(sourceProperties==null){
                    //仅目标对象存在源对象不存在
                    sqlBuilder.append(getTargetToSourceDDL(targetProperties));
                }else if (targetProperties==null){
                    //仅源对象存在目标对象不存在
                    sqlBuilder.append(getSourceToTargetDDL(sourceProperties,targetSchema,settings,monitor));
                }else {
                    //源对象和目标对象都存在
                    sqlBuilder.append(getCompareAttributesDDL(sourceProperties,
                            targetProperties,line,settings,monitor));
                }
            }
        }
        // Formatting runs once over the whole script, passing the source node's data source; the
        // writer is neither flushed nor closed here, so the caller keeps ownership of it.
        String formatSQL = SQLFormatUtils.formatSQL(
                report.getNodes().get(0).getDataSource(), sqlBuilder.toString());
        writer.write(formatSQL);
    }

    /**
     * 仅源节点存在目标节点不存在
     *
     * @param source
     * @param targetSchema
     * @param settings
     * @param monitor
     * @return
     */
    private String getSourceToTargetDDL(DBSObject source,String targetSchema,
                                        final CompareKesObjectsSettings settings,
                                        final VoidProgressMonitor monitor){
        // Returns an empty string for a null source and for any object type without a branch
        // below, so the caller can append the result without checking it.
        if (source == null) {
            return "";
        }
        StringBuilder ddl = new StringBuilder();
        // Every identifier in this method goes through StringUtil.EscapeString with the
        // double-quote character; sourceName is the bare escaped name, used where no schema prefix
        // belongs.
        String sourceName = StringUtil.EscapeString(source.getName(),"\"",true);
        // With targetSchema sales and source emp, targetObject is the escaped sales, a dot, then
        // the escaped emp; with no schema known yet it is the escaped emp alone.
        String targetObject = targetSchema == null ? StringUtil.EscapeString(source.getName(),"\"",true) :
                StringUtil.EscapeString(targetSchema,"\"",true)+"."+
                        StringUtil.EscapeString(source.getName(),"\"",true);
        // An exception from any branch is printed and the text appended before it is still
        // returned, so the script can hold a partial statement set for that object.
        try {
            // A schema is created by its bare name, so targetSchema plays no part in this branch.
            if(source instanceof KingbaseSchema){
                KingbaseSchema schema = (KingbaseSchema)source;
                ddl.append("CREATE SCHEMA ").append(sourceName).append(";\n\n");
                // Owner statements in every branch are skipped when the settings filter owners,
                // and also when the owner lookup returns null.
                if (!settings.isFilterOwner()) {
                    KingbaseRole owner = schema.getOwner(monitor);
                    if (owner != null) {
                        ddl.append("ALTER SCHEMA ").append(sourceName).append(" OWNER TO ")
                                .append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if(source instanceof KingbaseTableRegular ){
                // getTableDDL appends into the same builder, so its CREATE TABLE, comments,
                // constraints, indexes, owner and tablespace statements become part of this
                // result.
                getTableDDL(source,targetSchema,targetObject,settings,monitor,ddl);
            } else if(source instanceof KingbaseTableColumn){
                // A column whose parent is a KingbaseViewBase gives an empty result instead of an
                // ALTER TABLE.
                if (source.getParentObject() instanceof KingbaseViewBase) {
                    return "";
                }
                // Only the column name and its type name are written, e.g. ALTER TABLE
                // sales.orders ADD COLUMN note varchar; the table name comes from the source
                // column's table.
                KingbaseTableColumn col = (KingbaseTableColumn)source;
                KingbaseTableBase table = col.getTable();
                // The table is qualified with targetSchema here because targetObject was built
                // from the column's name, not the table's.
                ddl.append("ALTER TABLE ").append(StringUtil.EscapeString(targetSchema,"\"",true))
                        .append(".").append(StringUtil.EscapeString(table.getName(),"\"",true));
                ddl.append(" ADD COLUMN ").append(StringUtil.EscapeString(col.getName(),"\"",true));
                ddl.append(" ").append(col.getTypeName());
                ddl.append(";\n\n");
            }else if(source instanceof KingbaseTableConstraint){
                // Column names are escaped and joined with commas and no spaces, so columns id and
                // code become the two escaped names separated by one comma inside the parentheses.
                KingbaseTableConstraint tableConstraint = (KingbaseTableConstraint)source;
                DBSEntityConstraintType constraintType = tableConstraint.getConstraintType();
                List<KingbaseTableConstraintColumn> columns = tableConstraint.getColumns();
                ddl.append("ALTER TABLE ");
                ddl.append(StringUtil.EscapeString(targetSchema,"\"",true))
                        .append(".").append(StringUtil.EscapeString(tableConstraint.getTable().getName(),"\"",true));
                // The constraint keeps its source name in the target.
                String sql = "ADD CONSTRAINT " + StringUtil.EscapeString(tableConstraint.getName(),"\"",true);
                ddl.append(" "+sql);
                String constraintCol = "";
                for (int i = 0; i < columns.size(); i++) {
                    constraintCol += StringUtil.EscapeString(columns.get(i).getName(),"\"",true);
                    if (i < columns.size() - 1) {
                        constraintCol += ",";
                    }
                }
                // The body is chosen by constraint type; primary and unique keys list the joined
                // columns, while a check writes its stored expression instead of the column list.
                if (constraintType == DBSEntityConstraintType.PRIMARY_KEY) {
                    ddl.append(" PRIMARY KEY (" + constraintCol + ")");
                } else if (constraintType == DBSEntityConstraintType.UNIQUE_KEY) {
                    ddl.append(" UNIQUE (" + constraintCol + ")");
                } else if (constraintType == DBSEntityConstraintType.CHECK) {
                    // The check body is the stored expression, as in getTableDDL.
                    ddl.append(" CHECK (" + tableConstraint.getSource() + ")");
                }
                // A disabled source constraint gets DISABLE at the end of the same statement.
                if (!tableConstraint.isEnabled()) {
                    ddl.append(" DISABLE");
                }
                ddl.append(";\n\n");
            }else if(source instanceof KingbaseTableForeignKey){
                // The referencing columns come from getAttributeReferences and are joined the same
                // way as for the other constraints.
                KingbaseTableForeignKey tableConstraint = (KingbaseTableForeignKey)source;
                List<KingbaseTableForeignKeyColumn> columns = tableConstraint.getAttributeReferences(monitor);
                ddl.append("ALTER TABLE ");
                ddl.append(StringUtil.EscapeString(targetSchema,"\"",true))
                        .append(".").append(StringUtil.EscapeString(tableConstraint.getTable().getName(),"\"",true));
                String sql = "ADD CONSTRAINT " + StringUtil.EscapeString(tableConstraint.getName(),"\"",true);
                ddl.append(" "+sql);
                String constraintCol = "";
                for (int i = 0; i < columns.size(); i++) {
                    constraintCol += StringUtil.EscapeString(columns.get(i).getName(),"\"",true);
                    if (i < columns.size() - 1) {
                        constraintCol += ",";
                    }
                }
                ddl.append(" FOREIGN KEY (" + constraintCol + ")");
                // The referenced table is named by its fully qualified DDL name from the source
                // model, so this part is not rewritten to targetSchema.
                ddl.append(" REFERENCES "+tableConstraint.getAssociatedEntity().getFullyQualifiedName(DBPEvaluationContext.DDL));
                // The parenthesised list after the referenced table is built from the names of the
                // constraints returned by getRefConstraints, joined with commas.
                List<DBSEntityConstraint> refCols = tableConstraint.getRefConstraints();
                String refCol = "";
                for (int i = 0; i < refCols.size(); i++) {
                    refCol += StringUtil.EscapeString(refCols.get(i).getName(),"\"",true);
                    if (i < refCols.size() - 1) {
                        refCol += ",";
                    }
                }
                ddl.append("("+refCol+")");
                // Both referential rules are written in this branch, each as the clause text its
                // rule object supplies.
                ddl.append(" ON DELETE "+tableConstraint.getDeleteRule().getClause());
                ddl.append(" ON UPDATE "+tableConstraint.getUpdateRule().getClause());
                // DISABLE and NOVALIDATE are added only when getIsEnable and getIsValidate do not
                // read as true through Boolean.valueOf.
                if (!Boolean.valueOf(tableConstraint.getIsEnable())) {
                    ddl.append(" DISABLE");
                }
                if (!Boolean.valueOf(tableConstraint.getIsValidate())) {
                    ddl.append(" NOVALIDATE");
                }
                ddl.append(";\n\n");
            } else if (source instanceof KingbaseIndex){
                KingbaseIndex index = (KingbaseIndex)source;
                // A primary-key index gives an empty result here, leaving its creation to the
                // constraint's statement.
                if (index.isPrimaryKeyIndex()){
                    return ddl.toString();
                }
                // The server's definition text names the source table as schema.table; that exact
                // text is swapped for targetSchema.table, e.g. public.orders becomes sales.orders,
                // and String.replace changes every occurrence in the text.
                String objectDefinitionText = index.getObjectDefinitionText(monitor, null);
                objectDefinitionText = objectDefinitionText.replace(index.getTable().getSchema().getName()+"."
                                +index.getTable().getName(),
                        targetSchema + "."+index.getTable().getName());
                ddl.append(objectDefinitionText).append(";\n\n");
            }else if (source instanceof KingbaseView){
                KingbaseView view = (KingbaseView) source;
                // The stored definition follows AS unchanged; CREATE OR REPLACE lets the statement
                // run whether or not a view of that name already exists in the target.
                String definition = view.getDefinition();
                ddl.append("CREATE OR REPLACE VIEW ").append(targetObject).append(" AS ").
                        append(definition).append("\n\n");
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = view.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER VIEW ").append(targetObject).append(" OWNER TO ")
                                .append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbaseMaterializedView){
                // A materialized view gets a plain CREATE, then separate ALTER statements for the
                // owner and, unless tablespaces are filtered, for a non-null tablespace.
                KingbaseMaterializedView view = (KingbaseMaterializedView) source;
                String definition = view.getDefinition();
                ddl.append("CREATE MATERIALIZED VIEW ").append(targetObject).append(" AS ").
                        append(definition).append("\n\n");
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = view.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER MATERIALIZED VIEW ").append(targetObject)
                                .append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
                if (!settings.isFilterTablespace()){
                    // Here the tablespace is read as a name string, whereas tables return a
                    // tablespace object.
                    String tbs = view.getTablespace();
                    if (tbs != null){
                        ddl.append("ALTER MATERIALIZED VIEW ").append(targetObject)
                                .append(" SET TABLESPACE ").append(StringUtil.EscapeString(tbs,"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbaseFunction){
                KingbaseFunction func = (KingbaseFunction) source;
                // The definition is fetched in its own try so that a failure there still lets the
                // owner statement below be written.
                try {
                    String definition = func.getObjectDefinitionText(monitor, null);
                    // The source-qualified "schema.name" of the header is replaced by the target name.
                    definition = definition.replace(func.getSchema().getName()+"."+func.getName(),targetObject);
                    ddl.append(definition);
                }catch (DBException e){
                    e.printStackTrace();
                }
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = func.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER FUNCTION ").append(targetObject)
                                .append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbaseProcedure){
                KingbaseProcedure proc = (KingbaseProcedure)source;
                try {
                    String definition = proc.getObjectDefinitionText(monitor, null);
                    // As for functions, the source schema.name in the header text becomes
                    // targetObject before the definition is appended.
                    definition = definition.replace(proc.getSchema().getName()+"."+proc.getName(),targetObject);
                    ddl.append(definition);
                }catch (DBException e){
                    e.printStackTrace();
                }
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = proc.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER PROCEDURE ").append(targetObject)
                                .append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbaseTrigger){
                KingbaseTrigger trigger = (KingbaseTrigger)source;
                // The header is built in parts; with timing BEFORE, types INSERT and UPDATE, table
                // t and type string ROW it reads CREATE OR REPLACE TRIGGER name BEFORE INSERT OR
                // UPDATE ON t FOR EACH ROW, followed by AS and the source text.
                ddl.append("CREATE OR REPLACE TRIGGER ").append(targetObject).append(" ");
                if (trigger.getActionTiming()!=null){
                    ddl.append(trigger.getActionTiming().getName()).append(" ");
                }
                DBSManipulationType[] types = trigger.getManipulationTypes();
                // A null or empty type array leaves the header going straight from the timing to
                // ON.
                if(types != null && types.length > 0) {
                    for (int i = 0; i < types.length; i++) {
                        // Each type is appended through its string form, with OR between
                        // neighbours and none after the last.
                        ddl.append(types[i]).append(" ");
                        if (i < types.length - 1) {
                            ddl.append("OR ");
                        }
                    }
                }
                ddl.append("ON ");
                // The table is named unqualified, both here and in the DISABLE TRIGGER statement
                // below.
                if (trigger.getTableName()!=null){
                    ddl.append(StringUtil.EscapeString(trigger.getTableName(),"\"",true));
                }
                if (trigger.getTypeString()!=null){
                    ddl.append(" FOR EACH ").append(trigger.getTypeString());
                }
                // The closing semicolon and blank lines belong to the AS part, so a trigger
                // without source text ends without them.
                if (trigger.getSrc()!=null){
                    ddl.append(" AS ").append(trigger.getSrc()).append(";\n\n");
                }
                // A disabled source trigger is recreated and then disabled in the same script.
                if(!trigger.isEnabled()){
                    ddl.append("ALTER TABLE ").
                            append(StringUtil.EscapeString(trigger.getTableName(),"\"",true)).append(" DISABLE TRIGGER ").
                            append(targetObject).append(";\n\n");
                }
            }else if (source instanceof KingbaseSequence){
                KingbaseSequence seq = (KingbaseSequence) source;
                // All options come from the sequence's AdditionalInfo, read through the monitor.
                KingbaseSequence.AdditionalInfo info = seq.getAdditionalInfo(monitor);

                ddl.append("CREATE SEQUENCE ").append(targetObject);
                // Increment, start and cache are left out when null, while a null min or max
                // becomes NO MINVALUE or NO MAXVALUE; e.g. increment 1, min null, max 100, start
                // 1, cache null and no cycling give INCREMENT BY 1, NO MINVALUE, MAXVALUE 100,
                // START 1, NO CYCLE.
                if (info.getIncrementBy() != null) {
                    ddl.append("\n\n\tINCREMENT BY ").append(info.getIncrementBy());
                }

                if (info.getMinValue() != null) {
                    ddl.append("\n\n\tMINVALUE ").append(info.getMinValue());
                } else {
                    ddl.append("\n\n\tNO MINVALUE");
                }
                if (info.getMaxValue() != null) {
                    ddl.append("\n\n\tMAXVALUE ").append(info.getMaxValue());
                } else {
                    ddl.append("\n\n\tNO MAXVALUE");
                }

                Number startValue = info.getStartValue();
                if (startValue != null ) {
                    ddl.append("\n\n\tSTART ").append(startValue);
                }
                if (info.getCacheValue() != null) {
                    ddl.append("\n\n\tCACHE ").append(info.getCacheValue());
                }
                // Cycling is stated either way, as CYCLE or NO CYCLE, and its semicolon ends the
                // CREATE SEQUENCE.
                ddl.append("\n\n\t").append(info.isCycled() ? "" : "NO ").append("CYCLE").append(";");
                ddl.append("\n\n");
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = seq.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER SEQUENCE ").append(targetObject)
                                .append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbasePackage){
                KingbasePackage pac = (KingbasePackage) source;
                String def="";
                // isSecdef chooses definer rights; otherwise the package is declared with the
                // caller's rights.
                if(pac.isSecdef()){
                    def = " AUTHID DEFINER";
                } else {
                    def = " AUTHID CURRENT_USER";
                }
                // An empty spec or body source is replaced by a bare END so that each CREATE still
                // has a body after AS.
                String strDefSrc = CommonUtils.isEmpty(pac.getPkgDefSrc()) ? "\n\nEND;" : pac.getPkgDefSrc();
                String strBodySrc = CommonUtils.isEmpty(pac.getPkgBodySrc()) ? "\n\nEND;" : pac.getPkgBodySrc();
                // The spec and the body are two statements on the same name; the spec is written
                // first, then the body text as stored.
                ddl.append("CREATE OR REPLACE PACKAGE ").append(targetObject);
                ddl.append(def);
                ddl.append(" AS ");
                ddl.append(strDefSrc).append(";\n\n");
                ddl.append("CREATE OR REPLACE PACKAGE BODY ").append(targetObject);
                ddl.append(" AS ");
                ddl.append(strBodySrc);
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = pac.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER PACKAGE ").append(targetObject)
                                .append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbaseSynonym){
                KingbaseSynonym syn = (KingbaseSynonym) source;
                // A target schema named public in any letter case makes the synonym public and
                // names it without a schema; any other schema gets the qualified targetObject.
                if(targetSchema.equalsIgnoreCase("public")){
                    ddl.append("CREATE OR REPLACE PUBLIC SYNONYM ").append(StringUtil.EscapeString(source.getName(),"\"",true));
                }else {
                    ddl.append("CREATE OR REPLACE SYNONYM ").append(targetObject);
                }
                ddl.append(" FOR ");
                // The synonym points at the referenced object's schema and name as recorded in the
                // source.
                ddl.append(StringUtil.EscapeString(syn.getRefobjNspname(),"\"",true))
                        .append(".").append(StringUtil.EscapeString(syn.getRefobjName(),"\"",true));
                ddl.append(";\n\n");
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = syn.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER SYNONYM ").append(targetObject)
                                .append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbaseDataType){
                KingbaseDataType type = (KingbaseDataType) source;
                String definition = type.getObjectDefinitionText(monitor, null);
                // The source schema.name in the type's definition is replaced by targetObject, the
                // same rewrite used for functions and procedures.
                definition = definition.replace((type.getSchema().getName()+"."+type.getName())
                        ,targetObject);
                ddl.append(definition).append(";\n\n");
                if (!settings.isFilterOwner()){
                    KingbaseRole owner = type.getOwner(monitor);
                    if (owner != null){
                        ddl.append("ALTER TYPE ").append(targetObject)
                                .append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                        ddl.append(";\n\n");
                    }
                }
            }else if (source instanceof KingbaseDBLink){
                // 数据库链接不生成DDL
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ddl.toString();
    }

    /**
     * 获取table类型的DDL
     *
     * @param source
     * @param targetSchema
     * @param targetObject
     * @param settings
     * @param monitor
     * @param ddl
     */
    public void getTableDDL(DBSObject source,String targetSchema,String targetObject,
                            final CompareKesObjectsSettings settings,
                            final VoidProgressMonitor monitor,StringBuilder ddl){
        // Column comments are gathered while the columns are written and emitted after the CREATE
        // TABLE, because COMMENT ON COLUMN needs the table to exist.
        List<String> columnComments = new ArrayList<>();
        // The cast sits outside the try, so a source that is not a KingbaseTableRegular throws
        // ClassCastException to the caller instead of being printed.
        KingbaseTableRegular table = (KingbaseTableRegular)source;
        try {
            List<? extends KingbaseTableColumn> attributes = table.getAttributes(monitor);
            // Each column is written as escaped name, type name, then NOT NULL and DEFAULT when
            // present, e.g. id int4 NOT NULL,name varchar DEFAULT 'x'; a comma separates columns
            // and none follows the last.
            ddl.append("CREATE TABLE " ).append(targetObject).append("(");
            // With a null or empty column list the statement is just CREATE TABLE name();
            if (attributes != null && attributes.size() > 0) {
                for (int m = 0; m < attributes.size(); m++) {
                    KingbaseTableColumn attribute = attributes.get(m);
                    if (!CommonUtils.isEmpty(attribute.getDescription())) {
                        // Comment text goes through EscapeString with the single-quote character,
                        // as a string literal, while the column name uses the double-quote
                        // character.
                        String colComment = "COMMENT ON COLUMN " + targetObject
                                + "." + StringUtil.EscapeString(attribute.getName(),"\"",true) + " IS "
                                + StringUtil.EscapeString(attribute.getDescription(),"'",true)+";";
                        columnComments.add(colComment);
                    }
                    ddl.append(StringUtil.EscapeString(attribute.getName(),"\"",true)).append(" ").append(attribute.getTypeName());
                    if (attribute.isRequired()) {
                        ddl.append(" NOT NULL");
                    }
                    if (!CommonUtils.isEmpty(attribute.getDefaultValue())){
                        // The default is the server's expression text and is written unchanged.
                        ddl.append(" DEFAULT ").append(attribute.getDefaultValue());
                    }
                    if (m < attributes.size() - 1) {
                        ddl.append(",");
                    }
                }
            }
            ddl.append(");\n\n");
            //表注释
            String description = table.getDescription();
            // The table comment is written right after the CREATE, ahead of the column comments.
            if(!CommonUtils.isEmpty(description)){
                String comment = "COMMENT ON TABLE "+targetObject+" IS "
                        + StringUtil.EscapeString(description,"'",true)+";\n\n";
                ddl.append(comment);
            }
            //字段注释
            if (columnComments.size() > 0) {
                // Column comments come out in the order of the columns they belong to.
                for (String columnComment : columnComments) {
                    ddl.append(columnComment).append("\n\n");
                }
            }
            //表主键 \ 唯一约束 \ 检查约束
            Collection<KingbaseTableConstraint> constraints = table.getConstraints(monitor);
            // Constraints are added with separate ALTER TABLE statements once the columns exist,
            // in the order the collection returns them; the body rules match the standalone
            // constraint branch, but the table is named by targetObject.
            Iterator<KingbaseTableConstraint> iterator = constraints.iterator();
            while (iterator.hasNext()){
                KingbaseTableConstraint tableConstraint = iterator.next();
                DBSEntityConstraintType constraintType = tableConstraint.getConstraintType();
                List<KingbaseTableConstraintColumn> columns = tableConstraint.getColumns();
                String sql = "ALTER TABLE " + targetObject+" ADD CONSTRAINT "
                        + StringUtil.EscapeString(tableConstraint.getName(),"\"",true);
                String constraintCol = "";
                for (int i = 0; i < columns.size(); i++) {
                    constraintCol += StringUtil.EscapeString(columns.get(i).getName(),"\"",true);
                    if(i < columns.size()-1){
                        constraintCol += ",";
                    }
                }
                if(constraintType == DBSEntityConstraintType.PRIMARY_KEY){
                    sql += " PRIMARY KEY (" + constraintCol +")";
                }else if(constraintType == DBSEntityConstraintType.UNIQUE_KEY){
                    sql += " UNIQUE (" + constraintCol +")";
                }else if(constraintType == DBSEntityConstraintType.CHECK){
                    sql += " CHECK (" + tableConstraint.getSource() +")";
                }
                if (!tableConstraint.isEnabled()){
                    sql += " DISABLE";
                }
                sql += ";\n\n";
                ddl.append(sql);
            }
            //表中的索引
            Collection<KingbaseIndex> indexes = table.getIndexes(monitor);
            Iterator<KingbaseIndex> indexIterator = indexes.iterator();
            while (indexIterator.hasNext()){
                KingbaseIndex index = indexIterator.next();
                // The primary-key constraint above already made its index.
                if (index.isPrimaryKeyIndex()) {
                    continue;
                }
                String objectDefinitionText = index.getObjectDefinitionText(monitor, null);
                // Unlike the standalone index branch, the replacement here is the full
                // targetObject, so the index names the table the same way the CREATE TABLE did.
                objectDefinitionText = objectDefinitionText.replace((table.getSchema().getName()+"."
                        +table.getName()),targetObject);
                ddl.append(objectDefinitionText).append(";\n\n");
            }
            //表的所属者
            if (!settings.isFilterOwner()) {
                // The owner is set after the table and its dependent objects have been created.
                KingbaseRole owner = table.getOwner(monitor);
                if (owner != null){
                    ddl.append("ALTER TABLE ").append(targetObject).
                            append(" OWNER TO ").append(StringUtil.EscapeString(owner.getName(),"\"",true));
                    ddl.append(";\n\n");
                }
            }
            //表空间
            if(!settings.isFilterTablespace()){
                // A null tablespace from the lookup gives no statement, leaving the table where
                // the CREATE put it.
                KingbaseTablespace tbs = table.getTablespace(monitor);
                if (tbs != null){
                    ddl.append("ALTER TABLE ").append(targetObject).append(" SET TABLESPACE ").
                            append(StringUtil.EscapeString(tbs.getName(),"\"",true));
                    ddl.append(";\n\n");
                }
            }
        } catch (Exception e) {
            // A failure in any lookup is printed and leaves whatever was appended so far in ddl,
            // so the caller still receives the partial text.
            e.printStackTrace();
        }

    }

    /**
     * 仅目标节点存在源节点不存在
     *
     * @param targetObj
     * @return
     */
    private String getTargetToSourceDDL(DBSObject targetObj){
        // Returns an empty string for null input and for any type without a branch, such as a
        // database.
        if (targetObj == null) {
            return "";
        }
        StringBuilder ddl = new StringBuilder();
        String targetName = StringUtil.EscapeString(targetObj.getName(),"\"",true);
        // Drop statements name the object by the target's own fully qualified DDL name, so
        // targetSchema plays no part; only the schema is dropped by its bare escaped name.
        if(targetObj instanceof KingbaseSchema){
            ddl.append("DROP SCHEMA ").append(targetName).append(";\n\n");
        }else if(targetObj instanceof KingbaseTableRegular){
            KingbaseTableRegular table = (KingbaseTableRegular)targetObj;
            ddl.append("DROP TABLE ").append(table.getFullyQualifiedName(DBPEvaluationContext.DDL))
                    .append(";\n\n");
        }else if(targetObj instanceof KingbaseView){
            KingbaseView view = (KingbaseView) targetObj;
            ddl.append("DROP VIEW ").append(view.getFullyQualifiedName(DBPEvaluationContext.DDL))
                    .append(";\n\n");
        }else if(targetObj instanceof KingbaseMaterializedView){
            KingbaseMaterializedView view = (KingbaseMaterializedView) targetObj;
            ddl.append("DROP MATERIALIZED VIEW ").append(view.getFullyQualifiedName(DBPEvaluationContext.DDL))
                    .append(";\n\n");
        }else if(targetObj instanceof KingbaseFunction){
            KingbaseFunction func = (KingbaseFunction) targetObj;
            ddl.append("DROP FUNCTION ").append(func.getFullyQualifiedName(DBPEvaluationContext.DDL))
                    .append(";\n\n");
        }else if(targetObj instanceof KingbaseProcedure){
            KingbaseProcedure proc = (KingbaseProcedure) targetObj;
            ddl.append("DROP PROCEDURE ").append(proc.getFullyQualifiedName(DBPEvaluationContext.DDL))
                    .append(";\n\n");
        }else if(targetObj instanceof KingbaseTrigger){
            KingbaseTrigger trigger = (KingbaseTrigger) targetObj;
            ddl.append("DROP TRIGGER ").append(trigger.getFullyQualifiedName(DBPEvaluationContext.DDL)).
                    append(";\n\n");
        }else if(targetObj instanceof KingbaseSequence){
            KingbaseSequence seq = (KingbaseSequence) targetObj;
            ddl.append("DROP SEQUENCE ").append(seq.getFullyQualifiedName(DBPEvaluationContext.DDL)).append(";\n\n");
        }else if(targetObj instanceof KingbasePackage){
            KingbasePackage pac = (KingbasePackage) targetObj;
            ddl.append("DROP PACKAGE ").append(pac.getFullyQualifiedName(DBPEvaluationContext.DDL)).append(";\n\n");
        }else if(targetObj instanceof KingbaseSynonym){
            KingbaseSynonym syn = (KingbaseSynonym) targetObj;
            ddl.append("DROP SYNONYM ").append(syn.getFullyQualifiedName(DBPEvaluationContext.DDL)).append(";\n\n");
        }else if(targetObj instanceof KingbaseDataType) {
            KingbaseDataType type = (KingbaseDataType) targetObj;
            ddl.append("DROP TYPE ").append(type.getFullyQualifiedName(DBPEvaluationContext.DDL)).append(";\n\n");
        }else if(targetObj instanceof KingbaseDBLink){
            KingbaseDBLink link = (KingbaseDBLink) targetObj;
            ddl.append("DROP  DATABASE LINK ").append(link.getFullyQualifiedName(DBPEvaluationContext.DDL)).append(";\n\n");
        } else if(targetObj instanceof KingbaseTableColumn){
            // A column of a KingbaseViewBase gives an empty result, as on the create side.
            if (targetObj.getParentObject() instanceof KingbaseViewBase) {
                return "";
            }
            KingbaseTableColumn col = (KingbaseTableColumn) targetObj;
            KingbaseTableBase table = col.getTable();
            // The column is dropped from its table named by the table's fully qualified DDL name.
            ddl.append("ALTER TABLE ").append(table.getFullyQualifiedName(DBPEvaluationContext.DDL));
            ddl.append(" DROP COLUMN ").append(StringUtil.EscapeString(col.getName(),"\"",true));
            ddl.append(";\n\n");
        } else if(targetObj instanceof KingbaseTableConstraint){
            // Constraints and foreign keys are dropped the same way, by escaped name on their
            // qualified table.
            KingbaseTableConstraint tableConstraint = (KingbaseTableConstraint)targetObj;
            ddl.append("ALTER TABLE ");
            ddl.append(tableConstraint.getTable().getFullyQualifiedName(DBPEvaluationContext.DDL));
            ddl.append(" DROP CONSTRAINT "+StringUtil.EscapeString(tableConstraint.getName(),"\"",true));
            ddl.append(";\n\n");
        } else if(targetObj instanceof KingbaseTableForeignKey){
            KingbaseTableForeignKey tableConstraint =(KingbaseTableForeignKey)targetObj;
            ddl.append("ALTER TABLE ");
            ddl.append(tableConstraint.getTable().getFullyQualifiedName(DBPEvaluationContext.DDL));
            ddl.append(" DROP CONSTRAINT "+StringUtil.EscapeString(tableConstraint.getName(),"\"",true));
            ddl.append(";\n\n");
        } else if (targetObj instanceof KingbaseIndex){
            KingbaseIndex index = (KingbaseIndex)targetObj;
            // A primary-key index gives an empty result, matching the create side that skips such
            // indexes.
            if (index.isPrimaryKeyIndex()){
                return ddl.toString();
            }
            ddl.append("DROP INDEX ").append(index.getFullyQualifiedName(DBPEvaluationContext.DDL)).append(";\n\n");
        }
        return ddl.toString();
    }

    /**
     * The role's name; null when the lookup found no role.
     */
    private static String getOwnerName(KingbaseRole owner) {
        return owner == null ? null : owner.getName();
    }

    /**
     * 源对象与目标对象比较属性差异
     *
     * @param sourceProperties
     * @param targetProperties
     * @param line
     * @param settings
     * @param monitor
     */
    private String getCompareAttributesDDL(DBSObject sourceProperties,DBSObject targetProperties,
                                           final CompareKesReportLine line,final CompareKesObjectsSettings settings,
                                           final VoidProgressMonitor monitor){
        // Returns an empty string when either side is null or the line has no difference;
        // otherwise each branch compares one property at a time and writes an ALTER on the target
        // only for those that differ, using the source's value.
        if (sourceProperties == null || targetProperties == null){
            return "";
        }
        StringBuilder ddl = new StringBuilder();
        if(line.hasDifference){
            // Database owners come from getDBA and are compared by role name.
            if (sourceProperties instanceof KingbaseDatabase){
                String sourceOwner ="";
                String targetOwner = "";
                try {
                    // Lookup failures leave the owner as "" for the database, schema and table
                    // branches and null for views and the types after them. A role the lookup
                    // does not find gives null; no source owner gives no statement.
                    sourceOwner = getOwnerName(((KingbaseDatabase) sourceProperties).getDBA(monitor));
                    targetOwner = getOwnerName(((KingbaseDatabase) targetProperties).getDBA(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                // Example: source owner app_owner and target owner dba_role give ALTER DATABASE
                // with the target's name OWNER TO app_owner; equal names or filtered owners give
                // nothing.
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER DATABASE ").append(StringUtil.EscapeString(targetProperties.getName(),"\"",true));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true)).append(";\n\n");
                }
                String sourceTablespace = "";
                String targetTablespace = "";
                try {
                    // The default tablespace names are read on both sides; if a lookup throws, the
                    // names keep their earlier values and the comparison below uses them.
                    sourceTablespace =  ((KingbaseDatabase) sourceProperties).getDefaultTablespace(monitor).getName();
                    targetTablespace =  ((KingbaseDatabase) targetProperties).getDefaultTablespace(monitor).getName();
                }catch (DBException e){
                    e.printStackTrace();
                }
                // A differing name moves the target database to the source's default tablespace
                // unless tablespaces are filtered.
                if(!sourceTablespace.equals(targetTablespace) && !settings.isFilterTablespace()){
                    ddl.append("ALTER DATABASE ").append(StringUtil.EscapeString(targetProperties.getName(),"\"",true));
                    ddl.append(" SET TABLESPACE ").append(StringUtil.EscapeString(sourceTablespace,"\"",true)).append(";\n\n");
                }
            }else  if (sourceProperties instanceof KingbaseSchema) {
                String sourceOwner ="";
                String targetOwner = "";
                try {
                    sourceOwner = getOwnerName(((KingbaseSchema) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseSchema) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER SCHEMA ").append(StringUtil.EscapeString(targetProperties.getName(),"\"",true));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true)).append(";\n\n");
                }
            }else if(sourceProperties instanceof KingbaseTableRegular){
                String sourceOwner ="";
                String targetOwner = "";
                try {
                    sourceOwner = getOwnerName(((KingbaseTableRegular) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseTableRegular) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    // Table statements name the target by its own fully qualified DDL name rather
                    // than by targetSchema.
                    ddl.append("ALTER TABLE ").append(((KingbaseTableRegular)targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true)).append(";\n\n");
                }
                String sourceTablespace = "";
                String targetTablespace = "";
                try {
                    sourceTablespace =  ((KingbaseTableRegular) sourceProperties).getTablespace(monitor).getName();
                    targetTablespace =  ((KingbaseTableRegular) targetProperties).getTablespace(monitor).getName();
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(!sourceTablespace.equals(targetTablespace) && !settings.isFilterTablespace()){
                    ddl.append("ALTER TABLE ").append(((KingbaseTableRegular) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" SET TABLESPACE ").append(StringUtil.EscapeString(sourceTablespace,"\"",true)).append(";\n\n");
                }
            }else if(sourceProperties instanceof KingbaseTableColumn){
                if (sourceProperties.getParentObject() instanceof KingbaseViewBase) {
                    return "";
                }
                // Types are compared as type-name strings; e.g. source int8 and target int4 give
                // ALTER COLUMN with TYPE int8, the name written as the source reports it.
                String sourceDataType = ((KingbaseTableColumn) sourceProperties).getDataType().getTypeName();
                String targetDatatype = ((KingbaseTableColumn) targetProperties).getDataType().getTypeName();
                if(!sourceDataType.equals(targetDatatype)){
                    ddl.append("ALTER TABLE ").append(((KingbaseTableColumn) targetProperties).
                            getTable().getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" ALTER COLUMN ").append(StringUtil.EscapeString(targetProperties.getName(),"\"",true));
                    ddl.append(" TYPE ").append(sourceDataType);
                    ddl.append(";\n\n");
                }
                // Only a change in the required flag writes SET NOT NULL or DROP NOT NULL,
                // following the source.
                boolean sourceNotNull = ((KingbaseTableColumn) sourceProperties).isRequired();
                boolean targetNotNull = ((KingbaseTableColumn) targetProperties).isRequired();
                if(sourceNotNull != targetNotNull){
                    ddl.append("ALTER TABLE ").append(((KingbaseTableColumn) targetProperties).
                            getTable().getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" ALTER COLUMN ").append(StringUtil.EscapeString(targetProperties.getName(),"\"",true));
                    ddl.append(sourceNotNull? " SET NOT NULL" : " DROP NOT NULL");
                    ddl.append(";\n\n");
                }
                // A null default is treated as "", so null and empty compare equal. The source
                // default is the server's expression text (e.g. 0, 'abc'::text, now()) and is
                // written as it is; no source default drops the target's.
                String sourceDefault = ((KingbaseTableColumn) sourceProperties).getDefaultValue() == null ? "" :
                        ((KingbaseTableColumn) sourceProperties).getDefaultValue();
                String targetDefault = ((KingbaseTableColumn) targetProperties).getDefaultValue()== null ? "" :
                        ((KingbaseTableColumn) targetProperties).getDefaultValue();
                if(!sourceDefault.equals(targetDefault)){
                    ddl.append("ALTER TABLE ").append(((KingbaseTableColumn) targetProperties).
                            getTable().getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" ALTER COLUMN ").append(StringUtil.EscapeString(targetProperties.getName(),"\"",true));
                    ddl.append(sourceDefault.isEmpty() ? " DROP DEFAULT" : " SET DEFAULT " + sourceDefault);
                    ddl.append(";\n\n");
                }
                // Comments use the same null-as-empty rule, so an empty source comment against a
                // non-empty target comment writes an empty literal.
                String sourceComment = ((KingbaseTableColumn) sourceProperties).getDescription() == null ? "" :
                        ((KingbaseTableColumn) sourceProperties).getDescription();
                String targetComment = ((KingbaseTableColumn) targetProperties).getDescription() == null ? "" : ((KingbaseTableColumn)
                        targetProperties).getDescription();
                if(!sourceComment.equals(targetComment)){
                    ddl.append("COMMENT ON COLUMN ").append(((KingbaseTableColumn) targetProperties).
                            getTable().getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(".").append(StringUtil.EscapeString(targetProperties.getName(),"\"",true));
                    ddl.append(" IS ").append(StringUtil.EscapeString(sourceComment,"'",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbaseView){
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbaseView) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseView) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    // getViewType supplies the keyword after ALTER, so the statement matches the
                    // target's kind of view.
                    ddl.append("ALTER ").append(((KingbaseView) targetProperties).getViewType()).append(" ").
                            append(((KingbaseView) targetProperties).getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbaseMaterializedView){
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbaseMaterializedView) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseMaterializedView) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER ").append(((KingbaseMaterializedView) targetProperties).getViewType())
                            .append(" ").append(((KingbaseMaterializedView) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
                String sourceTb =  ((KingbaseMaterializedView) sourceProperties).getTablespace();
                String targetTb = ((KingbaseMaterializedView) targetProperties).getTablespace();
                // getTablespace is null for the database's default tablespace; a source there gets
                // no statement, as in getSourceToTargetDDL.
                if(sourceTb != null && !sourceTb.equals(targetTb) && !settings.isFilterTablespace()){
                    ddl.append("ALTER ").append(((KingbaseMaterializedView) targetProperties).getViewType())
                            .append(" ").append(((KingbaseMaterializedView) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" SET TABLESPACE ").append(StringUtil.EscapeString(sourceTb,"\"",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbaseFunction){
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbaseFunction) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseFunction) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER FUNCTION ").append(((KingbaseFunction) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbaseProcedure){
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbaseProcedure) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseProcedure) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER PROCEDURE ").append(((KingbaseProcedure) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbaseSequence){
                // Each option is compared with Objects.equals, so two nulls count as equal, and
                // each differing option gets its own ALTER SEQUENCE carrying the source value.
                try {
                    KingbaseSequence.AdditionalInfo sourceInfo = ((KingbaseSequence) sourceProperties)
                            .getAdditionalInfo(monitor);
                    KingbaseSequence.AdditionalInfo targetInfo = ((KingbaseSequence) targetProperties)
                            .getAdditionalInfo(monitor);
                    // Example: source start 1 and target start 100 give ALTER SEQUENCE with the
                    // target's name START 1.
                    if(!Objects.equals(sourceInfo.getStartValue(), targetInfo.getStartValue())){
                        ddl.append("ALTER SEQUENCE ").append(((KingbaseSequence) targetProperties).
                                getFullyQualifiedName(DBPEvaluationContext.DDL));
                        ddl.append(" START ").append(sourceInfo.getStartValue()).append(";\n\n");
                    }
                    if(!Objects.equals(sourceInfo.getMinValue(), targetInfo.getMinValue())){
                        ddl.append("ALTER SEQUENCE ").append(((KingbaseSequence) targetProperties).
                                getFullyQualifiedName(DBPEvaluationContext.DDL));
                        ddl.append(" MINVALUE ").append(sourceInfo.getMinValue()).append(";\n\n");
                    }
                    if(!Objects.equals(sourceInfo.getMaxValue(), targetInfo.getMaxValue())){
                        ddl.append("ALTER SEQUENCE ").append(((KingbaseSequence) targetProperties).
                                getFullyQualifiedName(DBPEvaluationContext.DDL));
                        ddl.append(" MAXVALUE ").append(sourceInfo.getMaxValue()).append(";\n\n");
                    }
                    if(!Objects.equals(sourceInfo.getIncrementBy(), targetInfo.getIncrementBy())){
                        ddl.append("ALTER SEQUENCE ").append(((KingbaseSequence) targetProperties).
                                getFullyQualifiedName(DBPEvaluationContext.DDL));
                        ddl.append(" INCREMENT BY ").append(sourceInfo.getIncrementBy()).append(";\n\n");
                    }
                    if(!Objects.equals(sourceInfo.getCacheValue(), targetInfo.getCacheValue())){
                        ddl.append("ALTER SEQUENCE ").append(((KingbaseSequence) targetProperties).
                                getFullyQualifiedName(DBPEvaluationContext.DDL));
                        ddl.append(" CACHE ").append(sourceInfo.getCacheValue()).append(";\n\n");
                    }
                }catch (DBException e){
                    // A failed info lookup skips the remaining option checks but not the owner
                    // check below, which runs in its own try.
                    e.printStackTrace();
                }
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbaseSequence) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseSequence) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER SEQUENCE ").append(((KingbaseSequence) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbasePackage){
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbasePackage) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbasePackage) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER PACKAGE ").append(((KingbasePackage) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbaseSynonym){
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbaseSynonym) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseSynonym) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER SYNONYM ").append(((KingbaseSynonym) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
            }else if (sourceProperties instanceof KingbaseDataType){
                String sourceOwner =null;
                String targetOwner = null;
                try {
                    sourceOwner = getOwnerName(((KingbaseDataType) sourceProperties).getOwner(monitor));
                    targetOwner = getOwnerName(((KingbaseDataType) targetProperties).getOwner(monitor));
                }catch (DBException e){
                    e.printStackTrace();
                }
                if(sourceOwner != null && !sourceOwner.equals(targetOwner) && !settings.isFilterOwner()){
                    ddl.append("ALTER TYPE ").append(((KingbaseDataType) targetProperties).
                            getFullyQualifiedName(DBPEvaluationContext.DDL));
                    ddl.append(" OWNER TO ").append(StringUtil.EscapeString(sourceOwner,"\"",true));
                    ddl.append(";\n\n");
                }
            }
        }
        // An object type without a branch here returns an empty string even when the line reports
        // a difference.
        return ddl.toString();
    }
}
