/*
 * Builds SQL text that runs a routine or trigger for debugging. Most builders make an anonymous
 * block, but the R3 and PG variants make a single select or call statement. Each builder walks the
 * DebugInitVar list in order and turns every parameter into one call argument. In the bind-mode
 * builders, a parameter whose mode is not IN becomes a block variable set to NULL and is passed by
 * name, while an IN parameter passes its default value. OUT results are then surfaced: ref cursors
 * (type oid 1790, via isRefCursor) go to dbms_sql.return_result when open, and other OUT values
 * are selected from dual. The only state shared between calls is the two public static keyword
 * strings.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.KingbaseDataType;
import com.mirozo.manager.model.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PLMYSQLUtil {
	
	/**
	 * Prefix that stores a function's result in the returnVar variable declared at the top of the
	 * block; it is a public non-final static, so reassigning it changes every later function
	 * block.
	 */
	public static String FUNCTION_EXECUTE_KEYWORD = "returnVar:= ";
	
	/**
	 * Prefix for invoking a procedure in the procedure bind block.
	 */
	public static String PROCEDURE_EXECUTE_KEYWORD = "call ";
	
    /**
    * 功能：拼装匿名块，其中主要是拼装BIND模式参数
    *
    * @return 拼装后的匿名块
    */
	public static String getAnonySQLForFunctionBindParameters(String schName, String objectName,
			List<DebugInitVar> list,KingbaseDataType returntype,String[] escapeCharacter) {
		// Builds the block in two passes over the list: the first declares every non-IN parameter
		// grouped by type, the second emits SET ... = NULL lines and builds the argument list,
		// then the call and the result output follow.
		StringBuilder sql = new StringBuilder();
		StringBuilder var = new StringBuilder();
		String outVar = "";
		List<String> refCursors = new ArrayList<>();
		boolean isReturnRefCursor = false;
		// Decides the result handling further down: a ref cursor return is handed to
		// dbms_sql.return_result, any other return is printed with raise notice.
		if(isRefCursor(returntype.getObjectId())){
			isReturnRefCursor = true;
		}
		
		sql.append("BEGIN\n");
		
    	Map<String, String> sqlMap = new HashMap<String, String>();
		sql.append("DECLARE\n");
		
		// A void function still gets a text returnVar, so the returnVar:= assignment always has a
		// target.
		if(!returntype .getName().equals("void")){
			sql.append("  returnVar "+returntype .getName()+";\n");
		}else{
			sql.append("  returnVar text;\n");
		}
		//'in,out' 类型处理
		for (DebugInitVar debugInitVar : list) {
			// IN parameters are passed as literal values, so they need no declared variable.
			if("in".equalsIgnoreCase(debugInitVar.getModesType().toString())) continue;
			String dbTypeName = debugInitVar.getDbTypeName();
			// Groups escaped names by type name, so OUT parameters a int, b int and c text yield
			// one group "a,b" for int and one for text; each group starts its own DECLARE line,
			// and HashMap iteration order sets the order in which the groups are written.
			if(sqlMap.containsKey(dbTypeName)){
				sqlMap.put(dbTypeName, sqlMap.get(dbTypeName)+","+StringUtil.escapeStringNew(debugInitVar.getName(), escapeCharacter, true));
			}else{
				sqlMap.put(dbTypeName, "DECLARE\n  "+StringUtil.escapeStringNew(debugInitVar.getName(), escapeCharacter, true));
			}
		}  
		
		for (String key : sqlMap.keySet()) {
			sql.append(sqlMap.get(key)+" "+key+";\n");
		}
		
		for (int i = 0; i < list.size(); i++) {
			DebugInitVar debugInitVar = list.get(i);
			// The separator is added before every argument except the first, judged by whether var
			// already holds text.
			if(!StringUtil.isEmpty(var.toString()))var.append(",");
			if(!"in".equalsIgnoreCase(debugInitVar.getModesType().toString())){//'out,IN' OUT类型：特殊处理
				sql.append( "  SET " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " = NULL;\n");
				var.append(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
			}else{
				// An IN parameter with no default value is passed as the literal NULL.
				var.append(debugInitVar.getDefaultValue()==null?"NULL":debugInitVar.getDefaultValue());
			}
			
			// 找到out参数
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				//若out参数类型为ref cursor
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
				} else {
					// Each plain OUT or INOUT name gets a trailing comma, which is trimmed once
					// the loop ends.
					outVar += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + ",";
				}
			}
		}
		// Example: schema s, function f, parameters (x IN default 1, y OUT) give "returnVar:=
		// s.f(1,y);" with each name quoted by escapeStringNew.
		sql.append("  "+FUNCTION_EXECUTE_KEYWORD+StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + "(" + var + ");\n");
		if (isReturnRefCursor) {
			sql.append( "  IF returnVar %isopen then\n");
			sql.append( "    dbms_sql.return_result(returnVar);\n");
			sql.append( "  END IF;\n");
		}
		else{
			sql.append("  raise notice '%', returnVar;\n");
		}

		//out
		if (outVar.length() > 0) {
			// Drops the final comma, turning "y,z," into "y,z" before the select from dual.
			outVar = outVar.substring(0, outVar.length() - 1);
			sql.append("  select " + outVar + " from dual;\n");
		}

		//ref cursor
		for (String refCursor : refCursors) {
			// Each ref cursor OUT parameter is returned as its own result set, and only if it was
			// opened.
			sql.append("  IF "+refCursor+" %isopen then\n");
			sql.append("    dbms_sql.return_result("+refCursor+");\n");
			sql.append("  END IF;\n");
		}
		sql.append("END;");
		return sql.toString();
	}
	
	/**
	 * Builds one select statement and no block: parameter names go in unescaped in list order, and
	 * schema and object are double-quoted through escapeString. For example, schema s, function f
	 * and parameters a, b give select "s"."f"(a,b); followed by a newline.
	 */
	public static String  getAnonySQLForFunctionBindParametersForR3(String schName, String objectName,
			List<DebugInitVar> list,KingbaseDataType returntype){
		String sql ="";
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		boolean isReturnRefCursor = false;
		if(isRefCursor(returntype.getObjectId())){
			isReturnRefCursor = true;
		}
		
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				var += list.get(i).getName();
			} else {
				var += "," +list.get(i).getName();
			}
			
			// 找到out参数
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				//若out参数类型为ref cursor
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(list.get(i).getName());
				} else {
					outVar += list.get(i).getName()+ ",";
				}
			}
		}
		sql += "select "+escapeString(schName, "\"", true) + "." + escapeString(objectName, "\"", true) + "(" + var + ");\n";
			
		if (isReturnRefCursor) {
			
		}
		else{
		}

		return sql ;
	}
	

    /**
    * 功能：拼装匿名块，其中主要是拼装BIND模式参数
    *
    * @return 拼装后的匿名块
    */
	public static String getAnonySQLForProceduBindParameters(String schName, String objectName,
			List<DebugInitVar> list,String[] escapeCharacter) {
		// Procedure counterpart of the function bind builder: it declares and NULLs non-IN
		// parameters the same way, but has no returnVar, so there is no outer DECLARE and no
		// return handling.
		StringBuilder sql = new StringBuilder();
		StringBuilder var = new StringBuilder();
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		sql.append("BEGIN\n");
		Map<String, String> sqlMap = new HashMap<String, String>();
		//'in,out' 类型处理
		for (DebugInitVar debugInitVar : list) {
			if("in".equalsIgnoreCase(debugInitVar.getModesType().toString())) continue;
			String dbTypeName = debugInitVar.getDbTypeName();
			if(sqlMap.containsKey(dbTypeName)){
				sqlMap.put(dbTypeName, sqlMap.get(dbTypeName)+","+StringUtil.escapeStringNew(debugInitVar.getName(), escapeCharacter, true));
			}else{
				sqlMap.put(dbTypeName, "DECLARE\n  "+StringUtil.escapeStringNew(debugInitVar.getName(), escapeCharacter, true));
			}
		}
		for (String key : sqlMap.keySet()) {
			sql.append(sqlMap.get(key)+" "+key+";\n");
		}
		
		for (int i = 0; i < list.size(); i++) {
			DebugInitVar debugInitVar = list.get(i);
			if(!StringUtil.isEmpty(var.toString()))var.append(",");
			if(!"in".equalsIgnoreCase(debugInitVar.getModesType().toString())){//'out,IN' OUT类型：特殊处理
				sql.append( "  SET " + StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + " = NULL;\n");
				var.append(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
			}else{
				var.append(debugInitVar.getDefaultValue()==null?"NULL":debugInitVar.getDefaultValue());
			}
			
			// 找到out参数
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				//若out参数类型为ref cursor
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true));
				} else {
					outVar += StringUtil.escapeStringNew(list.get(i).getName(), escapeCharacter, true) + ",";
				}
			}
		}
		// The call line uses PROCEDURE_EXECUTE_KEYWORD after a single leading space, and is
		// followed by the same OUT select and ref cursor output steps as the function version.
		sql.append(" "+PROCEDURE_EXECUTE_KEYWORD+StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + "(" + var + ");\n");
		//out
		if (outVar.length() > 0) {
			outVar = outVar.substring(0, outVar.length() - 1);
			sql.append("  select " + outVar + " from dual;\n");
		}

		//ref cursor
		for (String refCursor : refCursors) {
			sql.append("  IF "+refCursor+" %isopen then\n");
			sql.append("    dbms_sql.return_result("+refCursor+");\n");
			sql.append("  END IF;\n");
		}
		sql.append("END;");
		return sql.toString();
	}
	
	/**
	 * Returns a single call statement with unescaped parameter names and double-quoted schema and
	 * object names; the OUT and ref cursor lists it collects are not written into the result.
	 */
	public static String getAnonySQLForProceduBindParametersForR3(String schName, String objectName,
			List<DebugInitVar> list) {
		String sql = "";
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				var += list.get(i).getName();
			} else {
				var += "," +list.get(i).getName();
			}
			// 找到out参数
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				//若out参数类型为ref cursor
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(list.get(i).getName());
				} else {
					outVar += list.get(i).getName()+ ",";
				}
			}
		}
		sql += "  call " +escapeString(schName, "\"", true) + "." + escapeString(objectName, "\"", true) + "(" + var + ");\n";
		
		return sql;
	}
	
	
	/**
	 * Builds a call whose arguments come from each parameter's data text; an empty value becomes a
	 * ? placeholder to be bound later. getData() is converted with toString(), so every entry
	 * needs non-null data.
	 */
	public static String getAnonySQLForProceduPG(String schName, String objectName,
			List<DebugInitVar> list) {
		String sql ="";
		StringBuilder var = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			String value = list.get(i).getData().toString();
			if (i == 0) {
				if("".equals(value))
				{
					var.append("?");
				}
				else{
					var.append(value);
				}
			} else if("".equals(value))
			{
				var.append(",?");
			}
			else{
				var.append("," + value);
			}
			
		}
		// Example: data "1", "" and "'x'" for procedure p in schema s give call "s"."p"(1,?,'x');
		sql = "call "+escapeString(schName, "\"", true) + "." + escapeString(objectName, "\"", true) + "(" + var.toString() + ");";	
		return sql;
	}

	/**
	 * 功能：拼装匿名块
	 * 
	 * @return 拼装后的匿名块
	 */
	public static String getAnonySQL(String schName, String packageName,
			List<DebugInitVar> list,String type,String memberName, String returnTypeName, long returnTypeOid,String[] escapeCharacter) {
		// Builds a block for a package member. Types f, P and w are treated as functions returning
		// into returnVar, and p is invoked with call; for any other type the block contains no
		// invocation.
		StringBuilder sql = new StringBuilder();
		String var = "";
		String outVar = "";
		List<String> refCursors = new ArrayList<String>();
		boolean isReturnRefCursor = false;
		if(isRefCursor(returnTypeOid)){
			isReturnRefCursor = true;
		}
		sql.append("DECLARE\n");
		if( type.equals("f") || type.equals("P") || type.equals("w") ){
			if(!returnTypeName.equals("void")){
				sql.append("  returnVar "+returnTypeName +";\n");
			}else{
				sql.append("  returnVar text;\n");
			}
		}
		for (int i = 0; i < list.size(); i++) {
			// Every parameter, whatever its mode, is declared as a block variable set to NULL and
			// is passed to the member by name.
			sql.append( "  " + list.get(i).getName() + " " + list.get(i).getDbTypeName()
						+ " := NULL;\n");
			if (i == 0) {
				var += list.get(i).getName();
			} else {
				var += "," +list.get(i).getName();
			}
			

			// 找到out参数
			if (list.get(i).getModesType().toString().toLowerCase().contains("out")) {
				//若out参数类型为ref cursor
				if (isRefCursor(list.get(i).getDataTypeOid())) {
					refCursors.add(list.get(i).getName());
				} else {
					outVar += list.get(i).getName()+ ",";
				}
			}
		}
	
		sql.append("BEGIN\n");
		
		for (int i = 0; i < list.size(); i++) {
			// Parameters whose data is exactly the empty string keep their NULL initial value; any
			// other data is assigned as SQL text.
			if (!"".equals(list.get(i).getData())) {
				sql.append("  " + list.get(i).getName() + " :="+ list.get(i).getData() + ";\n");
			}
		}
		
		if( type.equals("f") || type.equals("P") || type.equals("w") ){
			// The member is addressed by a three-part name, schema.package.member, each part
			// quoted by escapeStringNew.
			sql.append( "  returnVar:= "+ StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(packageName, escapeCharacter, true) 
						+ "." + StringUtil.escapeStringNew(memberName, escapeCharacter, true) + "(" + var + ");\n");
			if (isReturnRefCursor) {
				sql.append( "  IF returnVar %isopen then\n");
				sql.append( "    dbms_sql.return_result(returnVar);\n");
				sql.append( "  END IF;\n");
			}
			else{
				sql.append("  raise notice '%', returnVar;\n");
			}
		}else if( type.equals("p") ){
			sql.append( "  call "+ StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(packageName, escapeCharacter, true) 
						+ "." + StringUtil.escapeStringNew(memberName, escapeCharacter, true) + "(" + var + ");\n" );
		}
		
		//out
		if (outVar.length() > 0) {
			outVar = outVar.substring(0, outVar.length() - 1);
			sql.append("  select " + outVar + " from dual;\n");
		}

		//ref cursor
		for (String refCursor : refCursors) {
			sql.append("  IF "+refCursor+" %isopen then\n");
			sql.append("    dbms_sql.return_result("+refCursor+");\n");
			sql.append("  END IF;\n");
		}
		sql.append("END;");
		return sql.toString();
	}

	
	
	/**
	 * Doubles every occurrence of quote inside str, then wraps the result in quote when quoteIt is
	 * true or a quote was found. Example: a"b with quote " becomes "a""b". A null or empty str is
	 * returned unchanged.
	 */
	public static String escapeString(final String str, String quote, boolean quoteIt) {
		if (str == null || str.length() == 0) { 
			return str;
		}
		String result = str;
		String doubleQuote = "";
		boolean hasQuote = false;
		if (str.indexOf(quote) != -1) {
			doubleQuote = quote + quote;
			result = StringUtils.replace(result, quote, doubleQuote, -1);
			hasQuote = true;
		}
		if (quoteIt || hasQuote) {
			result = quote + result + quote;
		}
		return result;
	}
	

	
		/**
		 * Builds a block that fires a table's trigger through one DML statement and then rolls it
		 * back. INSERT and DELETE, and any other type, declare each parameter as a variable named
		 * after it; UPDATE declares nothing and builds a SET clause instead.
		 */
		public static String getAnonySQLForTrigger(String schName, String objectName,
				List<DebugInitVar> list, String triggerType,String[] escapeCharacter) {
			String sql = "";
			String var = "";
			sql += "DECLARE\n";
			if(!triggerType.equals("UPDATE")){
				for (int i = 0; i < list.size(); i++) {
						sql += "  " + list.get(i).getName() + " "
							+ list.get(i).getDbTypeName() + ";\n";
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
				// Only entries with non-null, non-empty data are used: they become assignments for
				// non-UPDATE types, and every one is added to updateSet.
				if (list.get(i).getData() != null && !"".equals(list.get(i).getData())) {
					if(!triggerType.equals("UPDATE")){
						sql +="  "+list.get(i).getName() + " :=" +list.get(i).getData() + ";\n";
					}
					updateSet = updateSet + list.get(i).getName()+"="+list.get(i).getData()+", ";
				} 
			}
			
			if(triggerType.equals("INSERT")){
				sql += "  insert into ";
				// The insert passes all declared variables in list order as the row values,
				// including ones that received no assignment.
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " values("+var+");\n";
				sql += "  rollback;";
			}else if(triggerType.equals("DELETE")){
				sql += "  delete from ";
				// The delete has no WHERE clause, so it targets every row, which the following
				// rollback undoes.
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
				sql += "  rollback;";
			}else if(triggerType.equals("UPDATE")){
				if(updateSet.length()>0){
					// Cuts the final separator, so "a=1, b=2, " becomes "a=1, b=2".
					updateSet = updateSet.substring(0,updateSet.lastIndexOf(", "));
				}
				sql += "  update ";
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " set "+updateSet+";\n";
				sql += "  rollback;";
			}else if(triggerType.equals("TRUNCATE")){
				sql += "  truncate ";
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
				sql += "  rollback;";
			}
			// A notice with the completion message is emitted for every trigger type, including
			// types that match none of the branches above.
			sql += "\n  raise notice '"+DebugMessages.debug_completed+"';";
			sql += "\nEND;";
			return sql;
		}
		
		/**
		 * PL/pgSQL version of the trigger builder: the block is wrapped in DO LANGUAGE PLPGSQL
		 * with $$ quoting, the DECLARE keyword is written only when declarations follow, and data
		 * is skipped only when it equals the empty string.
		 */
		public static String getAnonyPgSQLForTrigger(String schName, String objectName,
				List<DebugInitVar> list, String triggerType,String[] escapeCharacter) {
			String sql = "";
			String var = "";
			sql +="DO LANGUAGE PLPGSQL\n";
			sql +="$$\n";
			if(!triggerType.equals("UPDATE")){
				sql += "DECLARE\n";
				for (int i = 0; i < list.size(); i++) {
						sql += "  " + list.get(i).getName() + " "
							+ list.get(i).getDbTypeName() + ";\n";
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
				// Unlike the other trigger builder, a null data value is not skipped here.
				if (!"".equals(list.get(i).getData())) {
					if(!triggerType.equals("UPDATE")){
						sql +="  "+list.get(i).getName() + " :=" +list.get(i).getData() + ";\n";
					}
					updateSet = updateSet + list.get(i).getName()+"="+list.get(i).getData()+", ";
				} 
			}
			
			if(triggerType.equals("INSERT")){
				sql += "  insert into ";
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " values("+var+");\n";
				sql += "  rollback;";
			}else if(triggerType.equals("DELETE")){
				sql += "  delete from ";
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
				sql += "  rollback;";
			}else if(triggerType.equals("UPDATE")){
				if(updateSet.length()>0){
					updateSet = updateSet.substring(0,updateSet.lastIndexOf(", "));
				}
				sql += "  update ";
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + " set "+updateSet+";\n";
				sql += "  rollback;";
			}else if(triggerType.equals("TRUNCATE")){
				sql += "  truncate ";
				sql += StringUtil.escapeStringNew(schName, escapeCharacter, true) + "." + StringUtil.escapeStringNew(objectName, escapeCharacter, true) + ";\n";
				sql += "  rollback;";
			}
			sql += "\n  raise notice '"+DebugMessages.debug_completed+"';";
			sql += "\nEND;\n";
			sql +="$$;";
			
			return sql;
		}

	// 判断数据类型oid是否为refcursor类型
	public static boolean isRefCursor(long oid) {
		// 数据类型为refcursor类型
		if (1790L == oid) {
			// Only type oid 1790 counts as a ref cursor; every other oid returns false.
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 功能：拼装参数值 
	 * @return 拼装后的参数值,中间用“,”隔开
	 */
	public static String getParameterValuesString(List<DebugInitVar> listVar,String[] escapeCharacter){
		// Returns an empty string for a null or empty list. Otherwise non-IN parameters contribute
		// their escaped names and IN parameters their default values, joined by commas in list
		// order.
		if(listVar==null||listVar.size()==0)return "";
		StringBuilder var = new StringBuilder();
		for (int i = 0; i < listVar.size(); i++) {
				DebugInitVar debugInitVar = listVar.get(i);
				if (!StringUtil.isEmpty(var.toString()))
					var.append(",");
				if (!"in".equalsIgnoreCase(debugInitVar.getModesType().toString())) {// 非in类型：使用参数名
					var.append(StringUtil.escapeStringNew(debugInitVar.getName(), escapeCharacter, true));
				} else {
					var.append(listVar.get(i).getDefaultValue());
				}
			}
		return var.toString();
	}

}
