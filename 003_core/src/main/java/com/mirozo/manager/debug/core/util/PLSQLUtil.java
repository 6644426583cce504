/*
 * Builds the SQL text that a debugger runs to invoke a stored function, procedure, package member
 * or trigger using a list of DebugInitVar parameters. The DECLARE-based builders walk the list
 * once. For each entry they declare a local, append its escaped name to the call's argument list,
 * and sort out-mode entries into a comma-joined select list or a list of ref cursors. Their BEGIN
 * section then calls the object, reports plain out values with "select … from dual", and returns
 * each open cursor through dbms_sql.return_result. The R3 variants emit only a bare select or call
 * line, the PG procedure variant inlines argument values, and the trigger builders run DML on a
 * table and then roll back. isRefCursor is the single test used to decide how a return value or
 * parameter is surfaced.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.KingbaseDataType;
import com.mirozo.manager.model.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PLSQLUtil {

	/**
	 * Declares every parameter as a NULL-initialised local and assigns none of them, so the
	 * function receives NULL for each argument. For parameters a (IN) and b (OUT, not a cursor),
	 * the body is the returnVar call with arguments a,b, then the notice, then "select b from
	 * dual".
	 */
	public static String getAnonySQLForFunctionBindParameters(String schName, String objectName,
			List<DebugInitVar> list, KingbaseDataType returntype, String[] escapeCharacter) {
		StringBuilder sql = new StringBuilder();
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		boolean isReturnRefCursor = false;
		// A ref-cursor result is returned as a result set instead of being printed with raise
		// notice.
		if (isRefCursor(returntype.getObjectId())) {
			isReturnRefCursor = true;
		}
		sql.append("DECLARE\n");
		// A void function still gets a text returnVar, so the same "returnVar:=" call line below
		// can be emitted for every return type; the comparison ignores case.
		if (!"void".equalsIgnoreCase(returntype.getName())) {
			// Types from public or pg_catalog are written unqualified, and types from any other
			// schema are written schema-qualified. The schema name is always quoted, while the
			// type name is quoted only when isCustomDataType is true.
			if (!"public".equalsIgnoreCase(returntype.getSchema().getName())
					&& !"pg_catalog".equalsIgnoreCase(returntype.getSchema().getName())) {
				sql.append("  returnVar ")
						.append(StringUtil.escapeStringNew(returntype.getSchema().getName(), escapeCharacter, true))
						.append(".")
						.append(StringUtil.escapeStringNew(returntype.getTypeName(), escapeCharacter,
								returntype.isCustomDataType()))
						.append(";\n");
			} else {
				sql.append("  returnVar ")
						.append(StringUtil.escapeStringNew(returntype.getTypeName(), escapeCharacter,
								returntype.isCustomDataType()))
						.append(";\n");
			}
		} else {
			sql.append("  returnVar text;\n");
		}
		for (int i = 0; i < list.size(); i++) {
			// getDbTypeName is inserted as-is, without escaping.
			sql.append("  ").append(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true)).append(" ")
					.append(list.get(i).getDbTypeName()).append(" := NULL;\n");
			// The i == 0 branch avoids a leading comma, so var reads "a,b,c" in list order, which
			// is the order the arguments are passed.
			if (i == 0) {
				var += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			} else {
				var += "," + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			}
			// This is a substring test on the lowercased mode text, so any mode whose name
			// contains "out" (OUT, or a name such as INOUT) counts as output.
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				// Cursor out-parameters are kept apart because they are returned with
				// return_result rather than selected.
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
				} else {
					// Each name gets a trailing comma, which is trimmed before the select is
					// built.
					outVar += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + ",";
				}
			}
		}
		sql.append("BEGIN\n");
		sql.append("  returnVar:= "+ StringUtil.escapeStringNew(schName, escapeCharacter, true)).append(".")
				.append(StringUtil.escapeStringNew(objectName, escapeCharacter, true)).append("(").append(var).append(");\n");
		// return_result is only reached when the cursor is open, so a function that leaves its
		// cursor closed does not fail here.
		if (isReturnRefCursor) {
			sql.append("  IF returnVar %isopen then\n");
			sql.append("    dbms_sql.return_result(returnVar);\n");
			sql.append("  END IF;\n");
		} else {
			sql.append("  raise notice '%', returnVar;\n");
		}
		if (outVar.length() > 0) {
			// Drops the final comma: "a,b," becomes "a,b", giving "select a,b from dual".
			outVar = outVar.substring(0, outVar.length() - 1);
			sql.append("  select " + outVar + " from dual;\n");
		}
		// One IF block is emitted per cursor, in parameter order, after the select.
		for (String refCursor : refCursors) {
			sql.append("  IF " + refCursor + " %isopen then\n");
			sql.append("    dbms_sql.return_result(" + refCursor + ");\n");
			sql.append("  END IF;\n");
		}
		sql.append("END;");
		return sql.toString();
	}

	/**
	 * Returns only one select statement that calls the function with the escaped parameter names.
	 * The schema and object are always wrapped in double quotes by escapeString, not with
	 * escapeCharacter. For schema s, function f and parameters a,b the result is the select of
	 * "s"."f" with arguments a,b, followed by a newline.
	 */
	public static String getAnonySQLForFunctionBindParametersForR3(String schName, String objectName,
			List<DebugInitVar> list, KingbaseDataType returntype, String[] escapeCharacter) {
		String sql = "";
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		boolean isReturnRefCursor = false;
		if (isRefCursor(returntype.getObjectId())) {
			isReturnRefCursor = true;
		}
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				var += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			} else {
				var += "," + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			}
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
				} else {
					outVar += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + ",";
				}
			}
		}
		sql += "select " + escapeString(schName, "\"", true) + "." + escapeString(objectName, "\"", true) + "(" + var
				+ ");\n";
		return sql;
	}

	/**
	 * Procedure counterpart of the function builder: there is no returnVar, the object is invoked
	 * with call, and out values and cursors are reported the same way after the call.
	 */
	public static String getAnonySQLForProceduBindParameters(String schName, String objectName,
			List<DebugInitVar> list, String[] escapeCharacter) {
		StringBuilder sql = new StringBuilder();
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		sql.append("DECLARE\n");
		for (int i = 0; i < list.size(); i++) {
			sql.append("  " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " " + list.get(i).getDbTypeName()+ " := NULL;\n");
			if (i == 0) {
				var += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			} else {
				var += "," + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			}
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
				} else {
					outVar += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + ",";
				}
			}
		}

		sql.append("BEGIN\n");
		sql.append("  call " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." +  StringUtil.escapeStringNew(objectName, escapeCharacter, true)  + "(" + var + ");\n");
		if (outVar.length() > 0) {
			outVar = outVar.substring(0, outVar.length() - 1);
			sql.append("  select " + outVar + " from dual;\n");
		}
		for (String refCursor : refCursors) {
			sql.append("  IF " + refCursor + " %isopen then\n");
			sql.append("    dbms_sql.return_result(" + refCursor + ");\n");
			sql.append("  END IF;\n");
		}
		sql.append("END;");
		return sql.toString();
	}

	/**
	 * Returns a single indented call line with no DECLARE or BEGIN; the schema and object are
	 * double-quoted through escapeString.
	 */
	public static String getAnonySQLForProceduBindParametersForR3(String schName, String objectName,
			List<DebugInitVar> list, String[] escapeCharacter) {
		String sql = "";
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				var += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			} else {
				var += "," + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
			}
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
				} else {
					outVar += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + ",";
				}
			}
		}
		sql += "  call " + escapeString(schName, "\"", true) + "." + escapeString(objectName, "\"", true)
				+ "(" + var + ");\n";
		return sql;
	}

	/**
	 * Passes each parameter's data text directly as the argument, so the data must already be
	 * valid SQL literal text. Empty data leaves a "?" placeholder. Data "1", "" and "'x'" give the
	 * argument list 1,?,'x'.
	 */
	public static String getAnonySQLForProceduPG(String schName, String objectName, List<DebugInitVar> list,
			String[] escapeCharacter) {
		String sql = "";
		StringBuilder var = new StringBuilder();
		String value;
		for (int i = 0; i < list.size(); i++) {
			value = list.get(i).getData().toString();
			if (i == 0) {
				if ("".equals(value)) {
					var.append("?");
				} else {
					var.append(value);
				}
			} else {
				if ("".equals(value)) {
					var.append(",?");
				} else {
					var.append("," + value);
				}
			}
		}
		// The qualified name comes from StringUtil.getObjectName rather than from the escape calls
		// used by the other builders.
		sql = "call " + StringUtil.getObjectName(true, schName, objectName, escapeCharacter) + "(" + var
				+ ");";
		return sql;
	}

	/**
	 * Types "f", "P" and "w" are called as functions through returnVar. Type "p" is called with
	 * call. Any other type gets no call line, so the block only declares and assigns variables.
	 * The call target is schName.packageName.memberName in that order.
	 */
	public static String getAnonySQL(String schName, String packageName, List<DebugInitVar> list, String type,
			String memberName, String returnTypeName, long returnTypeOid, String[] escapeCharacter) {
		StringBuilder sql = new StringBuilder();
		StringBuilder var = new StringBuilder();
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		boolean isReturnRefCursor = false;
		if (isRefCursor(returnTypeOid)) {
			isReturnRefCursor = true;
		}
		sql.append("DECLARE\n");
		if (type.equals("f") || type.equals("P") || type.equals("w")) {
			if (!returnTypeName.equals("void")) {
				// returnTypeName is inserted unescaped and unqualified, unlike the schema-aware
				// declaration in getAnonySQLForFunctionBindParameters.
				sql.append("  returnVar " + returnTypeName + ";\n");
			} else {
				sql.append("  returnVar text;\n");
			}
		}
		for (int i = 0; i < list.size(); i++) {
			sql.append("  " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " " + list.get(i).getDbTypeName() + " := NULL;\n");
			if (i == 0) {
				var.append(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
			} else {
				var.append("," + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
			}
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
				} else {
					outVar += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + ",";
				}
			}
		}
		sql.append("BEGIN\n");
		// Unlike the Bind builders, this one assigns each parameter's data text verbatim before
		// the call; entries with empty data stay NULL.
		for (int i = 0; i < list.size(); i++) {
			if (!"".equals(list.get(i).getData())) {
				sql.append("  " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " :=" + list.get(i).getData() + ";\n");
			}
		}
		if (type.equals("f") || type.equals("P") || type.equals("w")) {
			// The schema and package are escaped, but memberName is appended as given, so any
			// quoting must already be present in it.
			sql.append("  returnVar:= "+ StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."+ StringUtil.escapeStringNew(packageName, escapeCharacter, true) + "."+ memberName + "(" + var + ");\n");
			if (isReturnRefCursor) {
				sql.append("  IF returnVar %isopen then\n");
				sql.append("    dbms_sql.return_result(returnVar);\n");
				sql.append("  END IF;\n");
			} else {
				sql.append("  raise notice '%', returnVar;\n");
			}
		} else if (type.equals("p")) {
			sql.append("  call " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(packageName, escapeCharacter, true) + "." + memberName + "(" + var + ");\n");
		}
		if (outVar.length() > 0) {
			outVar = outVar.substring(0, outVar.length() - 1);
			sql.append("  select " + outVar + " from dual;\n");
		}
		for (String refCursor : refCursors) {
			sql.append("  IF " + refCursor + " %isopen then\n");
			sql.append("    dbms_sql.return_result(" + refCursor + ");\n");
			sql.append("  END IF;\n");
		}
		sql.append("END;");
		return sql.toString();
	}

	/**
	 * Doubles every occurrence of quote, then wraps the result in quote when quoteIt is true or
	 * when a quote was found. With quote ", ab becomes ab when quoteIt is false and "ab" when it
	 * is true, and a"b becomes "a""b" either way. Null or empty input is returned unchanged.
	 */
	public static String escapeString(String str, String quote, boolean quoteIt) {
		if (str == null || str.length() == 0) {
			return str;
		}
		String result = str;
		String doubleQuote = "";
		boolean hasQuote = false;
		if (str.indexOf(quote) != -1) {
			doubleQuote = quote + quote;
			// A max of -1 makes StringUtils.replace replace every occurrence.
			result = StringUtils.replace(result, quote, doubleQuote, -1);
			hasQuote = true;
		}
		if (quoteIt || hasQuote) {
			result = quote + result + quote;
		}
		return result;
	}

	/**
	 * Fires a table's trigger by running the DML named by triggerType on schName.objectName, then
	 * rollback and a completion notice. triggerType is matched case-sensitively against INSERT,
	 * DELETE, UPDATE and TRUNCATE; any other value emits no DML.
	 */
	public static String getAnonySQLForTrigger(String schName, String objectName, List<DebugInitVar> list,
			String triggerType, String[] escapeCharacter) {
		String sql = "";
		String var = "";
		sql += "DECLARE\n";
		// For UPDATE no locals are declared, because the entries serve as column names in the SET
		// clause; for the other types each entry becomes a local used as a column value.
		if (!triggerType.equals("UPDATE")) {
			for (int i = 0; i < list.size(); i++) {
				sql += "  " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " " + list.get(i).getDbTypeName() + ";\n";
				if (i == 0) {
					var += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
				} else {
					var += "," + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
				}

			}
		}
		sql += "BEGIN\n";
		String updateSet = "";
		for (int i = 0; i < list.size(); i++) {
			// Only entries with non-null, non-empty data are assigned or added to the SET list.
			// Columns a=1 and b='' give "set a=1".
			if (list.get(i).getData() != null && !"".equals(list.get(i).getData())) {
				if (!triggerType.equals("UPDATE")) {
					sql += "  " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " :=" + list.get(i).getData()
							+ ";\n";
				}
				updateSet += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + "=" + list.get(i).getData()
						+ ", ";
			}
		}
		// values(var) passes every declared local, so columns without data are inserted as NULL,
		// in list order.
		if (triggerType.equals("INSERT")) {
			sql += "  insert into " + escapeString(schName, "\"", true) + "."
					+ escapeString(objectName, "\"", true) + " values(" + var + ");\n";
			sql += "  rollback;";
		} else if (triggerType.equals("DELETE")) {
			sql += "  delete from " + escapeString(schName, "\"", true) + "."+ escapeString(objectName, "\"", true) + ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("UPDATE")) {
			if (updateSet.length() > 0) {
				// Removes the last ", " joiner that was added after the final column.
				updateSet = updateSet.substring(0, updateSet.lastIndexOf(", "));
			}
			sql += "  update " + escapeString(schName, "\"", true) + "."+ escapeString(objectName, "\"", true) + " set " + updateSet
					+ ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("TRUNCATE")) {
			sql += "  truncate " + escapeString(schName, "\"", true) + "."+ escapeString(objectName, "\"", true) + ";\n";
			sql += "  rollback;";
		}
		// The message is placed inside single quotes as it stands.
		sql += "\n  raise notice '" + DebugMessages.debug_completed + "';";
		sql += "\nEND;";
		return sql;
	}

	/**
	 * Same statement shapes as getAnonySQLForTrigger, wrapped in a dollar-quoted DO LANGUAGE
	 * PLPGSQL block. The DECLARE keyword itself is emitted only for non-UPDATE types, and the data
	 * check below tests only for the empty string.
	 */
	public static String getAnonyPgSQLForTrigger(String schName, String objectName, List<DebugInitVar> list,
			String triggerType, String[] escapeCharacter) {
		String sql = "";
		String var = "";
		sql += "DO LANGUAGE PLPGSQL\n";
		sql += "$$\n";
		if (!triggerType.equals("UPDATE")) {
			sql += "DECLARE\n";
			for (int i = 0; i < list.size(); i++) {
				sql += "  " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " " + list.get(i).getDbTypeName() + ";\n";
				if (i == 0) {
					var += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
				} else {
					var += "," + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true);
				}

			}
		}
		sql += "BEGIN\n";
		String updateSet = "";
		for (int i = 0; i < list.size(); i++) {
			if (!"".equals(list.get(i).getData())) {
				if (!triggerType.equals("UPDATE")) {
					sql += "  " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " :=" + list.get(i).getData()
							+ ";\n";
				}
				updateSet += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + "=" + list.get(i).getData()
						+ ", ";
			}
		}
		if (triggerType.equals("INSERT")) {
			sql += "  insert into " + escapeString(schName, "\"", true) + "."
					+ escapeString(objectName, "\"", true) + " values(" + var + ");\n";
			sql += "  rollback;";
		} else if (triggerType.equals("DELETE")) {
			sql += "  delete from " + escapeString(schName, "\"", true) + "."+ escapeString(objectName, "\"", true) + ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("UPDATE")) {
			if (updateSet.length() > 0) {
				updateSet = updateSet.substring(0, updateSet.lastIndexOf(", "));
			}
			sql += "  update " + escapeString(schName, "\"", true) + "."+ escapeString(objectName, "\"", true) + " set " + updateSet
					+ ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("TRUNCATE")) {
			sql += "  truncate " + escapeString(schName, "\"", true) + "."+ escapeString(objectName, "\"", true) + ";\n";
			sql += "  rollback;";
		}
		sql += "\n  raise notice '" + DebugMessages.debug_completed + "';";
		sql += "\nEND;\n";
		sql += "$$;";
		return sql;
	}

	/**
	 * Returns true only for oid 1790; it is applied both to return-type object ids and to
	 * parameter data-type oids.
	 */
	public static boolean isRefCursor(long oid) {
		if (1790 == oid) {
			return true;
		}
		return false;
	}

}
