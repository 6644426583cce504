/*
 * Builds the SQL text that runs a database routine or fires a trigger while debugging. Each public
 * method takes the target's schema and name plus a list of DebugInitVar parameters and returns one
 * string: a BEGIN...END block that executes a function or procedure and selects its result, a bare
 * select or call statement, or a block that runs DML on a table and rolls it back. Schema, object
 * and member names are quoted either through StringUtil.escapeStringNew with the caller's escape
 * characters or through the local escapeString with a double quote. isRefCursor decides whether a
 * return value is handed back as an open cursor or selected or printed. The methods keep no state,
 * so they can be called in any order.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.KingbaseClass;
import com.mirozo.manager.model.KingbaseDataType;
import com.mirozo.manager.model.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class PLMSSQLUtil {

	/**
	 * get Anonymous BEGIN SQL for function
	 * 
	 * @param schName
	 * 
	 * @param objectName functionName
	 * @param list       parameters
	 * @return SQL
	 */
	public static String getAnonySQLForFunctionBindParameters(String schName, String objectName,
			List<DebugInitVar> list, KingbaseDataType returntype, String[] escapeCharacter) {
		// Produces BEGIN, DECLARE @ret of the return type, EXEC @ret= schema.function with one
		// argument per parameter, then either returns @ret as an open cursor or selects it, then
		// END. For escaped names s and f, an int return, and parameters @a (rel kind x) and @b,
		// the EXEC line reads EXEC @ret= s.f @a, @b = NULL;
		StringBuilder sql = new StringBuilder();
		List<String> refCursors = new ArrayList<String>();
		boolean isReturnRefCursor = false;

		// returntype must be non-null, because its object id is read without a check.
		if (isRefCursor(returntype.getObjectId())) {
			isReturnRefCursor = true;
		}

		sql.append("BEGIN\n");
		// The return type's name is written verbatim and is not escaped.
		sql.append("\t").append("DECLARE").append(new StringBuilder(" @ret ").append(returntype.getName()).append(";\n").toString());
		String fullName =  new StringBuilder(String.valueOf(StringUtil.escapeStringNew(schName, escapeCharacter, true))).append(".").append(StringUtil.escapeStringNew(objectName, escapeCharacter, true)).toString();
		sql.append("\t").append("EXEC @ret= ").append(fullName);

		// A null or empty list leaves the EXEC with no arguments at all.
		if (list != null && list.size() > 0) {
			String execValue = list.stream().map(debugInitVar -> {
				// A parameter whose type rel kind equals RelKind.x is passed by its escaped name
				// alone. Every other parameter is written as name = NULL, so no value is supplied
				// for it.
				return (String.format(KingbaseClass.RelKind.x.equals(debugInitVar.getTypeRelKind()) ? " %s": " %s = NULL",StringUtil.escapeStringNew(debugInitVar.getName(), escapeCharacter, true)));
			}).collect(Collectors.joining(","));
			sql.append(execValue);
		}

		sql.append(";\n");

		// A cursor result is only passed back when it is open, and no select is emitted in that
		// case.
		if (isReturnRefCursor) {
			sql.append("\tIF @ret %isopen then\n");
			sql.append("\t\tdbms_sql.return_result(@ret);\n");
			sql.append("\tEND IF;\n");
		} else {
			sql.append("\tSelect @ret;\n");
		}

		for (String refCursor : refCursors) {
			sql.append(new StringBuilder("  IF ").append(refCursor).append(" %isopen then\n").toString());
			sql.append(new StringBuilder("    dbms_sql.return_result(").append(refCursor).append(");\n").toString());
			sql.append("  END IF;\n");
		}

		sql.append("END;");

		return sql.toString();
	}

	/**
	 * get Anonymous BEGIN SQL for function
	 * 
	 * @param schName
	 * 
	 * @param objectName functionName
	 * @param list       parameters
	 * @return SQL
	 */
	public static String getAnonySQLForTableValuedFunctionBindParameters(String schName, String objectName,
			List<DebugInitVar> list, String[] escapeCharacter) {
		// Produces a block that selects all columns from schema.function(args). The args are the
		// parameters' default values in list order, written verbatim, with NULL for a missing
		// default. For example, defaults 5 and null plus one table-mode parameter give Select *
		// from s.f(5,NULL);
		StringBuilder sql = new StringBuilder();

		sql.append("BEGIN\n");
		String fullName =  new StringBuilder(String.valueOf(StringUtil.escapeStringNew(schName, escapeCharacter, true))).append(".").append(StringUtil.escapeStringNew(objectName, escapeCharacter, true)).toString();
		sql.append("\t").append("Select * from ").append(fullName).append("(");

		if (list != null && list.size() > 0) {
			String execValue = list.stream().filter(debugInitVar -> {
				// Parameters whose mode prints as table, in any case, are left out of the argument
				// list. getModesType must be non-null because toString is called on it.
				return !"table".equalsIgnoreCase(debugInitVar.getModesType().toString());
			}).map(debugInitVar -> {
				return String.format("%s", debugInitVar.getDefaultValue() == null ? "NULL" : debugInitVar.getDefaultValue());
			}).collect(Collectors.joining(","));
			sql.append(execValue);

		}

		sql.append(");\n");

		sql.append("END;");

		return sql.toString();
	}

	public static String getAnonySQLForFunctionBindParametersForR3(String schName, String objectName,
			List<DebugInitVar> list, KingbaseDataType returntype) {
		// Produces a single select schema.function(names), where names are the parameter names
		// joined by commas and written unescaped. list must be non-null. For schema public,
		// function f and parameters a and b the result is select "public"."f"(a,b); followed by a
		// newline.
		String sql = "";
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();

		if (isRefCursor(returntype.getObjectId())) {
		}

		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				var += list.get(i).getName();
			} else {
				var += "," + list.get(i).getName();
			}
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(list.get(i).getName());
				} else {
					outVar += list.get(i).getName() + ",";
				}
			}
		}
		// Uses the local escapeString with a double quote and quoting forced, so each name is
		// always wrapped in quotes and any embedded quote is doubled.
		sql += "select " + escapeString(schName, "\"", true) + "."
				+ escapeString(objectName, "\"", true) + "(" + var + ");\n";
		return sql;
	}

	/**
	 * get Anonymous BEGIN SQL for procedure
	 * 
	 * @param schName
	 * @param objectName procedureName
	 * @param list       parameters
	 * @return SQL
	 */
	public static String getAnonySQLForProceduBindParameters(String schName, String objectName,
			List<DebugInitVar> list, String[] escapeCharacter) {
		// Produces a block that declares one variable per parameter, declares an int
		// @return_value, runs EXEC @return_value = schema.procedure with each parameter name, then
		// selects @return_value.
		StringBuilder sql = new StringBuilder();
		StringBuilder var = new StringBuilder();
		StringBuilder outVar = new StringBuilder();
		List<String> refCursors = new ArrayList<String>();

		sql.append("BEGIN\n");
		// 声明变量
		for (DebugInitVar debugInitVar : list) {
			sql.append("\tDECLARE ");
			// A name that already starts with @ is declared as is, and any other name gets @
			// prepended. Parameters a and @b therefore both become variables: @a and @b.
			if (debugInitVar.getName().startsWith("@")) {
				sql.append(debugInitVar.getName()).append(" ");
				if (var.length() > 0 ) {
					var.append(",").append(debugInitVar.getName());
				} else {
					var.append(debugInitVar.getName());
				}
				if ("INOUT".equalsIgnoreCase(debugInitVar.getModesType().toString())) {
					var.append(" OUTPUT");
					if (outVar.length() > 0 ) {
						outVar.append(",").append(debugInitVar.getName());
					} else {
						outVar.append(debugInitVar.getName());
					}
				}
			} else {
				sql.append("@").append(debugInitVar.getName()).append(" ");
				if (var.length() > 0 ) {
					var.append(",@").append(debugInitVar.getName());
				} else {
					var.append("@").append(debugInitVar.getName());
				}
				if ("INOUT".equalsIgnoreCase(debugInitVar.getModesType().toString())) {
					var.append(" OUTPUT");
					if (outVar.length() > 0 ) {
						outVar.append(",@").append(debugInitVar.getName());
					} else {
						outVar.append("@").append(debugInitVar.getName());
					}
				}
			}
			// The database type name is appended verbatim to finish each DECLARE line.
			sql.append(debugInitVar.getDbTypeName()).append(";\n");
		}
		// 声明返回值参数
		sql.append("\tDECLARE @return_value int;\n");

		String fullName =  new StringBuilder(String.valueOf(StringUtil.escapeStringNew(schName, escapeCharacter, true))).append(".").append(StringUtil.escapeStringNew(objectName, escapeCharacter, true)).toString();
		sql.append("\tEXEC @return_value = ").append(fullName);

		if (list != null && list.size() > 0) {
			String execValue = list.stream().map(debugInitVar -> {
				// As in the function builder, a parameter of rel kind x is passed bare and every
				// other parameter as name = NULL.
				return (String.format(KingbaseClass.RelKind.x.equals(debugInitVar.getTypeRelKind()) ? " %s"
						: " %s = NULL", StringUtil.escapeStringNew(debugInitVar.getName(), escapeCharacter, true)));
			}).collect(Collectors.joining(","));
			sql.append(execValue);
		}

		sql.append(";\n");

		sql.append("\tselect @return_value;\n");

		for (String refCursor : refCursors) {
			sql.append(new StringBuilder("\tIF ").append(refCursor).append(" %isopen then\n").toString());
			sql.append(new StringBuilder("\t\tdbms_sql.return_result(").append(refCursor).append(");\n").toString());
			sql.append("\tEND IF;\n");
		}

		sql.append("END;");

		return sql.toString();
	}

	public static String getAnonySQLForProceduBindParametersForR3(String schName, String objectName,
			List<DebugInitVar> list) {
		// Produces the statement call schema.procedure(names), using the parameter names in list
		// order joined by commas. The schema and procedure names are double-quoted through
		// escapeString. list must be non-null.
		String sql = "";
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				var += list.get(i).getName();
			} else {
				var += "," + list.get(i).getName();
			}
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(list.get(i).getName());
				} else {
					outVar += list.get(i).getName() + ",";
				}
			}
		}
		sql += "  call " + escapeString(schName, "\"", true) + "."
				+ escapeString(objectName, "\"", true) + "(" + var + ");\n";
		return sql;
	}

	public static String getAnonySQLForProceduPG(String schName, String objectName, List<DebugInitVar> list) {
		// Produces call schema.procedure(...) from each parameter's data converted to text. An
		// empty value becomes a ? placeholder, so the caller has to bind those positions. Data 1,
		// "" and 'x' give call "s"."p"(1,?,'x');
		String sql = "";
		StringBuilder var = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			// getData must be non-null because toString is called on it.
			String value = list.get(i).getData().toString();
			if (i == 0) {
				if ("".equals(value)) {
					var.append("?");
				} else {
					var.append(value);
				}
			} else if ("".equals(value)) {
				var.append(",?");
			} else {
				var.append("," + value);
			}

		}
		sql = "call " + escapeString(schName, "\"", true) + "."
				+ escapeString(objectName, "\"", true) + "(" + var.toString() + ");";
		return sql;
	}

	public static String getAnonySQL(String schName, String packageName, List<DebugInitVar> list, String type,
			String memberName, String returnTypeName, long returnTypeOid, String[] escapeCharacter) {
		// Produces a DECLARE...BEGIN...END block for a package member. Every parameter is declared
		// with its type and initialised to NULL, each one with non-empty data is then assigned
		// that data, and the member is called as schema.package.member with all parameter names in
		// order.
		StringBuilder sql = new StringBuilder();
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		boolean isReturnRefCursor = false;

		if (isRefCursor(returnTypeOid)) {
			isReturnRefCursor = true;
		}
		sql.append("DECLARE\n");
		// Types f, P and w are treated as returning a value and get a returnVar. Type p is run
		// with call. Any other type string declares no returnVar and invokes nothing.
		if (type.equals("f") || type.equals("P") || type.equals("w")) {
			// A member whose return type name is void still gets returnVar, declared as text.
			if (!returnTypeName.equals("void"))
				sql.append(new StringBuilder("  returnVar ").append(returnTypeName).append(";\n").toString());
			else
				sql.append("  returnVar text;\n");
		}
		for (int i = 0; i < list.size(); i++) {
			sql.append(new StringBuilder("  ").append(list.get(i).getName()).append(" ").append(list.get(i).getDbTypeName()).append(" := NULL;\n").toString());
			if (i == 0) {
				var += list.get(i).getName();
			} else {
				var += "," + list.get(i).getName();
			}
			// A mode whose text contains out, in any case (for example OUT or INOUT), marks an
			// output. Ref cursor outputs are collected for returning, and the rest are added to
			// outVar with a trailing comma.
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(list.get(i).getName());
				} else {
					outVar += list.get(i).getName() + ",";
				}
			}
		}

		sql.append("BEGIN\n");
		for (int i = 0; i < list.size(); i++) {
			// The data is inserted as raw SQL text, so string values must already carry their own
			// quotes.
			if (!"".equals(list.get(i).getData())) {
				sql.append(new StringBuilder("  ").append(list.get(i).getName()).append(" :=").append(list.get(i).getData()).append(";\n").toString());
			}
		}

		if (type.equals("f") || type.equals("P") || type.equals("w")) {
			// The call name is built as schema.package.member, in that order.
			sql.append(new StringBuilder("  returnVar:= ").append(StringUtil.escapeStringNew(schName, escapeCharacter, true)).append(".").append(StringUtil.escapeStringNew(packageName, escapeCharacter, true)).append(".").append(StringUtil.escapeStringNew(memberName, escapeCharacter, true)).append("(").append(var).append(");\n").toString());
			if (isReturnRefCursor) {
				sql.append("  IF returnVar %isopen then\n");
				sql.append("    dbms_sql.return_result(returnVar);\n");
				sql.append("  END IF;\n");
			} else {
				// A non-cursor result is shown through a notice rather than a select.
				sql.append("  raise notice '%', returnVar;\n");
			}
		} else if (type.equals("p")) {
			sql.append(new StringBuilder("  call ").append(StringUtil.escapeStringNew(schName, escapeCharacter, true)).append(".").append(StringUtil.escapeStringNew(packageName, escapeCharacter, true)).append(".").append(StringUtil.escapeStringNew(memberName, escapeCharacter, true)).append("(").append(var).append(");\n").toString());
		}

		// Drops the trailing comma before selecting the outputs, so outVar a,b, becomes select a,b
		// from dual;
		if (outVar.length() > 0) {
			outVar = outVar.substring(0, outVar.length() - 1);
			sql.append(new StringBuilder("  select ").append(outVar).append(" from dual;\n").toString());
		}

		// Each output ref cursor is returned only if it is open after the call.
		for (String refCursor : refCursors) {
			sql.append(new StringBuilder("  IF ").append(refCursor).append(" %isopen then\n").toString());
			sql.append(new StringBuilder("    dbms_sql.return_result(").append(refCursor).append(");\n").toString());
			sql.append("  END IF;\n");
		}

		sql.append("END;");

		return sql.toString();
	}

	public static String escapeString(String str, String quote, boolean quoteIt) {
		// Returns null or an empty string unchanged. Otherwise it doubles every occurrence of
		// quote and wraps the result in quote when quoteIt is true or when a quote was found. With
		// a double quote and quoteIt false, ab stays ab, while a"b becomes "a""b".
		String result = str;
		String doubleQuote = "";
		boolean hasQuote = false;
		if ((str == null) || (str.length() == 0)) {
			return str;
		}
		if (str.indexOf(quote) != -1) {
			doubleQuote = quote + quote;
			result = StringUtils.replace(result, quote, doubleQuote);
			hasQuote = true;
		}
		if (quoteIt || hasQuote) {
			result = quote + result + quote;
		}
		return result;
	}

	public static String getAnonySQLForTrigger(String schName, String objectName, List<DebugInitVar> list,
			String triggerType, String[] escapeCharacter) {
		// Fires a table's trigger by running the DML named by triggerType, which must match
		// INSERT, DELETE, UPDATE or TRUNCATE exactly, on schema.table. Each statement is followed
		// by rollback and then a completion notice. Any other trigger type yields only the
		// declarations, the assignments and the notice.
		String sql = "";
		String var = "";
		sql += "DECLARE\n";
		// For UPDATE no variables are declared, because the values go straight into the set
		// clause.
		if (!triggerType.equals("UPDATE")) {
			for (int i = 0; i < list.size(); i++) {
				sql += "  " + list.get(i).getName() + " " + list.get(i).getDbTypeName() + ";\n";
				if (i == 0) {
					var += list.get(i).getName();
				} else {
					var += "," + list.get(i).getName();
				}
			}
		}

		sql += "BEGIN\n";
		String updateSet = "";
		for (int i = 0; i < list.size(); i++) {
			// Values left null or empty are skipped, as the PL/pgSQL builder skips empty ones.
			if (list.get(i).getData() != null && !"".equals(list.get(i).getData())) {
				if (!triggerType.equals("UPDATE")) {
					sql += "  " + list.get(i).getName() + " :=" + list.get(i).getData() + ";\n";
				}
				// Each set item is followed by ", "; the last one is cut off below before the
				// update is built.
				updateSet += list.get(i).getName() + "=" + list.get(i).getData() + ", ";
			}
		}

		// The insert supplies the declared variables positionally, so the list order must match
		// the table's column order.
		if (triggerType.equals("INSERT")) {
			sql += "  insert into " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " values(" + var + ");\n";
			sql += "  rollback;";
		} else if (triggerType.equals("DELETE")) {
			sql += "  delete from " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("UPDATE")) {
			if (updateSet.length() > 0) {
				// Cuts the final separator, so a=1, b=2, becomes a=1, b=2.
				updateSet = updateSet.substring(0, updateSet.lastIndexOf(", "));
			}
			sql += "  update " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " set " + updateSet + ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("TRUNCATE")) {
			sql += "  truncate " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
			sql += "  rollback;";
		}
		// The completion message from DebugMessages is placed inside single quotes without
		// escaping.
		sql += "\n  raise notice '" + DebugMessages.debug_completed + "';";
		sql += "\nEND;";

		return sql;
	}

	public static String getAnonyPgSQLForTrigger(String schName, String objectName, List<DebugInitVar> list,
			String triggerType, String[] escapeCharacter) {
		// Builds the same trigger-firing statements as getAnonySQLForTrigger, wrapped in a DO
		// LANGUAGE PLPGSQL $$ ... $$; block. For UPDATE the DECLARE keyword itself is left out.
		// Only empty strings are skipped here; null data is not filtered out.
		String sql = "";
		String var = "";
		sql += "DO LANGUAGE PLPGSQL\n";
		sql += "$$\n";
		if (!triggerType.equals("UPDATE")) {
			sql += "DECLARE\n";
			for (int i = 0; i < list.size(); i++) {
				sql += "  " + list.get(i).getName() + " " + list.get(i).getDbTypeName() + ";\n";
				if (i == 0) {
					var += list.get(i).getName();
				} else {
					var += "," + list.get(i).getName();
				}
			}
		}

		sql += "BEGIN\n";
		String updateSet = "";
		for (int i = 0; i < list.size(); i++) {
			if (!"".equals(list.get(i).getData())) {
				if (!triggerType.equals("UPDATE")) {
					sql += "  " + list.get(i).getName() + " :=" + list.get(i).getData() + ";\n";
				}
				updateSet += list.get(i).getName() + "=" + list.get(i).getData() + ", ";
			}
		}

		if (triggerType.equals("INSERT")) {
			sql += "  insert into " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " values(" + var + ");\n";
			sql += "  rollback;";
		} else if (triggerType.equals("DELETE")) {
			sql += "  delete from " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("UPDATE")) {
			if (updateSet.length() > 0) {
				// Removes the trailing separator from the set list, exactly as in the other
				// trigger builder.
				updateSet = updateSet.substring(0, updateSet.lastIndexOf(", "));
			}
			sql += "  update " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " set " + updateSet + ";\n";
			sql += "  rollback;";
		} else if (triggerType.equals("TRUNCATE")) {
			sql += "  truncate " + StringUtil.escapeStringNew(schName, escapeCharacter, true) + "."
					+ StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
			sql += "  rollback;";
		}
		sql += "\n  raise notice '" + DebugMessages.debug_completed + "';";
		sql += "\nEND;\n";
		sql += "$$;";

		return sql;
	}

    /**
     * 获取参数的值
     * @param listVar
     * @return
     */
    public static String getParameterValuesString(List<DebugInitVar> listVar) {
    	// A null or empty list yields the empty string.
    	if(null == listVar || listVar.size() == 0) {
    		return "";
    	}
    	StringBuilder var = new StringBuilder();
		for (int i = 0; i < listVar.size(); i++) {
			DebugInitVar debugInitVar = listVar.get(i);
			// Table-mode parameters are skipped, so this matches the argument list built by the
			// table-valued function builder.
			if(!"table".equalsIgnoreCase(debugInitVar.getModesType().toString())) {
				// A comma is written only once text has already been collected. For example,
				// defaults 1 and 'a' around a table-mode parameter give 1,'a'.
				if(!StringUtil.isEmpty(var.toString())) {
					var.append(",");
				}
				var.append(listVar.get(i).getDefaultValue());				
			}
		}
    	return var.toString();
    }
	
	public static boolean isRefCursor(long oid) {
		// Returns true only for oid 1790. The builders use the result to choose between cursor
		// return handling and a select or notice.
		if (1790 == oid)
			return true;
		return false;
	}
}
