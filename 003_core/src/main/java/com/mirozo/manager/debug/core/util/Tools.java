/*
 * Builds the anonymous SQL block that starts a debug run for a procedure, function, package,
 * package member or trigger, and finds or creates the workspace folder that holds debug scripts.
 * The two builder methods branch on the runtime type of the debug object. Each branch gathers
 * parameter metadata into DebugInitVar lists, asks a generator (PLSQLUtil, PLMYSQLUtil or
 * PLMSSQLUtil) for a first block, then usually opens a parameter dialog whose OK result replaces
 * that block. Cancelling a dialog yields an empty string, which callers receive in place of SQL.
 * Private and public helpers supply escaped type names, argument defaults and folder-safe names to
 * these paths.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseDataType;
import com.mirozo.manager.model.KingbaseDatabase;
import com.mirozo.manager.model.KingbaseExecutionContext;
import com.mirozo.manager.model.KingbaseFunction;
import com.mirozo.manager.model.KingbaseFunctionParameter;
import com.mirozo.manager.model.KingbaseObject;
import com.mirozo.manager.model.KingbasePackage;
import com.mirozo.manager.model.KingbasePackageFunction;
import com.mirozo.manager.model.KingbasePackageProcedure;
import com.mirozo.manager.model.KingbaseProcedure;
import com.mirozo.manager.model.KingbaseProcedureParameter;
import com.mirozo.manager.model.KingbaseTableColumn;
import com.mirozo.manager.model.KingbaseTrigger;
import com.mirozo.manager.model.ext.KingbaseConstants;
import com.mirozo.manager.model.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionPurpose;
import org.jkiss.dbeaver.model.exec.DBCStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.sql.SQLQuery;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.editors.sql.SQLEditorUtils;
import org.jkiss.utils.CommonUtils;

/**
 * Holds only static methods and declares no fields, so no state is shared between calls.
 */
public class Tools {

    /**
     * Null, the empty string, and "null" or "(null)" in any letter case all become the fixed name
     * ANONYMOUS_BLOCK. Any other value is returned as given, including text that is only
     * whitespace. For example, "(NULL)" becomes ANONYMOUS_BLOCK and "  " stays "  ".
     */
    public static String ifNullToAnonymous(String sql) {
        if (sql == null || "".equals(sql) || "null".equalsIgnoreCase(sql) || "(null)".equalsIgnoreCase(sql))
            sql = "ANONYMOUS_BLOCK"; //$NON-NLS-1$
        return sql;
    }

