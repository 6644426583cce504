/*
 * Wraps a server-side procedural debugger behind static methods that each build one SQL call to a
 * debugger function and turn its result into plain Java values. Most methods run their SQL through
 * executeSQLQuery, which returns rows as lists of column values; the methods then pull out a first
 * row, a first column parsed as a number or boolean, or the whole list. Two static fields are
 * shared by every caller: hideSchema, the prefix placed before debugger function names, and
 * debug_version. The executeSQLExtension methods set both, so they need to run before calls whose
 * SQL uses hideSchema. The getAnonymousFuncDebugPort methods start a debug target and poll a
 * statement's SQL warnings, once per second, for a PLDBGBREAK message that carries the port the
 * other calls attach to.
 */
package com.mirozo.manager.debug.core.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.time.StopWatch;
import org.eclipse.debug.core.DebugException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * Static-only helper with no instance state; results are raw List and Vector types throughout,
 * which is why rawtypes and unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class KingbaseDebugDAO{  
    
	// Logger shared by every method; each debugger call logs its full SQL text at debug level
	// before running it.
	protected static final Log log = Log.getLog(KingbaseDebugDAO.class);
	
	protected final static int WAIT_TIME_UNIT = 10;
	
	// Evaluates to 30 * 10 = 300.
	protected final static int WAIT_TIME_COUNT = 30 * WAIT_TIME_UNIT;
	
	protected final static int MAX_ROWS = 100;
	
	// When true, most query methods dump their result rows to standard output through printList.
	// It starts false and is static, so a change affects every session in the process.
	protected static boolean debug = false;
	
	// Prefix joined directly to debugger function names, so a non-empty value must end with a dot,
	// as in "plsql_debug.". It stays empty, leaving names unqualified, until one of the
	// executeSQLExtension methods finds the extension.
	protected static String hideSchema = "";
	
	// Stays 0 until executeSQLExtension or executeSQLExtensionPG sees version 1.2 (sets 2) or 1.3
	// and above (sets 3). getObjectKind queries only while it is below 3.
	protected static int debug_version = 0;

	// Mutable holder passed between callers and the port-discovery methods (and the SqlThread they
	// start) to carry result sets and an error out of methods whose return value is already taken
	// by a port or version number.
	public static final class ResultSetRef{
		/**
		 * Backed by a Vector, whose methods are synchronized, so addRs can be called from the
		 * background SqlThread while another thread reads the list.
		 */
		private List<ResultSet> rs = new Vector<ResultSet>();
		/**
		 * The first recorded error. The port methods set a generic message only when this is still
		 * null, so an earlier, more specific error is not overwritten.
		 */
		private Exception e;

		public Exception getE() {
			return e;
		}

		public void setE(Exception e) {
			this.e = e;
		}
		
		public List<ResultSet> getRs() {
			return rs;
		}
		public void setRs(List<ResultSet> rs) {
			this.rs = rs;
		}
		
		public void addRs(ResultSet res) {
			this.rs.add(res);
		}
	}

	// Returns true when the catalog view holds at least one function named PLSQL_OID_DEBUG. A null
	// or closed session gives false. So does a failing query, because executeSQLQuery returns null
	// instead of throwing.
	public static boolean isSupportativeDebug(final JDBCSession con) throws SQLException {
		if (isNullOrClosed(con)) {
			return false;
		}
		String sql = "select OID from V_SYS_PROC where proname='PLSQL_OID_DEBUG'";
		List result = executeSQLQuery(con, sql);
		if (result != null && result.size() > 0) {
			return true;
		}
		return false;
	}
	
	// Same test as isSupportativeDebug, but checks for a relation named SYS_PL_OBJ in v_sys_class.
	public static boolean isSupportativeType(final JDBCSession con) throws SQLException{
		if (isNullOrClosed(con)) {
			return false;
		}
		String sql = "select oid from v_sys_class where relname = 'SYS_PL_OBJ'";
		List result = executeSQLQuery(con, sql);
		if (result != null && result.size() > 0) {
			return true;
		}
		return false;
	}

	// Calls the attach function for the given port and returns the integer from its only column.
	// Returns -2 for a null or closed session and 0 when no row comes back. Unlike the
	// executeSQLQuery-based methods, SQL errors from this method reach the caller.
	public static int plsqlAttachToPort(final JDBCSession session, final long port) throws SQLException, DBCException{
		if (isNullOrClosed(session)) {
			return -2;
		}
		// The port is a long and is concatenated as a number; hideSchema must already hold the
		// prefix found by executeSQLExtension, or the unqualified name is used.
		String sql = "select * from " + hideSchema + "plsql_pldbg_attach_to_port(" + port + ")";
		log.debug("plsqlAttachToPort:::::" + sql);
		JDBCStatement dbStat = session.prepareStatement(sql);
		dbStat.setFetchSize(1000);
		dbStat.executeStatement();
		JDBCResultSet dbResult = dbStat.getResultSet();
		int attachResult = 0;
		if (dbResult != null && dbResult.next()) {
			// With "select * from f(...)" a scalar function's column takes the function's own
			// name, which is why the column is looked up by that name. The value goes through
			// toString and parseInt, so a non-numeric value throws NumberFormatException.
			attachResult = (Integer.parseInt(dbResult.getObject("plsql_pldbg_attach_to_port").toString()));
		}
		return attachResult;
	}
	
	// Same flow as plsqlAttachToPort, using the plmssql attach function and reading the column of
	// the same name.
	public static int plsqlAttachToPortMssql(final JDBCSession session, final long port) throws SQLException, DBCException{
		if (isNullOrClosed(session)) {
			return -2;
		}
		String sql = "select * from " + hideSchema + "plmssql_pldbg_attach_to_port(" + port + ")";
		log.debug("plmssqlAttachToPort:::::"+sql);
		JDBCStatement dbStat = session.prepareStatement(sql);
		dbStat.setFetchSize(1000);
		dbStat.executeStatement();
		JDBCResultSet dbResult = dbStat.getResultSet();
		int attachResult = 0;
		if (dbResult != null && dbResult.next()) {
			attachResult = (Integer.parseInt(dbResult.getObject("plmssql_pldbg_attach_to_port").toString()));
		}
		return attachResult;
	}

	// Same flow as plsqlAttachToPort, using the unprefixed pldbg attach function.
	public static int plsqlAttachToPortPG(final JDBCSession session, final long port) throws SQLException, DBCException{
		if (isNullOrClosed(session)) {
			return -2;
		}
		String sql = "select * from " + hideSchema + "pldbg_attach_to_port(" + port + ")";
		log.debug("plsqlAttachToPort:::::" + sql);
		JDBCStatement dbStat = session.prepareStatement(sql);
		dbStat.setFetchSize(1000);
		dbStat.executeStatement();
		JDBCResultSet dbResult = dbStat.getResultSet();
		int attachResult = 0;
		if (dbResult != null && dbResult.next()) {
			attachResult = (Integer.parseInt(dbResult.getObject("pldbg_attach_to_port").toString()));
		}
		return attachResult;
	}

	// Builds a query that reads the func, targetName and linenumber columns from a set-returning
	// debugger function, passing the session id first and then each extra argument unquoted.
	// Example: sessionId 5, command "plsql_debug.plsql_pldbg_step_over", args {"2"} gives "...
	// FROM plsql_debug.plsql_pldbg_step_over(5, 2) p". Because args are inserted as written, only
	// numeric or already-quoted text belongs in them.
	private static String buildBreakpointSql(final int sessionId,final String commandString,final String[] args) {
		StringBuffer sqlStr = new StringBuffer();
		sqlStr.append(sessionId);
		if(args != null){
			for (String argString : args) {
				sqlStr.append(", ").append(argString);
			}
		}
		return "SELECT p.func AS func, p.targetName AS targetName,p.linenumber AS linenumber FROM "
				+ commandString
				+ "("
				+ sqlStr
				+ ") p";
	}

	// Turns a Java string into an SQL string literal. Null becomes the bare keyword NULL, so the
	// server receives a real null. Any other value is wrapped in single quotes with each embedded
	// quote doubled, so it's becomes 'it''s'.
	private static String quoteLiteral(final String value) {
		if (value == null) {
			return "NULL";
		}
		return "'" + value.replace("'", "''") + "'";
	}

	
	// Chooses the wait function by langName: "plsql" or "plmssql" (case-insensitive) pick their
	// own prefixed variants, and any other value, including null, picks the generic pldbg one.
	// Returns the first row as [func, targetName, linenumber], or null when the session is closed,
	// the query fails or no row comes back.
	public static List pldbgWaitForBreakpoint(final JDBCSession dbgConn, final int sessionID, String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql = "";
		if ("plsql".equalsIgnoreCase(langName)) {
			sql = buildBreakpointSql(sessionID,hideSchema + "plsql_pldbg_wait_for_breakpoint", null);
		} else if ("plmssql".equalsIgnoreCase(langName)) {
			sql = buildBreakpointSql(sessionID,hideSchema + "plmssql_pldbg_wait_for_breakpoint", null);
		} else {
			sql = buildBreakpointSql(sessionID,hideSchema + "pldbg_wait_for_breakpoint", null);
		}
		log.debug("pldbgWaitForBreakpoint::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgWaitForBreakpoint", result);
		if (result != null && result.size() > 0) {
			return (List) result.get(0);
		}
		return null;
	}
	
	// Always uses the plsql step-over function, whatever the language, and passes interval as a
	// second numeric argument after the session id. Returns the first row or null, like
	// pldbgWaitForBreakpoint.
	public static List pldbgGoNext(final JDBCSession dbgConn, final int sessionID, final int interval) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql = buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_over", new String[]{interval+""});
		log.debug("pldbgGoNext::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		log.debug("go_next::error message:::" + dbgConn.getPurpose());
		if (debug)
			printList("pldbgGoNext", result);
		if (result != null && result.size() > 0) {
			return (List) result.get(0);
		}
		return null;
	}

	// Calls plsql_Is_inlinefunc without the hideSchema prefix, so it resolves through the
	// session's search path. Returns the first row, a single-column list, or null.
	public static List isInlinefunc(final JDBCSession dbgConn, final int sessionID, final long oid) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql = "SELECT plsql_Is_inlinefunc(" + oid + ")";
		log.debug("pldbgGoNext::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		log.debug("go_next::error message:::" + dbgConn.getPurpose());
		if (debug)
			printList("pldbgGoNext", result);
		if (result != null && result.size() > 0) {
			return (List) result.get(0);
		}
		return null;
	}
	

	// Returns every stack row the function yields, as lists of column values in the order the
	// function defines. The result is null for a closed session or a failed query.
	public static List pldbgGetStack(final JDBCSession dbgConn, final int sessionID, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql="select * from  " + hideSchema + "plsql_pldbg_get_stack(" + sessionID + ")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql="select * from  " + hideSchema + "plmssql_pldbg_get_stack(" + sessionID + ")";
		}else{
			sql="select * from  " + hideSchema + "pldbg_get_stack(" + sessionID + ")";
		}
		log.debug("pldbgGetStack::::"+sql);
		System.out.println(sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgGetStack", result);
		return result;
	}
	
	// The first assignment is always replaced by one of the three branches. The result is the
	// first row as [func, targetName, linenumber]; null comes back only for a closed session or a
	// failed query.
	public static List pldbgStepIn(final JDBCSession dbgConn, final int sessionID, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql = buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_into", null);
		if("plsql".equalsIgnoreCase(langName)){
			sql = buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_into", null);
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = buildBreakpointSql(sessionID, hideSchema + "plmssql_pldbg_step_into", null);
		}else{
			sql = buildBreakpointSql(sessionID, hideSchema + "pldbg_step_into", null);
		}
		log.debug("pldbgStepin::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgStepIn", result);
		return (List) result.get(0);
	}
	
	// Step-end call chosen by language. For languages other than plsql and plmssql the function
	// name is plsql_step_end, not a pldbg_ name. Returns the first row.
	public static List pldbgStepEnd(final JDBCSession dbgConn, final int sessionID, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql = buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_end", null);
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = buildBreakpointSql(sessionID, hideSchema + "plmssql_pldbg_step_end", null);
		}else{
			sql = buildBreakpointSql(sessionID, hideSchema + "plsql_step_end", null);
		}
		log.debug("pldbgStepEnd::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgStepEnd", result);
		return (List) result.get(0);
	}
	
	// Asks the target to run until it reaches line in the object with the given oid. Languages
	// other than plmssql, including plain "plsql", use the plsql variant. The three columns are
	// selected by name and returned from the first row.
	public static List pldbgRunToCursorLine(final JDBCSession dbgConn, final int sessionID,final long oid,final int line, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql="select func AS func, targetName AS targetName,linenumber AS linenumber FROM " + hideSchema + "plsql_pldbg_run_to_cursor_line(" + sessionID + "," + oid + "," + line + ")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql="select func AS func, targetName AS targetName,linenumber AS linenumber FROM " + hideSchema + "plmssql_pldbg_run_to_cursor_line(" + sessionID + "," + oid + "," + line + ")";
		}else{
			sql="select func AS func, targetName AS targetName,linenumber AS linenumber FROM " + hideSchema + "plsql_pldbg_run_to_cursor_line(" + sessionID + "," + oid + "," + line + ")";
		}
		log.debug("pldbgRunToCursorLine::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgRunToCursorLine", result);
		return (List) result.get(0);
	}
	
	// Step-over call chosen by language, with the generic pldbg variant for anything but plsql and
	// plmssql. Returns the first [func, targetName, linenumber] row, or null for a closed session
	// or a failed query.
	public static List pldbgStepOver(final JDBCSession dbgConn, final int sessionID, final String langName,ResultSetRef rsf) throws SQLException, DebugException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql =buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_over", null);
		if("plsql".equalsIgnoreCase(langName)){
			 sql =buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_over", null);
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql =buildBreakpointSql(sessionID, hideSchema + "plmssql_pldbg_step_over", null);
		}else{
			sql =buildBreakpointSql(sessionID, hideSchema + "pldbg_step_over", null);
		}
		log.debug("plsql_pldbg_step_over::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgStepOver", result);
		return (List) result.get(0);
	}
	
	
	// Step-out call chosen by language, following the same pattern as pldbgStepOver. Returns the
	// first row.
	public static List pldbgStepOutNew(final JDBCSession dbgConn, final int sessionID, final String langName) throws SQLException, DebugException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql =buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_out", null);
		if("plsql".equalsIgnoreCase(langName)){
			 sql =buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_out", null);
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql =buildBreakpointSql(sessionID, hideSchema + "plmssql_pldbg_step_out", null);
		}else{
			sql =buildBreakpointSql(sessionID, hideSchema + "pldbg_step_out", null);
		}
		log.debug("plsql_pldbg_step_out::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgStepOut", result);
		return (List) result.get(0);
	}
	
	
	// Resumes the target until its next breakpoint through the language's continue function.
	// Returns the first row describing where it stopped.
	public static List pldbgContinue(final JDBCSession dbgConn, final int sessionID, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql =buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_continue", null);
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql =buildBreakpointSql(sessionID, hideSchema + "plmssql_pldbg_continue", null);
		}else{
			sql =buildBreakpointSql(sessionID, hideSchema + "pldbg_continue", null);
		}
		log.debug("plsql_pldbg_continue::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgContinue", result);
		return (List) result.get(0);
	}
	
	public static List pldbgStepOut(final JDBCSession dbgConn, final int sessionID, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql =buildBreakpointSql(sessionID, hideSchema + "plsql_pldbg_step_over", null);
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql =buildBreakpointSql(sessionID, hideSchema + "plmssql_pldbg_step_over", null);
		}else{
			sql =buildBreakpointSql(sessionID, hideSchema + "pldbg_step_over", null);
		}
		log.debug("pldbgStepOut::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null)
			return null;
		if (debug)
			printList("pldbgStepOut", result);
		return (List) result.get(0);
	}
	
	// Each returned row holds name, varClass, value, dtype, isconst, lineNumber, isUnique in that
	// fixed order, and callers read the columns by position. dtype is turned into a readable type
	// name by pg_catalog.format_type, and rows are sorted by varClass.
	public static List pldbgGetVariables(final JDBCSession dbgConn, final int sessionID, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql = "SELECT name, varClass, value,pg_catalog.format_type(dtype, NULL) as dtype, isconst,lineNumber,isUnique FROM " + hideSchema + "plsql_pldbg_get_variables(" + sessionID + ") ORDER BY varClass; " ;
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "SELECT name, varClass, value,pg_catalog.format_type(dtype, NULL) as dtype, isconst,lineNumber,isUnique FROM " + hideSchema + "plmssql_pldbg_get_variables(" + sessionID + ") ORDER BY varClass; " ;
		}else{
			sql = "SELECT name, varClass, value,pg_catalog.format_type(dtype, NULL) as dtype, isconst,lineNumber,isUnique FROM " + hideSchema + "pldbg_get_variables(" + sessionID + ") ORDER BY varClass;";
		}
		log.debug("pldbgGetVariables::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgGetVariables", result);
		if(result == null) 
			return null;
		return result;
	}

	
	// Calls plsql_oid_debug without the hideSchema prefix. Returns true whenever any row comes
	// back, whatever value the function produced, and false for a closed session or a failed
	// query.
	public static boolean plsqlOidDebug(final JDBCSession con,final long oid) throws SQLException{
		if (isNullOrClosed(con)) {
			return false;
		}
		String sql = "select plsql_oid_debug(" + oid + ")";
		log.debug("plsql_oid_debug1:::"+sql);
		List result = executeSQLQuery(con, sql);
		if (result != null && result.size() > 0) {
			return true;
		}
		return false;
	}
	
	// Looks up the function oid behind the trigger with the given oid. Returns -2 for a closed
	// session, -1 when no trigger row exists or the query fails, and otherwise the first column
	// parsed as a long.
	public static long getTGFOID(final JDBCSession con,final long oid) throws SQLException{
		if (isNullOrClosed(con)) {
			return -2;
		}
		String sql = "select TGFOID from sys_trigger where OID =" + oid;
		log.debug("getTGFOID:::"+sql);
		List result = executeSQLQuery(con, sql);
		if (debug)
			printList("getTGFOID", result);
		if (result != null && result.size() > 0) {
			return Long.parseLong(((List) result.get(0)).get(0).toString());
		}
		return -1;
	}
	
	// Returns the function name for the oid, null for a closed session, and an empty string when
	// no row matches or the query fails. Callers therefore need to check for both null and empty.
	public static String getTGFNameByOID(final JDBCSession con,final long oid) throws SQLException{
		if (isNullOrClosed(con)) {
			return null;
		}
		String sql = "select PRONAME from v_sys_proc where OID =" + oid;
		log.debug("getTGFNameByOID:::"+sql);
		List result = executeSQLQuery(con, sql);
		if (debug)
			printList("getTGFNameByOID", result);
		if (result != null && result.size() > 0) {
			return (((List) result.get(0)).get(0)).toString();
		}
		return "";
	}
	
	// Fetches the source text the debugger reports for object oid in this session. Returns null
	// when the session is closed, the query fails, no row comes back or the value is SQL NULL.
	public static String pldbgGetSource(final JDBCSession dbgConn, final int sessionID,final long oid, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plsql_pldbg_get_source(" + sessionID + "," + oid + ")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plmssql_pldbg_get_source(" + sessionID + "," + oid + ")";
		}else{
			sql = "select " + hideSchema + "pldbg_get_source(" + sessionID + "," + oid + ")";
		}
		log.debug("plsql_pldbg_get_source::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgGetSource", result);
		if(result != null 
			&& result.size()>0
			&& ((List)result.get(0)).size()>0
			&& ((List) result.get(0)).get(0) != null) 
			return ((List) result.get(0)).get(0).toString();
		return null;
	}
	
		// num is a zero-based argument index, while pg_get_function_arg_default counts from 1, so
		// num 0 asks for argument 1. Returns an empty string for a closed session and null when
		// the argument has no default or the query fails.
		public static String pldbgGetFunctionDefaultValue(final JDBCSession dbgConn, final int sessionID,final long oid, int num, final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return "";
		}
		String sql;
			sql = "SELECT pg_catalog.pg_get_function_arg_default(" + oid + "," + (num+1) + ") as default";
		log.debug("plsql_pldbg_get_DefaultValue::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result != null 
			&& result.size()>0
			&& ((List)result.get(0)).size()>0
			&& ((List) result.get(0)).get(0) != null) 
			return ((List) result.get(0)).get(0).toString();
		return null;
	}
	
	// Reads name, namespace oid, kind, language oid, source, schema name and language name for a
	// function, in that column order. Returns null when debug_version is 3 or more, without
	// touching the session, and also when no row is found.
	public static List getObjectKind(final JDBCSession dbgConn,final long oid,final String langName) throws SQLException {
		if(debug_version < 3){			
			if (isNullOrClosed(dbgConn)) {
				return null;
			}
		String sql = "SELECT pp.proname,pp.pronamespace,pp.prokind,pp.prolang,pp.prosrc,pn.nspname,pl.lanname from pg_catalog.pg_proc pp"
				+ " left join pg_catalog.pg_namespace pn ON pn.oid =pp.pronamespace"
				+ " left join pg_catalog.pg_language pl on pl.oid = pp.prolang"
				+ " where pp.oid = " + oid;
			log.debug("getObjectKind::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result != null && result.size()>=1) 
			return ((List) result.get(0));
		return null;
			}
		return null;
	}
	
	
	// Returns one row holding the formatted argument list and result type of the function.
	// namespace is concatenated as written, so it must be the numeric namespace oid, for example
	// the pronamespace value from getObjectKind.
	public static List getParame(final JDBCSession dbgConn,final long oid,final String namespace,final String kind,final String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql = "SELECT pg_catalog.pg_get_function_arguments(p.oid) as ArgumentTypes,pg_catalog.pg_get_function_result(p.oid) as ResultType FROM PG_catalog.PG_proc p "
				+ " WHERE p.pronamespace=" + namespace + " AND p.oid = " + oid;
		log.debug("getParame::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if(result == null) 
			return null;
		return ((List) result.get(0));
	}
			
	
	
	// Creates a debug listener and returns the integer in the first column. Returns -2 for a
	// closed session and -1 when nothing comes back. The function name carries no hideSchema
	// prefix.
	public static int pldbgCreateListener(final JDBCSession dbgConn) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return -2;
		}
		String sql = "select plsql_pldbg_create_listener();";
		log.debug("plsql_pldbg_create_listener::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgCreateListener--session", result);
		if (result != null && result.size() > 0 && ((List) result.get(0)).size()>0) {
			return Integer.parseInt(((List) result.get(0)).get(0).toString());
		}
		return -1;
	}
	
	
	// Sets a global breakpoint on object objOid at breakpointPos for the target debugSessionId.
	// The first column goes through Boolean.parseBoolean, so only a value whose text is "true" (in
	// any case) counts as success.
	public static boolean pldbgSetGlobalBreakpoint(final JDBCSession dbgConn, final int sessionId,final long objOid, final int breakpointPos, final int debugSessionId) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql = "select plsql_pldbg_set_global_breakpoint( " 
				+ sessionId + ", " + objOid + ", " 
				+ breakpointPos + ", " + debugSessionId + " );";
		log.debug("plsql_pldbg_set_global_breakpoint::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgSetGlobalBreakpoint", result);
		if (result != null && result.size() > 0 && ((List) result.get(0)).size()>0) {
			return Boolean.parseBoolean(((List) result.get(0)).get(0).toString());
		}
		return false;
	}
	

	// Returns true once the wait function returns a row and false if the query fails. In debug
	// mode the raw result is printed directly instead of through printList.
	public static boolean pldbgWaitForTarget(final JDBCSession dbgConn,final int sessionId) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql = "select plsql_pldbg_wait_for_target(" + sessionId + "); ";
		log.debug("plsql_pldbg_wait_for_target::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			System.out.println("pldbg wait end::: " + result);
		if (result != null && result.size() > 0) {
			return true;
		}
		return false;
	}
	
	// Rebuilds a package body's source from sys_source by joining the text column of each row in
	// lineno order. Example: rows (1,"a\n") and (2,"b\0") give "a\nb". Returns null for a closed
	// session and an empty string when no rows exist.
	public static String pldbgGetSourceOfPackage(final JDBCSession dbgConn, final long oid) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql = "select lineno, text from sys_source where oid = " + oid + " and TYPE = 'PACKAGEBODY' order by lineno";
		log.debug("pldbgGetSourceOfPackage::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgGetSourceOfPackage", result);
		if(result != null && result.size()>0){
			StringBuffer source = new StringBuffer("");
			for (int i = 0; i < result.size(); i++) {
				source.append(((List) result.get(i)).get(1));
			}
			//去掉末尾的 \0 字符
			int len = source.length();
			if(len > 0 && source.charAt(len-1)==0){
				source.deleteCharAt(len-1);
			}
			return source.toString();
		}
		return "";
	}
	
	// Returns -2 for a closed session. When the subprogram oid belongs to a package it returns the
	// package id, but -111 when the joined sys_pl_obj row has type 0. It returns -1 when no row is
	// found.
	public static int whetherBelongsToPackage(final JDBCSession dbgConn, final long oid) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return -2;
		}
		List result = null;
		String sql = null;
		try {
			sql = " select s.objid,ifnull(t.type,-1) as type "
					+ "from sys_package_subprogram s "
					+ "left join sys_pl_obj t "
					+ "on (s.objid=t.oid and t.type=0) "
					+ "where s.oid = " + oid;
			log.debug("whetherBelongsToPackage:::"+sql);
			// executeSQLQuery catches query errors itself and returns null, so this fallback
			// branch runs only for exceptions raised outside that helper.
			result= executeSQLQuery(dbgConn, sql);
		} catch (Exception e) {
			sql = "select PACKID from sys_package_subprogram where oid=" + oid;
			result = executeSQLQuery(dbgConn, sql);
		}
		if (debug)
			printList("whetherBelongsToPackage", result);
		List tmp = null;
		// The fallback query returns a single PACKID column, so its rows never meet the two-column
		// test and it ends in -1. Example: row (1234, -1) gives 1234; row (1234, 0) gives -111.
		if (result != null && result.size() > 0 && (tmp = ((List) result.get(0))).size()>=2) {
			// objid is parsed as an int, so a value above Integer.MAX_VALUE throws
			// NumberFormatException to the caller.
			final int pkgid = Integer.parseInt(tmp.get(0).toString());
			final int isType = Integer.parseInt(tmp.get(1).toString());
			return isType == 0 ? -111
					: pkgid;
		}
		return -1;
	}
	
	// Sets a line breakpoint in object oid for the session. The success flag is the first column
	// through Boolean.parseBoolean, and false for a closed session, a failed query or an empty
	// result.
	public static boolean pldbgSetBreakpoint(final JDBCSession dbgConn, final int sessionID, final long oid, final int line, String lang) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql = "select " + hideSchema + "plsql_pldbg_set_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		if("plsql".equalsIgnoreCase(lang)){
			sql = "select " + hideSchema + "plsql_pldbg_set_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		}else if("plmssql".equalsIgnoreCase(lang)){
			sql = "select " + hideSchema + "plmssql_pldbg_set_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		}else{
			sql = "select " + hideSchema + "pldbg_set_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		}
		log.debug("setbreakpoint::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("pldbgSetBreakpoint", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// Sets a breakpoint with enabled state, hit count, description and condition. status is
	// written as the bare words true or false, and the result is read as in pldbgSetBreakpoint.
	public static boolean pldbgSetBreakpointSrc(final JDBCSession dbgConn, final int sessionID, final long oid, final int line, boolean status, final int hitCount,
			final String desc,final String conditional, String lang) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		// 转义描述中的单引号
		String safeDesc = String.valueOf(desc).replace("'", "''");
		String condLiteral = quoteLiteral(conditional);
		// Languages other than plsql and plmssql use a function named plsql_set_breakpoint_src,
		// without the pldbg part.
		String sql = "select " + hideSchema + "plsql_pldbg_set_breakpoint_src(" + sessionID + "," + oid + "," + line + ","+status+","+hitCount+",'"+safeDesc+"',"+condLiteral+")";
		if("plsql".equalsIgnoreCase(lang)){
			sql = "select " + hideSchema + "plsql_pldbg_set_breakpoint_src(" + sessionID + "," + oid + "," + line + ","+status+","+hitCount+",'"+safeDesc+"',"+condLiteral+")";
		}else if("plmssql".equalsIgnoreCase(lang)){
			sql = "select " + hideSchema + "plmssql_pldbg_set_breakpoint_src(" + sessionID + "," + oid + "," + line + ","+status+","+hitCount+",'"+safeDesc+"',"+condLiteral+")";
		}else{
			sql = "select " + hideSchema + "plsql_set_breakpoint_src(" + sessionID + "," + oid + "," + line + ","+status+","+hitCount+",'"+safeDesc+"',"+condLiteral+")";
		}
		log.debug("plsql_pldbg_set_breakpoint_src::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("plsql_pldbg_set_breakpoint_src", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// Changes the hit count of the breakpoint at oid and line. The success flag is read the same
	// way as in pldbgSetBreakpoint, and other languages use plsql_alter_breakpoint_hit_number.
	public static boolean pldbgSetBreakpointHitCount(final JDBCSession dbgConn, final int sessionID, final long oid, final int line,final int hitCount, String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plsql_pldbg_alter_breakpoint_hit_number(" + sessionID + "," + oid + "," + line + ","+ hitCount +")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plmssql_pldbg_alter_breakpoint_hit_number(" + sessionID + "," + oid + "," + line + ","+ hitCount +")";
		}else{
			sql = "select " + hideSchema + "plsql_alter_breakpoint_hit_number(" + sessionID + "," + oid + "," + line + ","+ hitCount +")";
		}
		log.debug("setbreakpoint::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("pldbgSetBreakpoint", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// Enables or disables the breakpoint at oid and line; status is written as true or false.
	// Other languages use plsql_alter_breakpoint_status.
	public static boolean pldbgSetBreakpointStatus(final JDBCSession dbgConn, final int sessionID, final long oid, final int line,final boolean status, String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql;
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plsql_pldbg_alter_breakpoint_status(" + sessionID + "," + oid + "," + line + ","+status+")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plmssql_pldbg_alter_breakpoint_status(" + sessionID + "," + oid + "," + line + ","+status+")";
		}else{
			sql = "select " + hideSchema + "plsql_alter_breakpoint_status(" + sessionID + "," + oid + "," + line + ","+status+")";
		}
		log.debug("setbreakpointStatus::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("pldbgSetBreakpointStatus", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// Enables or disables every breakpoint in the session at once. The initial plsql assignment is
	// always replaced by one of the three branches.
	public static boolean pldbgSetAllBreakpointStatus(final JDBCSession dbgConn, final int sessionID, final boolean status, String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql = "select " + hideSchema + "plsql_pldbg_alter_all_breakpoint_status(" + sessionID + ","+status+")";
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plsql_pldbg_alter_all_breakpoint_status(" + sessionID + ","+status+")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plmssql_pldbg_alter_all_breakpoint_status(" + sessionID + ","+status+")";
		}else{
			sql = "select " + hideSchema + "plsql_alter_all_breakpoint_status(" + sessionID + ","+status+")";
		}
		log.debug("setAllbreakpointStatus::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("pldbgSetAllBreakpointStatus", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// Sets the breakpoint's message. quoteLiteral handles the text, so quotes inside msg are
	// doubled and a null msg is sent as SQL NULL.
	public static boolean pldbgSetBreakpointMsg(final JDBCSession dbgConn, final int sessionID, final long oid, final int line,final String msg, String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql;
		String msgLiteral = quoteLiteral(msg);
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plsql_pldbg_alter_breakpoint_msg(" + sessionID + "," + oid + "," + line + ","+msgLiteral+")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plmssql_pldbg_alter_breakpoint_msg(" + sessionID + "," + oid + "," + line + ","+msgLiteral+")";
		}else{
			sql = "select " + hideSchema + "plsql_alter_breakpoint_msg(" + sessionID + "," + oid + "," + line + ","+msgLiteral+")";
		}
		log.debug("setbreakpointMsg::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("pldbgSetBreakpointMsg", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// Removes the breakpoint at oid and line and returns the success flag from the first column.
	public static boolean pldbgDropBreakpoint(final JDBCSession dbgConn, final int sessionID, final long oid, final int line, String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql = "select " + hideSchema + "plsql_pldbg_drop_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plsql_pldbg_drop_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plmssql_pldbg_drop_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		}else{
			sql = "select " + hideSchema + "pldbg_drop_breakpoint(" + sessionID + "," + oid + "," + line + ")";
		}
		log.debug("plsql_pldbg_drop_breakpoint::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("pldbgDropBreakpoint", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// The function returns an untyped record set, so the AS clause names and types its eight
	// columns: real_break, schema oid and name, package oid and name, function oid and name, and
	// line number. Callers read rows by these positions.
	public static List pldbgGetBreakpoints(final JDBCSession dbgConn, final int sessionID) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}
		String sql = "select * from " + hideSchema + "plsql_pldbg_get_breakpoints(" + sessionID + ") " +
				"as ( REAL_BREAK BOOL,  SCHEMA_OID OID,  SCHEMA_NAME TEXT, " +
				" PACKAGE_OID OID," +
				"PACKAGE_NAME TEXT,funcoid OID,FUNCATION_NAME TEXT,linenumber INTEGER)";
		log.debug("plsql_pldbg_get_breakpoints::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("getBreakpoints", result);
		return result;
	}
	
	// isPG picks plsql_get_breakpoints_src; otherwise the pldbg variant is used. Only the first
	// column of the first row is returned, parsed as a boolean.
	public static boolean pldbgGetBreakpointSrc(final JDBCSession dbgConn, final int sessionID, boolean isPG) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql = "select " + hideSchema + "plsql_pldbg_get_breakpoints_src(" + sessionID + ")";
		if (isPG) {
			sql = "select " + hideSchema + "plsql_get_breakpoints_src(" + sessionID + ")";
		} else {
			sql = "select " + hideSchema + "plsql_pldbg_get_breakpoints_src(" + sessionID + ")";
		}

		log.debug("plsql_pldbg_get_breakpoints_src::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("plsql_pldbg_get_breakpoints_src", result);
		}
		return result != null && result.size() >0 && ((List)result.get(0)).size()>0?Boolean.parseBoolean(((List) result.get(0)).get(0).toString()):false;
	}
	
	// Selects stack frame levelno through buildBreakpointSql and returns every [func, targetName,
	// linenumber] row. The function name carries no hideSchema prefix.
	public static List pldbgSelectFrame(final JDBCSession dbgConn, final int sessionID,final long levelno) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return null;
		}		
		String sql = buildBreakpointSql(sessionID, "plsql_pldbg_select_frame", new String[]{levelno+""});
		log.debug("select frame:::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgSelectFrame", result);
		return result;
	}
	
	// Writes value into the variable paraName at lineNumber in the current frame. Returns the
	// function's boolean result, or false for a closed session, a failed query or an empty result.
	public static Boolean pldbgDepositValue(final JDBCSession dbgConn, final int sessionID, final String paraName, final int lineNumber,String value,String langName) throws SQLException {
		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		// 转义字符串常量中的单引号
		String safeName = String.valueOf(paraName).replace("'", "''");
		String safeValue = String.valueOf(value).replace("'", "''");
		String sql ;
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plsql_pldbg_deposit_value(" + sessionID + ",'" + safeName + "'," + lineNumber + ",'" + safeValue + "' );";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select " + hideSchema + "plmssql_pldbg_deposit_value(" + sessionID + ",'" + safeName + "'," + lineNumber + ",'" + safeValue + "' );";
		}else{
			sql = "select " + hideSchema + "pldbg_deposit_value(" + sessionID + ",'" + safeName + "'," + lineNumber + ",'" + safeValue + "' );";
		}
		log.debug("depositValue::::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug)
			printList("pldbgDepositValue", result);
		if (result != null && result.size() > 0 && ((List) result.get(0)).size()>0) {
			return Boolean.valueOf(((List) result.get(0)).get(0).toString());
		}
		return false;
	}
	
	// Ends the target through the language's abort function. Returns the first column parsed as a
	// boolean, or false when the session is closed or nothing comes back.
	public static boolean pldbgAbortTarget(final JDBCSession dbgConn, final int sessionID, String langName) throws SQLException {		if (isNullOrClosed(dbgConn)) {
			return false;
		}
		String sql = "";
		if("plsql".equalsIgnoreCase(langName)){
			sql = "select * FROM " + hideSchema + "plsql_pldbg_abort_target(" + sessionID + ");";
		}else if("plmssql".equalsIgnoreCase(langName)){
			sql = "select * FROM " + hideSchema + "plmssql_pldbg_abort_target(" + sessionID + ");";
		}else{
			sql = "select * FROM " + hideSchema + "pldbg_abort_target(" + sessionID + ");";
		}
		log.debug("plsql_pldbg_abort_target:::"+sql);
		List result = executeSQLQuery(dbgConn, sql);
		if (debug) {
			printList("pldbgAbortTarget", result);
		}
		if (result != null && result.size() > 0 && ((List) result.get(0)).size()>0) {
			return Boolean.parseBoolean(((List) result.get(0)).get(0).toString());
		}
		return false;
	}
	
	/**
	 * 执行sql语句
	 * @param session
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	protected static List executeSQLQuery2(final JDBCSession session, final String sql) throws SQLException {
		// Unlike executeSQLQuery, this variant uses a plain statement and stops reading rows once
		// the session's progress monitor is cancelled, so a cancelled run returns only the rows
		// read so far. It prints each column to standard output, and SQL errors reach the caller.
		DBRProgressMonitor monitor = session.getProgressMonitor();
		JDBCStatement dbStat = session.createStatement();
		try {
			monitor.subTask("debug executeSql query");
			dbStat.executeQuery(sql);
			JDBCResultSet dbResult = dbStat.getResultSet();
			if(dbResult == null){
				return null;
			}
			try {
				final List<List> rows = new ArrayList();
				final ResultSetMetaData rsmd = dbResult.getMetaData();
		        final int columns = rsmd.getColumnCount();
		        
				while(dbResult.next() && !monitor.isCanceled()){
					List row = new ArrayList();
					Object object;
					for (int i = 1; i <= columns; i++) {
		                object = dbResult.getObject(i);
		                System.out.println(rsmd.getColumnName(i) + ":::::" + object);
		                row.add(object);
		            }
		            rows.add(row);
				}
				// The result set is closed here before returning, and again by the finally block
				// below.
				dbResult.close();
				return rows;
			} finally {
				dbResult.close();
			}
		} 
		
		finally {
			if(dbStat != null)
				dbStat.close();
		}
	}
	
	/**
	 * 执行sql语句
	 * @param session
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	protected static List executeSQLQuery(final JDBCSession session, final String sql) throws SQLException {
		// Every debugger call above goes through this method. It returns one ArrayList per row,
		// holding the values of columns 1..n at indexes 0..n-1. It returns an empty list when the
		// query yields no rows, and null when there is no result set or any exception occurs.
		// Exceptions are printed, not rethrown.
		final StopWatch watch = new StopWatch();
		watch.start();
		JDBCStatement dbStat =null;
		JDBCResultSet dbResult = null;
		try {
			// The whole SQL text is prepared as written and no parameters are bound, so any values
			// must already be inside the string.
			dbStat = session.prepareStatement(sql);
			dbStat.executeStatement();
			dbResult = dbStat.getResultSet();
			if(dbResult != null){
				final List<List> rows = new ArrayList();
				final ResultSetMetaData rsmd = dbResult.getMetaData();
		        final int columns = rsmd.getColumnCount();
				while(dbResult.next()){
					List row = new ArrayList();
					Object object;
					for (int i = 1; i <= columns; i++) {
		                object = dbResult.getObject(i);
		                if(log.isDebugEnabled())
		                	log.debug(rsmd.getColumnName(i) + ":::::" + object);
		                row.add(object);
		            }
		            rows.add(row);
				}
				return rows;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(dbResult != null)
				dbResult.close();
			if(dbStat != null)
				dbStat.close();
			if(log.isDebugEnabled())
				log.debug("sql [" + sql + "] execute time is [" + watch.getTime() + "] ms");
			watch.stop();
		}
		return null;
	}
	
	/**
	 * 执行sql语句
	 * @param session
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	protected static List executeSQLQuery1(final JDBCSession session, final String sql) throws SQLException {
		// Reads only the func, targetName and linenumber columns by name into three-element rows.
		// Any exception, such as a missing targetName column or one holding SQL NULL, is printed
		// and gives null.
		JDBCStatement dbStat = session.createStatement();
		try {
			dbStat.executeQuery(sql);
			JDBCResultSet dbResult = dbStat.getResultSet();
			if(dbResult == null){
				return null;
			}
			List rows = new ArrayList();
			if(dbResult != null){
				while (dbResult.next()) {
					List row = new ArrayList();
					row.add(JDBCUtils.safeGetString(dbResult, "func"));
					row.add(JDBCUtils.safeGetObject(dbResult, "targetName").toString());
					row.add(JDBCUtils.safeGetInt(dbResult, "linenumber"));
					rows.add(row);
				}
			}
			dbResult.close();
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(dbStat != null)
				dbStat.close();
		}
		return null;
	}
	    
	
	// Finds the PLSQL_PLDBGAPI extension in sys_extension, creating it when absent, and sets
	// hideSchema and debug_version from its version. Returns the resulting debug_version, or 0 on
	// any failure. A failure during creation or the re-read is also stored in rs.
	public static int executeSQLExtension(final Statement statement, ResultSetRef rs) throws SQLException{
		try {
			boolean ext = false;
			try (ResultSet dbResult = statement.executeQuery("select extname,extversion from sys_extension");)
			{
				while (dbResult.next()) {
					if(dbResult.getString(1).equalsIgnoreCase("PLSQL_PLDBGAPI")){
						ext = true;
						// The version text is parsed as a float. "1.2" matches 1.2f exactly
						// because both go through the same float conversion. "1.3" or "2.0" give
						// version 3. An older version such as "1.1" leaves both fields as they
						// were, so the return value comes from an earlier call or stays 0.
						float version = Float.parseFloat(dbResult.getString("extversion"));
						if(version == 1.2f){
							hideSchema = "plsql_debug.";
							debug_version = 2;
						}else if(version >= 1.3f){
							hideSchema = "plsql_debug.";
							debug_version = 3;
						}
						break;
					}
				}
				if(!ext){
					// Creating the extension gives no version, so sys_extension is read again to
					// learn which version was installed.
					statement.execute("create extension plsql_pldbgapi");
					try (ResultSet dbRst = statement.executeQuery("select extname,extversion from sys_extension");){
						while (dbRst.next()) {
							if(dbRst.getString(1).equalsIgnoreCase("PLSQL_PLDBGAPI")){
								float version = Float.parseFloat(dbRst.getString("extversion"));
								if(version == 1.2f){
									hideSchema = "plsql_debug.";
									debug_version = 2;
								}else if(version >= 1.3f){
									hideSchema = "plsql_debug.";
									debug_version = 3;
								}
								break;
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
						rs.setE(e);
						return 0;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return debug_version;
	}
	
	// PLMSSQL counterpart. Finding or creating plmssql_pldbgapi sets hideSchema to
	// "plmssql_debug." and returns 3; it never reads the version or changes debug_version. When
	// creation succeeds but the re-read finds no match, it still falls through to return 3. Errors
	// give 0.
	public static int executeSQLExtensionMssql(final Statement statement, ResultSetRef rs) throws SQLException{
		// 查询已经是否已经存在extension，如果存在，那么曾经已经为我创建
		ResultSet dbResult = null;
		try {
			boolean ext = false;
			dbResult = statement.executeQuery("select extname,extversion from sys_extension");
			while (dbResult.next()) {
				if(dbResult.getString(1).equalsIgnoreCase("plmssql_pldbgapi")){
					ext = true;
					hideSchema = "plmssql_debug.";
					break;
				}
			}
			if(!ext){
				try {
					statement.execute("create extension plmssql_pldbgapi");
					dbResult = statement.executeQuery("select extname,extversion from sys_extension");
					while (dbResult.next()) {
						if(dbResult.getString(1).equalsIgnoreCase("plmssql_pldbgapi")){
							hideSchema = "plmssql_debug.";
							return 3;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					rs.setE(e);
					return 0;
				}
			}
			return 3;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}finally{
			if(dbResult!=null)
				dbResult.close();
		}
	}

	// PostgreSQL counterpart of executeSQLExtension. It reads pg_extension, looks for PLDBGAPI,
	// creates it with "create extension pldbgapi" when absent, and uses the prefix
	// "plpgsql_debug.". It has no ResultSetRef, so errors are only printed before 0 is returned.
	public static int executeSQLExtensionPG(final Statement statement) throws SQLException {
		// 查询已经是否已经存在extension，如果存在，那么曾经已经为我创建
		try {
			boolean ext = false;
			try (ResultSet dbResult = statement.executeQuery("select extname,extversion from pg_extension");) {
				while (dbResult.next()) {
					if (dbResult.getString(1).equalsIgnoreCase("PLDBGAPI")) {
						ext = true;
						float version = Float.parseFloat(dbResult.getString("extversion"));
						if(version == 1.2f){
							hideSchema = "plpgsql_debug.";
							debug_version = 2;
						}else if(version >= 1.3f){
							hideSchema = "plpgsql_debug.";
							debug_version = 3;
						}
						break;
					}
				}
				if (!ext){
					statement.execute("create extension pldbgapi");
					try (ResultSet dbRst = statement.executeQuery("select extname,extversion from pg_extension");){
						while (dbRst.next()) {
							if(dbRst.getString(1).equalsIgnoreCase("PLDBGAPI")){
								float version = Float.parseFloat(dbRst.getString("extversion"));
								if(version == 1.2f){
									hideSchema = "plpgsql_debug.";
									debug_version = 2;
								}else if(version >= 1.3f){
									hideSchema = "plpgsql_debug.";
									debug_version = 3;
								}
								break;
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
						return 0;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return debug_version;
	}
	
	/**
	 * 获取调试的端口号
	 */
	public static long getAnonymousFuncDebugPort(final Connection connection, PreparedStatement stt, final ResultSetRef rs, final String anonymousBody, final long objOid, final JDBCSession session) {
		// Starts the target through SqlThread on a background thread, then polls stt once per
		// second for a warning. A missing warning after the timeout, or an earlier SqlThread
		// error, gives -1 with an error in rs; a null or closed connection gives -2.
		try {
			if(connection ==null || connection.isClosed()){
				return -2;
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
			rs.setE(e2);
			return -2;
		}
		String port="-1";
		PreparedStatement dbStat = null;
		try{
				dbStat = connection.prepareStatement("select " + hideSchema + "plsql_oid_debug(" + objOid + ")");
				log.debug("plsql_oid_debug2:::select " + hideSchema + "plsql_oid_debug(" + objOid + ")");
				// SqlThread gets both statements and the anonymous body. Warnings are read below
				// from stt, not from dbStat, so the statement SqlThread runs the target on has to
				// be stt.
				SqlThread sqlThread = new SqlThread(stt,dbStat,rs,anonymousBody, session, connection);
				sqlThread.start();
				SQLWarning warn = null;
				int minute = 60;
				DBPPreferenceStore store = DBWorkbench.getPlatform().getPreferenceStore();
				// The timeout is read in minutes from the plsql.debug.timeout preference and
				// defaults to 60. A non-numeric value throws NumberFormatException, which none of
				// the catch clauses here handles.
				String value = store.getString("plsql.debug.timeout");
				if(value != null && !"".equals(value))
					minute = Integer.parseInt(value);
				// With the default of 60 minutes the loop polls 60*60+1 = 3601 times, about one
				// hour. It ends early on the first warning or once SqlThread reports an exception.
				for (int i = 0; i < minute*60+1; i++) {
					Thread.sleep(1000);
					warn = stt.getWarnings();
					if(warn != null){
						System.out.println(warn.getMessage());
						break;
					}
					if(sqlThread.isException()){
						break;
					}
				}
				// No warning means no port was announced. The generic message is stored only if
				// SqlThread or an earlier step has not already recorded a more specific error.
				if(warn == null){
					if(rs.getE() == null)
						rs.setE(new Exception("消息：\n可能是语法错误\n或者已被其他调试捕获\n或者其他原因"));
					return -1;
				}
				// Walks the whole warning chain; the last message containing PLDBGBREAK decides
				// the port. Example: "PLDBGBREAK:45678" gives "45678".
				while (warn != null) {
				    String message = warn.getMessage();  
				    if(message.contains("PLDBGBREAK"))
				       port=message.substring(message.indexOf(":")+1,message.length());
				    warn = warn.getNextWarning();
				}
				// Clears the warnings so a later poll on the same statement does not read this
				// port again.
				stt.clearWarnings();
			} catch (SQLException e) {
				// On an SQLException port keeps its initial "-1", so the method returns -1 without
				// recording the error in rs.
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag that Thread.sleep cleared, so callers further up can
				// still see the interruption.
				Thread.currentThread().interrupt();
			}finally{
				if(dbStat!=null)
					try {
						dbStat.close();
					} catch (SQLException e) {
					}
			}
		return Long.parseLong(port);
	}
	
	/**
	 * 获取调试的端口号
	 */
	public static long getAnonymousFuncDebugPortMssql(final Connection connection, PreparedStatement stt, final ResultSetRef rs, final String anonymousBody, final long objOid, final JDBCSession session) {
		// Same as the six-argument getAnonymousFuncDebugPort, but it calls plmssql_oid_debug and
		// takes the timeout from the plmssql.debug.timeout preference.
		try {
			if(connection ==null || connection.isClosed()){
				return -2;
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
			rs.setE(e2);
			return -2;
		}
		String port="-1";
		PreparedStatement dbStat = null;
		try{
				dbStat = connection.prepareStatement("select " + hideSchema + "plmssql_oid_debug(" + objOid + ")");
				log.debug("plsql_oid_debug2:::select " + hideSchema + "plmssql_oid_debug(" + objOid + ")");
				SqlThread sqlThread = new SqlThread(stt,dbStat,rs,anonymousBody, session, connection);
				sqlThread.start();
				SQLWarning warn = null;
				int minute = 60;
				DBPPreferenceStore store = DBWorkbench.getPlatform().getPreferenceStore();
				String value = store.getString("plmssql.debug.timeout");
				if(value != null && !"".equals(value))
					minute = Integer.parseInt(value);
				for (int i = 0; i < minute*60+1; i++) {
					Thread.sleep(1000);
					warn = stt.getWarnings();
					if(warn != null){
						System.out.println(warn.getMessage());
						break;
					}
					if(sqlThread.isException()){
						break;
					}
				}
				if(warn == null){
					if(rs.getE() == null)
						rs.setE(new Exception("消息：\n可能是语法错误\n或者已被其他调试捕获\n或者其他原因"));
					return -1;
				}
				while (warn != null) {
				    String message = warn.getMessage();  
				    if(message.contains("PLDBGBREAK"))
				       port=message.substring(message.indexOf(":")+1,message.length());
				    warn = warn.getNextWarning();
				}
				stt.clearWarnings();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}finally{
				if(dbStat!=null)
					try {
						dbStat.close();
					} catch (SQLException e) {
					}
			}

		return Long.parseLong(port);
	}
	
	/**
	 * 获取调试的端口号
	 */
	public static long getAnonymousFuncDebugPort(final Connection connection, PreparedStatement stt, final ResultSetRef rs, final long objOid, final JDBCSession session) {
		// Variant without an anonymous body. It runs dbStat itself on the calling thread and only
		// then polls stt, so it never starts a SqlThread and has no early exit on a thread error.
		try {
			if(connection ==null || connection.isClosed()){
				return -2;
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
			rs.setE(e2);
			return -2;
		}
		String port="-1";
		PreparedStatement dbStat = null;
		try{
			dbStat = connection.prepareStatement("select " + hideSchema + "plsql_oid_debug(" + objOid + ")");
			log.debug("plsql_oid_debug3:::select " + hideSchema + "plsql_oid_debug(" + objOid + ")");
			
			dbStat.execute();
			
			SQLWarning warn = null;
			int minute = 60;
			DBPPreferenceStore store = DBWorkbench.getPlatform().getPreferenceStore();
			String value = store.getString("plsql.debug.timeout");
			if(value != null && !"".equals(value))
				minute = Integer.parseInt(value);
			for (int i = 0; i < minute*60+1; i++) {
				Thread.sleep(1000);
				warn = stt.getWarnings();
				
				if(warn != null){
					System.out.println(warn.getMessage());
					break;
				}
			}
			if(warn == null){
				if(rs.getE() == null)
					rs.setE(new Exception("消息：\n可能是语法错误\n或者已被其他调试捕获\n或者其他原因"));
				return -1;
			}
			while (warn != null) {
			    String message = warn.getMessage();  
			    if(message.contains("PLDBGBREAK"))
			       port=message.substring(message.indexOf(":")+1,message.length());
			    warn = warn.getNextWarning();
			}
			stt.clearWarnings();
			
		} catch (SQLException e) {
				e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}finally{
			if(dbStat!=null)
				try {
					dbStat.close();
				} catch (SQLException e) {
				}
			}
		return Long.parseLong(port);
	}
	
	
	/**
	 * 获取调试PG的端口号
	 */
	public static long getAnonymousFuncDebugPortPG(final Connection connection, PreparedStatement stt, final ResultSetRef rs, final String anonymousBody, final long objOid, final JDBCSession session) {
		// PostgreSQL variant that calls plpgsql_oid_debug through SqlThread. The timeout is fixed
		// at 50 polls of one second, about 50 seconds, and no preference is read.
		try {
			if(connection ==null || connection.isClosed()){
				return -2;
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
			rs.setE(e2);
			return -2;
		}
		String port="-1";
		PreparedStatement dbStat = null;
		try{
				dbStat = connection.prepareStatement("select " + hideSchema + "plpgsql_oid_debug(" + objOid + ")");
				SqlThread sqlThread = new SqlThread(stt,dbStat,rs,anonymousBody, session, connection);
				sqlThread.start();
				SQLWarning warn = null;
				for (int i = 0; i < 50; i++) {
					Thread.sleep(1000);
					warn = stt.getWarnings();
					if(warn != null){
						System.out.println(warn.getMessage());
						break;
					}
					if(sqlThread.isException()){
						break;
					}
				}
				if(warn == null){
					if(rs.getE() == null)
						rs.setE(new Exception("消息：\n可能是语法错误\n或者已被其他调试捕获\n或者其他原因"));
					return -1;
				}
				while (warn != null) {
				    String message = warn.getMessage();  
				    if(message.contains("PLDBGBREAK"))
				       port=message.substring(message.indexOf(":")+1,message.length());
				    warn = warn.getNextWarning();
				}
				stt.clearWarnings();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}finally{
				if(dbStat!=null)
					try {
						dbStat.close();
					} catch (SQLException e) {
					}
			}
		return Long.parseLong(port);
	}
	
	/**
	 * 获取调试PG的端口号
	 */
	public static long getAnonymousFuncDebugPortPG(final Connection connection, PreparedStatement stt, final ResultSetRef rs, final long objOid, final JDBCSession session) {
		// PostgreSQL variant without an anonymous body. It runs dbStat on the calling thread, then
		// polls stt up to 50 times.
		try {
			if(connection ==null || connection.isClosed()){
				return -2;
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
			rs.setE(e2);
			return -2;
		}
		String port="-1";
		PreparedStatement dbStat = null;
		try{
			dbStat = connection.prepareStatement("select " + hideSchema + "plpgsql_oid_debug(" + objOid + ")");
			dbStat.execute();
			SQLWarning warn = null;
			for (int i = 0; i < 50; i++) {
				Thread.sleep(1000);
				warn = stt.getWarnings();
				if(warn != null){
					System.out.println(warn.getMessage());
					break;
				}
			}
			if(warn == null){
				if(rs.getE() == null)
					rs.setE(new Exception("消息：\n可能是语法错误\n或者已被其他调试捕获\n或者其他原因"));
				return -1;
			}
			while (warn != null) {
			    String message = warn.getMessage();  
			    if(message.contains("PLDBGBREAK"))
			       port=message.substring(message.indexOf(":")+1,message.length());
			    warn = warn.getNextWarning();
			}
			stt.clearWarnings();
			
		} catch (SQLException e) {
				e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}finally{
			if(dbStat!=null)
				try {
					dbStat.close();
				} catch (SQLException e) {
				}
			}
		return Long.parseLong(port);
	}
	
	// Builds a display name for a function or package oid. Both halves of the UNION are bound to
	// the same oid, and typetype marks which one matched ('f' function, 'p' package). Returns null
	// when nothing matches or an error occurs.
	public static String funcName(final Connection con,final long funcOid){
		String sql = "select proname as funcname,pronamespace::regnamespace as schema, pg_catalog.pg_get_function_identity_arguments(oid) as IdentityArgumentTypes,'f' AS typetype from pg_proc where oid = ? " +
					" union " +
					"select pkgname,pkgnamespace::regnamespace as schema, pg_catalog.pg_get_function_identity_arguments(oid) as IdentityArgumentTypes,'p' AS typetype from sys_package where oid = ?";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = con.prepareStatement(sql);
			pstmt.setLong(1, funcOid);
			pstmt.setLong(2, funcOid);
			rs = pstmt.executeQuery();
			if(rs!=null && rs.next()){
				String typetype = rs.getString("typetype");
				String identityArgumentTypes = rs.getString("IdentityArgumentTypes");
				String args[];
				if(identityArgumentTypes != null && !"".equals(identityArgumentTypes)){
					// Each comma-separated argument keeps only its last space-separated word.
					// Example: "a integer, b character varying" gives "integer,varying", so with
					// schema public and name f the result is "f(integer,varying)".
					args = identityArgumentTypes.split(",");
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < args.length; i++) {
						// 只保留每个参数的最后一段（类型名）
						String types[] = args[i].split(" ");
						String last = "";
						for (int j = 0; j <types.length; j++) {
							last = types[j];
						}
						if(i == 0){
							sb.append(last);
						}else{
							sb.append(",").append(last);
						}
					}
					// The schema is left out only when it is "public" (in any case); any other
					// schema is prefixed, as in "s1.f(integer)".
					if("public".equalsIgnoreCase(rs.getString("schema")))
						return rs.getString("funcname") + "(" + sb.toString() + ")";
					else
						return rs.getString("schema") + "." + rs.getString("funcname") + "(" + sb.toString() + ")";
				}else{
					// With no arguments a function still gets empty parentheses, as in "f()",
					// while a package name is returned bare, as in "pkg".
					if("public".equalsIgnoreCase(rs.getString("schema"))){
						if(typetype.equals("f")){
							return rs.getString("funcname") + "()";
						}else{
							return rs.getString("funcname");
						}
					}else{
						if(typetype.equals("f")){
							return rs.getString("schema") + "." + rs.getString("funcname") + "()";
						}else{
							return rs.getString("schema") + "." + rs.getString("funcname");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(pstmt!=null)
				try {
					pstmt.close();
				} catch (SQLException e) {
				}
			if(rs!=null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
		}
		return null;
	}
	
	// True only for VARCHAR, BINARY, BIT, BPCHAR, DECIMAL, NUMERIC, VARBINARY and LPFLOAT,
	// ignoring case. A null argument throws NullPointerException.
	private static boolean checkReturnType(String returnType){
		if (!returnType.equalsIgnoreCase("VARCHAR") && !returnType.equalsIgnoreCase("BINARY") && !returnType.equalsIgnoreCase("BIT") && !returnType.equalsIgnoreCase("BPCHAR") && !returnType.equalsIgnoreCase("DECIMAL") && !returnType.equalsIgnoreCase("NUMERIC") && !returnType.equalsIgnoreCase("VARBINARY") && !returnType.equalsIgnoreCase("LPFLOAT"))
			return false;
		return true;
	}
	
	// Narrower test than checkReturnType, true only for VARCHAR, BINARY, BPCHAR and VARBINARY,
	// ignoring case.
	private static boolean likeVarType(String str) {  
	    if (!str.equalsIgnoreCase("VARCHAR") && !str.equalsIgnoreCase("BINARY") && !str.equalsIgnoreCase("BPCHAR") && !str.equalsIgnoreCase("VARBINARY")){
	    	return false;
	    }
	    return true;
	}
	
	/**
	 * 数据膨胀
	 * @param datas
	 * @return
	 */
	public static List<Object[]> dilatationData(List<Object[]> datas){
		// Copies each array into a new one a slot longer, leaving the extra last slot null.
		// Example: [a, b] becomes [a, b, null]. The input arrays are not changed, and the result
		// list is a Vector.
		List list = new Vector();
		Object[] tmp = null;
		for (Object[] objs:datas) {
			tmp = new Object[objs.length+1];
			System.arraycopy(objs, 0, tmp, 0, objs.length);
			list.add(tmp);
			tmp = null;
		}
		return list;
	}
	
	/**
	 * 数据整理
	 * @param datas
	 * @return
	 */
	public static List<Object[]> pickUpData(List<Object[]> datas){
		// Each input array needs at least seven elements, or indexing fails. The output row is
		// [objs[0], objs[1] + "(" + objs[2] + ")", objs[6]]. Example: [1, "f", "int", ..., "x"]
		// gives [1, "f(int)", "x"].
		List list = new Vector();
		Object[] tmp = null;
		for (Object[] objs:datas) {
			tmp = new Object[3];
			tmp[0] = objs[0];
			tmp[1] = objs[1]+"("+objs[2]+")";
			tmp[2] = objs[6];
			list.add(tmp);
			tmp = null;
		}
		return list;
	}
	
	// Prints each element that is a List or Object[] on its own line between begin and end
	// markers. Elements of any other type are skipped without output, and null or empty input
	// prints a note instead.
	public static void printList(String comm,List datas){
		System.out.println(comm+"==result===begin=======");
		if(datas == null){
			System.out.println("printList datas is null");
			System.out.println(comm+"==result===end=======");
			return;
		}
		if(datas.size() == 0){
			System.out.println("printList datas size is 0");
			System.out.println(comm+"==result===end=======");
			return;
		}
		for (Object obj:datas) {
			if(obj instanceof List){
				System.out.println(Arrays.toString(((List)obj).toArray()));
			}
			else if(obj instanceof Object[]){
				System.out.println(Arrays.toString((Object[])obj));
			}
		}
		System.out.println(comm+"==result===end=======");
	}
	
	
	 // True for a null or closed session. If isClosed itself throws, the error is printed and
	 // false is returned, so callers go on to use the session.
	 public static boolean isNullOrClosed(JDBCSession con) {
		try {
			if (con == null || con.isClosed())
				return true;
			return false;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
	 
	/**
	 * 返回类型编码 1 varchar,char,text,date,time,timestamp,interval,clob,xml
	 * 2 decimal,float,double,real,numeric 3 boolean 4 其他 5 含int的类型
	 * @param typeStr
	 * @return
	 */
    public static int getTypeCode(String typeStr){
    	// Lowercases first, so "VARCHAR" and "varchar" both give 1. The order of the tests
    	// matters: "interval" contains "int" but is matched as 1 before the "int" test. Examples:
    	// "bigint" gives 5, "double precision" gives 2, "character varying" gives 4. A null
    	// argument throws NullPointerException.
    	typeStr = typeStr.toLowerCase();
    	if(typeStr.equals("varchar") || typeStr.equals("char") || typeStr.equals("text") ||typeStr.equals("date") ||typeStr.equals("time")
    			||typeStr.equals("timestamp") ||typeStr.equals("interval") ||typeStr.equals("clob") || typeStr.equals("xml") )
    		return 1;
    	if(typeStr.equals("decimal") || typeStr.equals("float") || typeStr.startsWith("double")
    		|| typeStr.equals("real") || typeStr.equals("numeric"))
    		return 2;
    	if(typeStr.startsWith("bool"))
    		return 3;
    	if(typeStr.indexOf("int")>-1)
    		return 5;
    	return 4;
    }
}