    /**
     * Returns the block to execute, or "" when the user cancels a dialog, when a package query
     * fails or for a debug object type that no branch handles. Within a branch, the generator
     * output is only a starting text: when parameters exist, the dialog's OK result replaces it.
     */
    public static String makeupAnonymousBlock(IKingbaseDebugObject debugObj) throws DBException {
        // The cast requires a KingbaseDataSource; any other data source throws ClassCastException
        // before any branch runs. The resulting escape characters are passed to every name-quoting
        // call below.
        final String[] escapeCharacter = ((KingbaseDataSource) debugObj.getDataSource()).getEscapeCharacter();
        String sql = "";

        if (debugObj instanceof KingbaseProcedure) {
            List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();

            KingbaseProcedure kingbaseProcedure = (KingbaseProcedure) debugObj;
            String lanName = kingbaseProcedure.getLanname();
            // Parameters are taken in the collection's iteration order, and that order becomes the
            // argument order of the generated call.
            Collection<KingbaseProcedureParameter> collection = kingbaseProcedure.getParameters(null);
            for (int i = 0; i < collection.size(); i++) {
                KingbaseProcedureParameter parameter = (KingbaseProcedureParameter) collection.toArray()[i];

                DebugInitVar var = new DebugInitVar();
                var.setName(parameter.getName());
                var.setDbTypeName(getFullTypeName(escapeCharacter, parameter.getParameterType()));
                var.setModesType(parameter.getParameterKind().toString());
                var.setData(parameter.getDefaultVal());
                var.setDataTypeOid(parameter.getParameterType().getObjectId());
                var.setTypeRelKind(parameter.getParameterType().getTypeRelKind());
                listVar.add(var);
            }

            // languageMode stays "" unless the container runs in mysql database mode. In that mode
            // it takes the server setting declaration_area_resolution. A failed query is only
            // printed and leaves "", so selection falls through to the PL/MSSQL or PL/SQL
            // generator.
            String languageMode = "";
            if (kingbaseProcedure.getDataSource().getContainer().getDatabaseMode().equalsIgnoreCase("mysql")) {
                try {
                    languageMode = JDBCUtils.queryString(kingbaseProcedure.getDataSource().getSession(),
                        "SELECT setting FROM sys_settings WHERE name = 'declaration_area_resolution'");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // R3 connections return the generated text at once, so no parameter dialog is shown
            // even when the procedure has parameters.
            if (debugObj.getDataSource().getContainer().getConnectionConfiguration().isR3()) {
                sql = PLSQLUtil.getAnonySQLForProceduBindParametersForR3(kingbaseProcedure.getSchema().getName(), debugObj.getName(), listVar,
                    escapeCharacter);
                return sql;
            } else {
                // Generator choice checks the MySQL setting first and the routine language plmssql
                // second. PL/SQL is the default for everything else.
                if ("mysql".equalsIgnoreCase(languageMode)) {
                    sql = PLMYSQLUtil.getAnonySQLForProceduBindParameters(kingbaseProcedure.getSchema().getName(), debugObj.getName(), listVar,
                        escapeCharacter);
                } else {
                    if ("plmssql".equalsIgnoreCase(lanName))
                        sql = PLMSSQLUtil.getAnonySQLForProceduBindParameters(kingbaseProcedure.getSchema().getName(), debugObj.getName(), listVar,
                            escapeCharacter);
                    else
                        sql = PLSQLUtil.getAnonySQLForProceduBindParameters(kingbaseProcedure.getSchema().getName(), debugObj.getName(), listVar,
                            escapeCharacter);
                }
            }

            // A procedure with no parameters skips the dialog and returns the generator output
            // unchanged.
            if (listVar.size() > 0) {
                SQLQuery sqlStatement = new SQLQuery(kingbaseProcedure.getDataSource(), sql);
                // Builds the form database + "_" + object id + "_". For example, database test
                // with object id 16384 gives "test_16384_". The dialog receives this as its
                // identifier for this object.
                String paramID = (new StringBuilder(String.valueOf(kingbaseProcedure.getDatabase().getName()))).append("_")
                    .append(kingbaseProcedure.getObjectId()).append("_").toString(); //$NON-NLS-1$
                // Each part is escaped separately with the data source escape characters and
                // joined by a dot, giving a schema-qualified name for the dialog to show or use.
                String procedureFullQualifiedName =
                    (new StringBuilder(String.valueOf(StringUtil.escapeStringNew(kingbaseProcedure.getSchema().getName(),escapeCharacter, true))))
                        .append(".").append(StringUtil.escapeStringNew(debugObj.getName(),escapeCharacter, true)).toString(); //$NON-NLS-1$
                if ("mysql".equalsIgnoreCase(languageMode)) {
                    // Unlike the other dialogs, the MySQL dialog also gets the procedure execute
                    // keyword, so it can form the call statement itself.
                    DebugInitParamterPLMySQLDialog dialog = new DebugInitParamterPLMySQLDialog(UIUtils.getActiveShell(),
                        DebugMessages.procedure_parame, procedureFullQualifiedName, PLMYSQLUtil.PROCEDURE_EXECUTE_KEYWORD, listVar, sqlStatement,
                        paramID, escapeCharacter);

                    // OK replaces the generated text with the dialog's block. Cancel sets "",
                    // which tells the caller to abort.
                    if (dialog.open() == Window.OK) {
                        sql = dialog.getAnonymousBlock();
                    } else {
                        sql = "";
                    }
                } else {
                    if ("plmssql".equalsIgnoreCase(lanName)) {
                        DebugInitParamterPLMSSQLDialog dialog =
                            new DebugInitParamterPLMSSQLDialog(UIUtils.getActiveShell(), DebugMessages.procedure_parame, listVar, sqlStatement,
                                paramID, debugObj, procedureFullQualifiedName, escapeCharacter);

                        if (dialog.open() == Window.OK) {
                            sql = dialog.getAnonymousBlock();
                        } else {
                            sql = "";
                        }
                    } else {
                        DebugInitParamterDialog dialog =
                            new DebugInitParamterDialog(UIUtils.getActiveShell(), DebugMessages.procedure_parame, listVar, sqlStatement, paramID,
                                escapeCharacter);
                        if (dialog.open() == Window.OK) {
                            sql = dialog.getAnonymousBlock();
                        } else {
                            sql = "";
                        }
                    }
                }
            }
        } else if (debugObj instanceof KingbaseFunction) {
            // Mirrors the procedure branch, except that the generators also receive the function
            // return type.
            List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();
            KingbaseFunction kingbaseFunction = (KingbaseFunction) debugObj;
            String lanName = kingbaseFunction.getLanname();

            Collection<KingbaseFunctionParameter> collection = kingbaseFunction.getParameters(null);
            for (int i = 0; i < collection.size(); i++) {
                KingbaseFunctionParameter parameter = (KingbaseFunctionParameter) collection.toArray()[i];

                DebugInitVar var = new DebugInitVar();
                var.setName(parameter.getName());
                var.setDbTypeName(getFullTypeName(escapeCharacter, parameter.getParameterType()));
                var.setModesType(parameter.getParameterKind().toString());
                var.setData(parameter.getDefaultVal());
                var.setDataTypeOid(parameter.getParameterType().getObjectId());
                var.setTypeRelKind(parameter.getParameterType().getTypeRelKind());
                listVar.add(var);
            }

            String languageMode = "";
            if (kingbaseFunction.getDataSource().getContainer().getDatabaseMode().equalsIgnoreCase("mysql")) {
                try {
                    languageMode = JDBCUtils.queryString(kingbaseFunction.getDataSource().getSession(),
                        "SELECT setting FROM sys_settings WHERE name = 'declaration_area_resolution'");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // R3 connections again return the generated text directly, without a parameter dialog.
            if (debugObj.getDataSource().getContainer().getConnectionConfiguration().isR3()) {
                sql = PLSQLUtil.getAnonySQLForFunctionBindParametersForR3(kingbaseFunction.getSchema().getName(), debugObj.getName(), listVar,
                    kingbaseFunction.getReturnType(), escapeCharacter);
                return sql;
            } else {
                if ("mysql".equalsIgnoreCase(languageMode)) {
                    sql = PLMYSQLUtil.getAnonySQLForFunctionBindParameters(kingbaseFunction.getSchema().getName(), debugObj.getName(), listVar,
                        kingbaseFunction.getReturnType(), escapeCharacter);
                } else {
                    if ("plmssql".equalsIgnoreCase(lanName)) {
                        //判断平台的兼容性是否是SQLSERVER、函数是否是表值函数
                        if ("m".equalsIgnoreCase(kingbaseFunction.getProkind())) {
                            sql = PLMSSQLUtil.getAnonySQLForTableValuedFunctionBindParameters(kingbaseFunction.getSchema().getName(),
                                debugObj.getName(), listVar, escapeCharacter);
                        } else {
                            sql = PLMSSQLUtil.getAnonySQLForFunctionBindParameters(kingbaseFunction.getSchema().getName(), debugObj.getName(), listVar,
                                kingbaseFunction.getReturnType(), escapeCharacter);
                        }
                    } else {
                        sql = PLSQLUtil.getAnonySQLForFunctionBindParameters(kingbaseFunction.getSchema().getName(), debugObj.getName(), listVar,
                            kingbaseFunction.getReturnType(), escapeCharacter);
                    }
                }
            }

            // The dialog step is the same as for procedures, but it uses the function caption and
            // the function execute keyword.
            if (listVar.size() > 0) {
                SQLQuery sqlStatement = new SQLQuery(kingbaseFunction.getDataSource(), sql);
                String paramID = (new StringBuilder(String.valueOf(kingbaseFunction.getDatabase().getName()))).append("_")
                    .append(kingbaseFunction.getObjectId()).append("_").toString(); //$NON-NLS-1$
                String functionFullQualifiedName =
                    (new StringBuilder(String.valueOf(StringUtil.escapeStringNew(kingbaseFunction.getSchema().getName(),escapeCharacter, true))))
                        .append(".").append(StringUtil.escapeStringNew(debugObj.getName(),escapeCharacter, true)).toString(); //$NON-NLS-1$

                if ("mysql".equalsIgnoreCase(languageMode)) {
                    DebugInitParamterPLMySQLDialog dialog = new DebugInitParamterPLMySQLDialog(UIUtils.getActiveShell(),
                        DebugMessages.function_parame, functionFullQualifiedName, PLMYSQLUtil.FUNCTION_EXECUTE_KEYWORD, listVar, sqlStatement,
                        paramID, escapeCharacter);

                    if (dialog.open() == Window.OK) {
                        sql = dialog.getAnonymousBlock();
                    } else {
                        sql = "";
                    }
                } else {
                    if ("plmssql".equalsIgnoreCase(lanName)) {
                        DebugInitParamterPLMSSQLDialog dialog =
                            new DebugInitParamterPLMSSQLDialog(UIUtils.getActiveShell(), DebugMessages.function_parame, listVar, sqlStatement, paramID,
                                debugObj, functionFullQualifiedName, escapeCharacter);

                        if (dialog.open() == Window.OK) {
                            sql = dialog.getAnonymousBlock();
                        } else {
                            sql = "";
                        }
                    } else {
                        DebugInitParamterDialog dialog =
                            new DebugInitParamterDialog(UIUtils.getActiveShell(), DebugMessages.function_parame, listVar, sqlStatement, paramID,
                                escapeCharacter);
                        if (dialog.open() == Window.OK) {
                            sql = dialog.getAnonymousBlock();
                        } else {
                            sql = "";
                        }
                    }
                }
            }
        } else if (debugObj instanceof KingbasePackage) {
            // A whole package is debugged by listing its member routines, keying them by signature
            // so overloads stay apart, and letting the user choose one in a dialog.
            KingbaseDataSource dataSource = ((KingbasePackage) debugObj).getDataSource();

            // Reaches the database two parent levels up from the package and uses its metadata
            // context. When that context is null, a generic metadata session is opened instead.
            KingbaseExecutionContext context = ((KingbaseDatabase) ((KingbasePackage) debugObj).getParentObject()
                .getParentObject()).getMetaContext();
            JDBCSession session = null;
            KingbasePackage object = (KingbasePackage) debugObj;
            if (context != null)
                session = context.openSession(new VoidProgressMonitor(), DBCExecutionPurpose.META_DDL, "select paramt");
            else {
                session = (JDBCSession) DBUtils.openMetaSession(new VoidProgressMonitor(), dataSource, "select paramt");
            }

            List<DebugInitVar> varList = new ArrayList<DebugInitVar>();
            // The three maps share one key, the member signature: map holds the argument list,
            // mapType the prokind and mapreturnType the escaped return type name.
            Map<String, List<DebugInitVar>> map = new HashMap<String, List<DebugInitVar>>();
            Map<String, String> mapType = new HashMap<String, String>();
            Map<String, String> mapreturnType = new HashMap<String, String>();

            //不放在for循环中搜集objectId信息
            String selectsql = new StringBuilder("select n.*,p.oid as prooid from sys_get_package_function_detail('")//$NON-NLS-1$
                .append(object.getSchema().getName()).append("','").append(debugObj.getName())//$NON-NLS-1$
                .append("') n left join ")//$NON-NLS-1$
                .append(object.getDataSource().getContainer().getSystemObject().getSystemObject("_PROC"))//$NON-NLS-1$
                .append(" p on p.proname=n.proname and p.proargnames=n.proargnames;").toString();//$NON-NLS-1$

            PreparedStatement dbStat = null;
            JDBCResultSet dbResult = null;
            try {
                dbStat = session.prepareStatement(selectsql);
                // Sets a fetch size of 1000 rows for the result read below.
                dbStat.setFetchSize(1000);
                ((DBCStatement) dbStat).executeStatement();
                dbResult = (JDBCResultSet) dbStat.getResultSet();
                String prokind = "";
                //包函数返回类型
                String returnTypeName = "";
                // This value is overwritten on every row. After the loop it holds the last row's
                // return type id, and that value is what getAnonySQL receives.
                Long returnTypeOid = 0L;
                if (dbResult != null) {
                    //添加oid输出，用于获取默认值
                    while (dbResult.next()) {
                        // prooid comes from the left join. It stays null for a row with no match
                        // in the procedure table.
                        String oid = JDBCUtils.safeGetString(dbResult, "prooid");
                        StringBuilder name = new StringBuilder(JDBCUtils.safeGetString(dbResult, "proname"));
                        prokind = JDBCUtils.safeGetString(dbResult, "prokind");
                        List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();
                        // When proargnames is null, no arguments are added and the signature
                        // becomes "()".
                        String[] argNames = (String[]) JDBCUtils.safeGetArray(dbResult, "proargnames");
                        //添加返回类型的typeoid
                        long retTypeId = JDBCUtils.safeGetLong(dbResult, "prorettype");
                        KingbaseDataType returnType = object.getDatabase().getDataType(new VoidProgressMonitor(), retTypeId);
                        returnTypeName = getFullTypeName(escapeCharacter, returnType);
                        returnTypeOid = returnType.getObjectId();

                        String allArgTypes = JDBCUtils.safeGetString(dbResult, "proargtypes");
                        String[] argModes = (String[]) JDBCUtils.safeGetArray(dbResult, "proargmodes");

                        if (argNames != null) {
                            for (int i = 0; i < argNames.length; i++) {
                                DebugInitVar var = new DebugInitVar();
                                var.setName(argNames[i]);

                                // Argument positions passed to getDefaultValue are 1-based, so the
                                // first argument asks for position 1.
                                String defaultValue = getDefaultValue(session, oid, i + 1);
                                var.setData(defaultValue);
                                // When proargmodes is null every argument is IN, and modesType
                                // keeps the "IN" that a new DebugInitVar starts with.
                                if (argModes != null) {
                                    if (argModes[i].equals("i")) {
                                        var.setModesType("IN");
                                    } else if (argModes[i].equals("o")) {
                                        var.setModesType("OUT");
                                    } else if (argModes[i].equals("b")) {
                                        var.setModesType("INOUT");
                                    }
                                }
                                // proargtypes is a space-separated list of type ids, and the i-th
                                // token belongs to the i-th name. For example, "23 25" at i = 1
                                // parses 25.
                                Long typeId = new Long(allArgTypes.split(" ")[i]);
                                KingbaseDataType datatype =
                                    object.getDatabase().getDataType(new VoidProgressMonitor(), typeId);
                                var.setDbTypeName(getFullTypeName(escapeCharacter, datatype));
                                var.setDataTypeOid(typeId);
                                listVar.add(var);
                            }
                        }

                        // Builds the signature suffix. IN arguments show only their type; other
                        // modes are prefixed with the mode. For example, (a IN integer, b OUT
                        // varchar) gives "(integer,OUT varchar)". Rows with the same name and the
                        // same signature overwrite each other in the maps.
                        String loadName = "(";
                        for (int i = 0; i < listVar.size(); i++) {
                            if (i == 0) {
                                if (listVar.get(i).getModesType().equals("IN")) {
                                    loadName += listVar.get(i).getDbTypeName();
                                } else {
                                    loadName += listVar.get(i).getModesType() + " " + listVar.get(i).getDbTypeName();
                                }
                            } else {
                                if (listVar.get(i).getModesType().equals("IN")) {
                                    loadName += "," + listVar.get(i).getDbTypeName();
                                } else {
                                    loadName += "," + listVar.get(i).getModesType() + " " + listVar.get(i).getDbTypeName();
                                }
                            }
                        }
                        loadName += ")";

                        name.append(loadName);
                        mapType.put(name.toString(), prokind);
                        mapreturnType.put(name.toString(), returnTypeName);
                        map.put(name.toString(), listVar);
                    }
                    // An empty map means the package has nothing to debug. The user sees an
                    // information message and "" is returned.
                    if (map.size() > 0) {
                        // 用于区分重载的函数
                        PLSQLDebugPackageParamterDialog dialog =
                            new PLSQLDebugPackageParamterDialog(UIUtils.getActiveShell(), DebugMessages.package_parame, map, mapType);
                        if (dialog.open() == Window.OK) {
                            varList = dialog.getList();
                            // The chosen name is a full signature key. When it ends with ")",
                            // everything from its last "(" on is cut to get the bare member name;
                            // for example, "calc(integer)" gives "calc". The map lookups below
                            // still use the full key.
                            String objectName = dialog.getCheckObjectName();
                            String memberName = objectName;
                            if (objectName.contains("(") && objectName.contains(")")) {
                                if (objectName.lastIndexOf(")") == objectName.length() - 1) {
                                    memberName = memberName.substring(0, objectName.lastIndexOf("("));
                                }
                            }

                            // The member name is quoted with a double quote, while the schema and
                            // package names are passed unescaped to the generator.
                            sql = PLSQLUtil.getAnonySQL(object.getSchema().getName(), object.getName(), varList, mapType.get(objectName),
                                StringUtil.EscapeString(memberName, "\"", true), mapreturnType.get(objectName), returnTypeOid,
                                escapeCharacter);
                        } else {
                            // On cancel, sql is still "" here, so the caller gets an empty block.
                            return sql;
                        }
                    } else {
                        MessageDialog.openInformation(UIUtils.getActiveShell(), DebugMessages.tools_button_tips, DebugMessages.tools_package_nothing_debug);
                        return sql;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return "";
            } catch (DBCException e1) {
                DBWorkbench.getPlatformUI().showError(DebugMessages.error_dialog_title, DebugMessages.sql_execute_error, e1);
                return "";
            } finally {
                if (dbResult != null)
                    dbResult.close();
                try {
                    dbStat.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else if (debugObj instanceof KingbasePackageProcedure) {
            // A single package procedure is built from metadata already held by the object, with
            // no query. It is passed to getAnonySQL with kind "p" and return type id 0.
            KingbasePackageProcedure packagePro = (KingbasePackageProcedure) debugObj;
            List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();
            Map<String, List<DebugInitVar>> map = new HashMap<String, List<DebugInitVar>>();
            Map<String, String> mapType = new HashMap<String, String>();
            Map<String, String> mapreturnType = new HashMap<String, String>();

            String name = packagePro.getName();
            String prokind = packagePro.getProkind();
            // The return type name here is the plain type name from getName, not the escaped,
            // schema-aware name from getFullTypeName.
            String returnTypeName = (packagePro.getDatabase().getDataType(new VoidProgressMonitor(), packagePro.getRetTypeId())).getName();
            listVar = new ArrayList<DebugInitVar>();
            // The modes and type ids follow the same rules as the package branch: index i in
            // argNames matches index i in argModes and in the space-separated type list.
            if (packagePro.getArgNames() != null) {
                for (int i = 0; i < packagePro.getArgNames().length; i++) {
                    DebugInitVar var = new DebugInitVar();
                    var.setName(packagePro.getArgNames()[i]);
                    if (packagePro.getArgModes() != null) {
                        if (packagePro.getArgModes()[i].equals("i")) {

                            var.setModesType("IN");

                        } else if (packagePro.getArgModes()[i].equals("o")) {

                            var.setModesType("OUT");

                        } else if (packagePro.getArgModes()[i].equals("b")) {

                            var.setModesType("INOUT");

                        }
                    }
                    Long typeId = new Long(packagePro.getAllArgTypes().split(" ")[i]);
                    KingbaseDataType datatype = packagePro.getDatabase().getDataType(new VoidProgressMonitor(), typeId);
                    var.setDbTypeName(getFullTypeName(escapeCharacter, datatype));
                    var.setDataTypeOid(typeId);

                    listVar.add(var);
                }
            }
            mapType.put(name, prokind);
            mapreturnType.put(name, returnTypeName);
            map.put(name, listVar);
            // This generated block becomes the dialog's starting statement.
            sql = PLSQLUtil.getAnonySQL(packagePro.getSchema().getName(), packagePro.getKingbasePackage().getName(), listVar, "p", name,
                mapreturnType.get(name), 0L, escapeCharacter);

            if (map.size() > 0) {
                // The dialog receives the generated block together with the same
                // database_objectid_ identifier form used for top-level routines.
                SQLQuery sqlStatement = new SQLQuery(packagePro.getDataSource(), sql);
                String paramID = (new StringBuilder(String.valueOf(packagePro.getDatabase().getName()))).append("_")
                    .append(packagePro.getObjectId()).append("_").toString();
                DebugInitParamterDialog dialog =
                    new DebugInitParamterDialog(UIUtils.getActiveShell(), DebugMessages.procedure_parame, listVar, sqlStatement, paramID,
                        escapeCharacter);
                if (dialog.open() == Window.OK) {
                    sql = dialog.getAnonymousBlock();
                } else {
                    sql = "";
                }
            } else {
                MessageDialog.openInformation(UIUtils.getActiveShell(), DebugMessages.tools_button_tips, DebugMessages.tools_package_nothing_debug);
            }
        } else if (debugObj instanceof KingbasePackageFunction) {
            // Same as the package procedure branch, except that it uses kind "f" and passes the
            // real return type id and escaped return type name.
            KingbasePackageFunction packagePro = (KingbasePackageFunction) debugObj;
            List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();
            Map<String, List<DebugInitVar>> map = new HashMap<String, List<DebugInitVar>>();
            Map<String, String> mapType = new HashMap<String, String>();
            Map<String, String> mapreturnType = new HashMap<String, String>();

            String name = packagePro.getName();
            String prokind = packagePro.getProkind();

            KingbaseDataType returnType = packagePro.getDatabase().getDataType(new VoidProgressMonitor(), packagePro.getRetTypeId());
            String returnTypeName = getFullTypeName(escapeCharacter, returnType);
            Long returnTypeOid = returnType.getObjectId();
            listVar = new ArrayList<DebugInitVar>();
            if (packagePro.getArgNames() != null) {
                for (int i = 0; i < packagePro.getArgNames().length; i++) {
                    DebugInitVar var = new DebugInitVar();
                    var.setName(packagePro.getArgNames()[i]);
                    if (packagePro.getArgModes() != null) {
                        if (packagePro.getArgModes()[i].equals("i")) {

                            var.setModesType("IN");

                        } else if (packagePro.getArgModes()[i].equals("o")) {

                            var.setModesType("OUT");

                        } else if (packagePro.getArgModes()[i].equals("b")) {

                            var.setModesType("INOUT");

                        }
                    }
                    Long typeId = new Long(packagePro.getAllArgTypes().split(" ")[i]);
                    KingbaseDataType datatype = packagePro.getDatabase().getDataType(new VoidProgressMonitor(), typeId);
                    var.setDbTypeName(getFullTypeName(escapeCharacter, datatype));
                    var.setDataTypeOid(typeId);

                    listVar.add(var);
                }
            }
            mapType.put(name, prokind);
            mapreturnType.put(name, returnTypeName);
            map.put(name, listVar);

            sql = PLSQLUtil.getAnonySQL(packagePro.getSchema().getName(), packagePro.getKingbasePackage().getName(), listVar, "f", name,
                mapreturnType.get(name), returnTypeOid, escapeCharacter);

            if (map.size() > 0) {
                SQLQuery sqlStatement = new SQLQuery(packagePro.getDataSource(), sql);
                String paramID = (new StringBuilder(String.valueOf(packagePro.getDatabase().getName()))).append("_")
                    .append(packagePro.getObjectId()).append("_").toString(); //$NON-NLS-1$
                DebugInitParamterDialog dialog =
                    new DebugInitParamterDialog(UIUtils.getActiveShell(), DebugMessages.procedure_parame, listVar, sqlStatement, paramID,
                        escapeCharacter);
                if (dialog.open() == Window.OK) {
                    sql = dialog.getAnonymousBlock();
                } else {
                    sql = "";
                }
            } else {
                MessageDialog.openInformation(UIUtils.getActiveShell(), DebugMessages.tools_button_tips, DebugMessages.tools_package_nothing_debug);
            }
        } else if (debugObj instanceof KingbaseTrigger) {
            // The trigger dialog supplies both the event type and the column values to bind.
            // Cancelling it leaves sql as "".
            KingbaseTrigger trigger = (KingbaseTrigger) debugObj;
            List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();

            PLSQLDebugTriggerParamterDialog dialog = new PLSQLDebugTriggerParamterDialog(UIUtils.getActiveShell(), DebugMessages.trigger_dialog_debug,
                    trigger);
            if (dialog.open() == Window.OK) {
                listVar = dialog.getListVar();
                String triggerType = dialog.getTriggertype();
                // For UPDATE or INSERT, an empty column list stops the run with a message and
                // returns "". Other event types go on even when the list is empty.
                if (triggerType.equals("UPDATE") || triggerType.equals("INSERT")) {
                    if (listVar.size() <= 0) {
                        MessageDialog.openInformation(UIUtils.getActiveShell(), DebugMessages.tools_button_tips,
                            DebugMessages.tools_trigger_nothing_debug);
                        return "";
                    }
                }
                // Containers in PG mode use the PostgreSQL-style trigger generator. All other
                // containers use the standard one.
                if (debugObj.getDataSourceContainer().isPGMode())
                    sql = PLSQLUtil.getAnonyPgSQLForTrigger(trigger.getSchema().getName(), trigger.getTableName(), listVar, triggerType,
                        escapeCharacter);
                else
                    sql = PLSQLUtil.getAnonySQLForTrigger(trigger.getSchema().getName(), trigger.getTableName(), listVar, triggerType, escapeCharacter);
            }

        }
        return sql;
    }

    /**
     * Asks the server for the default text of argument columnIndex of routine oid, through a
     * system function whose name the container resolves. Returns "" when no row comes back, when
     * the value is null or when the query throws.
     */
    public static String getDefaultValue(JDBCSession session, String oid, int columnIndex) {

        String defauleValue = "";
        try {
            StringBuilder sb = new StringBuilder();
            // The oid is inserted without quotes. For example, oid "16390" and index 2 give
            // "(16390,2)". The WHERE clause drops results that begin with NULL, so those also end
            // up as "".
            sb.append("SELECT ").append(session.getDataSource().getContainer().getSystemObject().getSystemObject("_GET_FUNCTION_ARG_DEFAULT"))// $NON-NLS-1$
                .append("(").append(oid).append(",").append(columnIndex).append(") AS default_val").append(" FROM dual WHERE default_val NOT LIKE 'NULL%'");
            defauleValue = JDBCUtils.queryString(session, sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        defauleValue = defauleValue == null ? "" : defauleValue;

        return defauleValue;
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void setDatatypeName(DebugInitVar debugInitVar, KingbaseTableColumn tableColumn) {
        if (debugInitVar == null || tableColumn == null) {
            return;
        }
        String dataTypeName = tableColumn.getFullTypeName();
        // When the column type name is a key of SERIAL_TYPES_MAP, the text "serial" in it is
        // replaced with "int"; for example, a key "bigserial" would become "bigint". This
        // overrides any type name already set on the variable.
        if (KingbaseConstants.SERIAL_TYPES_MAP.containsKey(dataTypeName)) {
            debugInitVar.setDbTypeName(dataTypeName.replace("serial", "int"));
        }
        // The raw column type is used only when no name was set before, so a name that was already
        // there is kept for non-serial columns.
        if (debugInitVar.getDbTypeName() == null) {
            debugInitVar.setDbTypeName(dataTypeName);
        }

    }

    /**
     * A PG-mode variant that handles only procedures and functions; any other object gets "". OUT
     * parameters are left out of the list. With no remaining parameters, the generator output is
     * returned directly.
     */
    public static String makeupAnonymousBlockPG(IKingbaseDebugObject debugObj) throws DBException {
        String sql = "";
        String[] escapeCharacter = ((KingbaseDataSource) debugObj.getDataSource()).getEscapeCharacter();

        if (debugObj instanceof KingbaseProcedure) {
            List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();
            KingbaseProcedure kingbaseProcedure = (KingbaseProcedure) debugObj;
            Collection<KingbaseProcedureParameter> collection = kingbaseProcedure.getParameters(null);
            for (int i = 0; i < collection.size(); i++) {
                KingbaseProcedureParameter parameter = (KingbaseProcedureParameter) collection.toArray()[i];
                String modeType = parameter.getParameterKind().toString();
                //不需要输出参数
                if ("OUT".equalsIgnoreCase(modeType)) {
                    continue;
                }
                DebugInitVar var = new DebugInitVar();
                var.setName(parameter.getName());

                var.setDbTypeName(getFullTypeName(escapeCharacter, parameter.getParameterType()));
                var.setData(parameter.getDefaultVal());
                var.setModesType(parameter.getParameterKind().toString());
                var.setDataTypeOid(parameter.getParameterType().getObjectId());
                listVar.add(var);

            }

            if (listVar.size() > 0) {
                // The dialog starts from an empty statement, and the block it returns on OK
                // becomes the result.
                SQLQuery sqlStatement = new SQLQuery(kingbaseProcedure.getDataSource(), "");
                String paramID = (new StringBuilder(String.valueOf(kingbaseProcedure.getDatabase().getName()))).append("_")
                    .append(kingbaseProcedure.getObjectId()).append("_").toString();
                // The name for the dialog comes from getObjectName with its flag set to true,
                // built from the schema name, the object name and the escape characters.
                String functionFullQualifiedName = StringUtil.getObjectName(true, kingbaseProcedure.getSchema().getName(), debugObj.getName(),
                    escapeCharacter);
                DebugInitParamterPLPGSQLDialog dialog = new DebugInitParamterPLPGSQLDialog(UIUtils.getActiveShell(), DebugMessages.procedure_parame,
                    listVar, sqlStatement, paramID, debugObj, functionFullQualifiedName);

                if (dialog.open() == Window.OK) {
                    sql = dialog.getAnonymousBlock();
                } else {
                    sql = "";
                }
            } else {
                // With no remaining parameters, the empty list goes straight to
                // getAnonySQLForProceduPG.
                sql =
                    PLSQLUtil.getAnonySQLForProceduPG(kingbaseProcedure.getSchema().getName(), debugObj.getName(), listVar, escapeCharacter);
            }
        } else if (debugObj instanceof KingbaseFunction) {
            List<DebugInitVar> listVar = new ArrayList<DebugInitVar>();

            KingbaseFunction kingbaseFunction = (KingbaseFunction) debugObj;
            Collection<KingbaseFunctionParameter> collection = kingbaseFunction.getParameters(null);
            for (int i = 0; i < collection.size(); i++) {
                KingbaseFunctionParameter parameter = (KingbaseFunctionParameter) collection.toArray()[i];

                String modeType = parameter.getParameterKind().toString();
                //不需要输出参数
                if ("OUT".equalsIgnoreCase(modeType)) {
                    continue;
                }
                DebugInitVar var = new DebugInitVar();
                var.setName(parameter.getName());
                var.setDbTypeName(getFullTypeName(escapeCharacter, parameter.getParameterType()));
                var.setModesType(modeType);
                var.setData(parameter.getDefaultVal());
                var.setDataTypeOid(parameter.getParameterType().getObjectId());
                listVar.add(var);
            }
            if (listVar.size() > 0) {
                SQLQuery sqlStatement = new SQLQuery(kingbaseFunction.getDataSource(), "");
                String paramID = (new StringBuilder(String.valueOf(kingbaseFunction.getDatabase().getName()))).append("_")
                    .append(kingbaseFunction.getObjectId()).append("_").toString();
                String functionFullQualifiedName = StringUtil.getObjectName(true, kingbaseFunction.getSchema().getName(), debugObj.getName(),
                    escapeCharacter);
                DebugInitParamterPLPGSQLDialog dialog = new DebugInitParamterPLPGSQLDialog(UIUtils.getActiveShell(), DebugMessages.function_parame,
                    listVar, sqlStatement, paramID, debugObj, functionFullQualifiedName);

                if (dialog.open() == Window.OK) {
                    sql = dialog.getAnonymousBlock();
                } else {
                    sql = "";
                }
            } else {
                // Functions with no remaining parameters also go through getAnonySQLForProceduPG,
                // the same generator used for procedures.
                sql =
                    PLSQLUtil.getAnonySQLForProceduPG(kingbaseFunction.getSchema().getName(), debugObj.getName(), listVar, escapeCharacter);
            }
        }

        return sql;
    }

    /**
     * 获取在脚本目录下创建debug目录
     */
    public static IFolder getFolderByNode(@Nullable IKingbaseDebugObject node) throws CoreException {
        // The project comes from the container's registry when a container exists. Otherwise the
        // workspace's active project is used.
        DBPDataSourceContainer dataSourceContainer = node.getDataSourceContainer();

        IProgressMonitor progressMonitor = new NullProgressMonitor();
        DBPProject project = dataSourceContainer != null ? dataSourceContainer.getRegistry().getProject() : DBWorkbench.getPlatform().getWorkspace()
            .getActiveProject();

        // The first call passes false. When it returns null, the second call passes true, and the
        // auto-folders check below applies only in that case.
        IFolder scriptsFolder = SQLEditorUtils.getScriptsFolder(project, false);
        if (scriptsFolder == null) {
            scriptsFolder = SQLEditorUtils.getScriptsFolder(project, true);
            // Check for auto folders settings
            if (dataSourceContainer != null && dataSourceContainer.getPreferenceStore().getBoolean("script.auto.folders")) {

                IFolder dbFolder = scriptsFolder.getFolder(CommonUtils.escapeFileName(dataSourceContainer.getName()));
                if (dbFolder != null) {
                    if (!dbFolder.exists()) {
                        dbFolder.create(true, true, progressMonitor);
                    }
                    scriptsFolder = dbFolder;
                }
            }
        } else if (!scriptsFolder.exists()) {
            scriptsFolder.create(true, true, progressMonitor);
        }
        // Debug scripts go in a debug folder under that base, and each created level is set to not
        // hidden.
        IFolder folder = scriptsFolder.getFolder("debug");
        if (!folder.exists()) {
            folder.create(true, true, progressMonitor);
            folder.setHidden(false);
        }

        IFolder dataSourceFolder = null;
        //数据库源名称目录
        if (dataSourceContainer != null) {
            // Forbidden characters are removed from the data source name before it is used as a
            // folder name.
            dataSourceFolder = folder.getFolder(getFolderName(dataSourceContainer.getName()));
        }

        if (dataSourceFolder != null && !dataSourceFolder.exists()) {
            dataSourceFolder.create(true, true, progressMonitor);
            dataSourceFolder.setHidden(false);
        }

        // Objects not listed below, such as triggers, go in a folder named default.
        String databaseName = "default";
        if (node instanceof KingbaseProcedure) {
            databaseName = ((KingbaseProcedure) node).getDatabase().getName();
        } else if (node instanceof KingbaseFunction) {
            databaseName = ((KingbaseFunction) node).getDatabase().getName();
        } else if (node instanceof KingbasePackage) {
            databaseName = ((KingbasePackage) node).getDatabase().getName();
        }

        // These separate checks run after the else-if chain. If an object matched more than one
        // listed type, the last match would decide the database name.
        if (node instanceof KingbasePackageFunction) {
            databaseName = ((KingbasePackageFunction) node).getDatabase().getName();
        }
        if (node instanceof KingbasePackageProcedure) {
            databaseName = ((KingbasePackageProcedure) node).getDatabase().getName();
        }

        databaseName = getFolderName(databaseName);
        //Folder 名称不能包含/,\,:,*,?,",<,>,或 | 符号
        if (dataSourceFolder != null) {
            IFolder databaseFolder = dataSourceFolder.getFolder(databaseName);
            if (!databaseFolder.exists()) {
                databaseFolder.create(true, true, progressMonitor);
                databaseFolder.setHidden(false);
            }
            // For example, data source My:Conn and database test give the folder debug/MyConn/test
            // under the scripts base.
            return databaseFolder;
        } else {
            // When there is no data source container, no database folder is made and null is
            // returned, so callers must handle null.
            return null;
        }
    }

    /**
     * Returns true for exactly nine characters: backslash, slash, colon, asterisk, question mark,
     * double quote, less-than, greater-than and vertical bar.
     */
    public static boolean isSpecialWord(char c) {
        if (c == '\\' || c == '/' || c == ':' || c == '*' || c == '?' || c == '"' || c == '<' || c == '>' || c == '|')
            return true;
        return false;
    }

    /**
     * Removes every character that isSpecialWord flags and keeps the rest in order. For example,
     * "db:1/prod" gives "db1prod", and a name made only of flagged characters gives "". A null
     * name throws NullPointerException.
     */
    public static String getFolderName(String name) {
        StringBuilder strb = new StringBuilder();

        for (char c : name.toCharArray()) {
            if (isSpecialWord(c) == false)
                strb.append(c);
        }

        return strb.toString();
    }

    /**
     * 生成触发器调试的提示注释
     * @param dbgObj
     * @return
     */
    public static String makeupTriggerBlock(KingbaseObject dbgObj) {
        // The text starts with "--", so it is an SQL line comment. It combines localized prompts
        // with the fixed English list of events and ends with the trigger name; for example, trg_a
        // gives "... Trigger( trg_a)".
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(DebugMessages.please_enter) //$NON-NLS-1$
            .append("Please enter SQL [UPDATE|INSERT|DELETE],") //$NON-NLS-1$
            .append(DebugMessages.to_trigger).append(" Trigger( ") //$NON-NLS-1$
            .append(dbgObj.getName()).append(")"); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * 判断字符串是否为数字
     * @param word
     * @return
     */
    public static boolean isNum(String word) {
        // Anything Double.parseDouble accepts counts, including "1e3", "NaN", "Infinity", hex
        // floats and text with surrounding spaces. Null or any parse failure is caught and gives
        // false.
        try {
            Double.parseDouble(word);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断字符串是否为整型
     * @param word
     * @return
     */
    public static boolean isInt(String word) {
        // Accepts an optional leading minus followed by one or more digits, with no range limit.
        // For example, "-12" and "007" pass, while "+5", "1.0" and "" fail. Unlike isNum, a null
        // word throws, because the matcher is not guarded.
        Pattern p = Pattern.compile("^-?\\d+$");
        Matcher m = p.matcher(word);
        return m.find();
    }

    /**
     * Gives "" for a null type. Types in the public or pg_catalog schema, matched without regard
     * to case, are returned without a schema. For any other schema, the schema name is always
     * escaped and the type name is escaped only for custom types, joined by a dot; for example,
     * schema app and custom type money_t give the escaped app, a dot, then the escaped money_t.
     */
    private static String getFullTypeName(String[] escapeCharacter, KingbaseDataType datatype) {
        if (datatype == null) {
            return "";
        }
        if ("public".equals(datatype.getSchema().getName().toLowerCase())
            || "pg_catalog".equals(datatype.getSchema().getName().toLowerCase())) {
            return StringUtil.escapeStringNew(datatype.getTypeName(), escapeCharacter, datatype.isCustomDataType());
        }
        return (new StringBuilder(String.valueOf(StringUtil.escapeStringNew(datatype.getSchema().getName(), escapeCharacter, true)))).append(".")
            .append(StringUtil.escapeStringNew(datatype.getTypeName(), escapeCharacter, datatype.isCustomDataType())).toString();
    }
}
