/*
 * Builds SQL text for debug runs: anonymous blocks that run a schema function, procedure or
 * package member, a bare CALL statement, or a DML statement on a table or view. Each block builder
 * declares one local variable per DebugInitVar, from its name and database type. It then assigns
 * each non-empty data value in BEGIN and passes the variables, in list order, as the call's
 * arguments. Schema and object names go through escapeString, but data values are spliced in
 * verbatim, so they must already be valid SQL literals or expressions.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.KingbaseDataType;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 这个类主要是用来产生匿名块的
 */
public class PLSQLSQLUtil {
	/**
	 * 产生函数的匿名块
	 * @param schName
	 * @param objectName
	 * @param list
	 * @param returntype
	 * @param isend
	 * @return
	 */
	public static String getAnonySQLForFunction(String schName,String objectName,List<DebugInitVar> list,KingbaseDataType returntype,boolean isend){
		String sql="";
		String argNames="";
		sql+="DECLARE\n";
		// returnVar is always declared, falling back to text for void, so the same assignment and
		// notice lines below serve every function.
		if(!returntype.getName().equals("void")){
			sql+="  returnVar "+returntype.getName()+";\n";
		}else{
			sql+="  returnVar text;\n";
		}
		for(int i=0;i<list.size();i++){
			sql+="  "+list.get(i).getName()+" "+list.get(i).getDbTypeName()+";\n";
			// argNames becomes a comma-separated list in declaration order, e.g. a, b, c gives
			// "a,b,c"; an empty list yields an empty argument list "()".
			if(i==0){
				argNames+=list.get(i).getName();
			}else{
				argNames+=","+list.get(i).getName();
			}
		}
		sql+="BEGIN\n";
		for(int i=0;i<list.size();i++){
			// An entry whose data is the empty string gets no assignment, so its variable is
			// passed without a value set here.
			if(!"".equals(list.get(i).getData())){
			    sql+="  "+list.get(i).getName()+" :="+list.get(i).getData()+";\n";
			}
		}
		// Schema and function names are always wrapped in double quotes, so they are matched
		// case-sensitively.
		sql+="  returnVar:= "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+"("+argNames+");\n";
		sql+="  raise notice '%', returnVar;";
		// The completion notice is emitted only when isend is true.
		if(isend){
			sql+="\n  raise notice '"+DebugMessages.debug_completed+"';";
		}
		sql+="\nEND;";
		return sql;
	}
	/**
	 * 产生存储过程的匿名块
	 * @param schName
	 * @param objectName
	 * @param list
	 * @return
	 */
	public static String getAnonySQLForProcedu(String schName,String objectName,List<DebugInitVar> list,boolean isend){
		String sql="";
		String argNames="";
		sql+="DECLARE\n";
		for(int i=0;i<list.size();i++){
			sql+="  "+list.get(i).getName()+" "+list.get(i).getDbTypeName()+";\n";
			if(i==0){
				argNames+=list.get(i).getName();
			}else{
				argNames+=","+list.get(i).getName();
			}
		}
		sql+="BEGIN\n";
		for(int i=0;i<list.size();i++){
			if(!"".equals(list.get(i).getData())){
			    sql+="  "+list.get(i).getName()+" :="+list.get(i).getData()+";\n";
			}
		}
		sql+="  call "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+"("+argNames+");";
		if(isend){
			sql+="\n  raise notice '"+DebugMessages.debug_completed+"';";
		}
		sql+="\nEND;";
		return sql;
	}
	
	/**
	 * 产生存储过程的匿名块
	 * PG版本
	 * @param schName
	 * @param objectName
	 * @param list
	 * @return
	 */
	public static String getAnonySQLForProceduPG(String schName,String objectName,List<DebugInitVar> list){
		String sql="";
		StringBuilder argNames=new StringBuilder();
		for(int i=0;i<list.size();i++){
			// The PG form has no DECLARE section; each value goes straight into the argument list,
			// and an empty value becomes a ? placeholder for a bound parameter. For example,
			// values 1, "" and 'x' give call "s"."p"(1,?,'x');. getData() must be non-null here
			// because toString is called on it.
			String value=list.get(i).getData().toString();
			if(i==0){
				if("".equals(value)){
					argNames.append("?");
				}else{
					argNames.append(value);
				}
			}else{
				if("".equals(value)){
					argNames.append(",?");
				}else{
					argNames.append(","+value);
				}
			}
		}
		
		sql="call "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+"("+argNames+");";
		
		return sql;
	}
	
	/**
	 * 产生包中函数或存储过程的匿名块
	 * @param schName
	 * @param packageName
	 * @param list			参数列表
	 * @param type			对象类型
	 * @param memberName
	 * @param returnTypeName	返回值类型
	 * @return
	 */
	public static String getAnonySQL(String schName,String packageName,List<DebugInitVar> list,String type,String memberName,String returnTypeName){
		String sql="";
		String argNames="";
		sql+="DECLARE\n";
		// Type codes f, P and w are treated as returning a value. Code p gets a CALL, and any
		// other code gets no invocation at all, only the completion notice.
		if(type.equals("f")||type.equals("P")||type.equals("w")){	//只有函数，才返回值
			if(!returnTypeName.equals("void")){
				sql+="  returnVar "+returnTypeName+";\n";
			}else{
				sql+="  returnVar text;\n";
			}
		}
		for(int i=0;i<list.size();i++){
			sql+="  "+list.get(i).getName()+" "+list.get(i).getDbTypeName()+";\n";
			if(i==0){
				argNames+=list.get(i).getName();
			}else{
				argNames+=","+list.get(i).getName();
			}
		}
		sql+="BEGIN\n";
		for(int i=0;i<list.size();i++){
			if(!"".equals(list.get(i).getData())){
			    sql+="  "+list.get(i).getName()+" :="+list.get(i).getData()+";\n";
			}
		}
		if(type.equals("f")||type.equals("P")||type.equals("w")){	//函数
			// memberName is not passed through escapeString, unlike the schema and package names.
			sql+="  returnVar:= "+escapeString(schName,"\"",true)+"."+escapeString(packageName,"\"",true)+"."+memberName+"("+argNames+");\n";
			sql+="  raise notice '%', returnVar;";
		}else if(type.equals("p")){
			sql+="  call "+escapeString(schName,"\"",true)+"."+escapeString(packageName,"\"",true)+"."+memberName+"("+argNames+");";
		}
		// Unlike the other builders, this one adds the completion notice unconditionally.
		sql+="\n  raise notice '"+DebugMessages.debug_completed+"';";
		sql+="\nEND;";
		return sql;
	}
	/**
	 * text 加引号
	 * @param text
	 * @param quote
	 * @param quoteIt
	 * @return
	 */
	public static String escapeString(String text, String quote, boolean quoteIt) {
        String escapeText = text;
        String currentQuote = quote;
        boolean containsQuote = false;
        // Null or empty text is returned unchanged, without quotes, even when quoteIt is true.
        if (text == null || text.length() == 0) {
            return text;
        }
        // Embedded quotes are doubled, e.g. my"tab becomes "my""tab" once wrapped.
        if ((text.indexOf(quote) != -1)) {
            containsQuote = true;
            currentQuote = quote + quote;
            escapeText = StringUtils.replace(escapeText, quote, currentQuote, -1);
        }
        // With quoteIt false, text is wrapped only if it contained the quote character.
        if (quoteIt || containsQuote) {
            escapeText = quote + escapeText + quote;
        }
        return escapeText;
    }
	
	/**
	 * 表或视图 产生触发器匿名块
	 * @param schName
	 * @param objectName	表\视图名
	 * @param list			列列表
	 * @param triggerType	触发事件
	 * @return
	 */
	public static String getAnonySQLForTrigger(String schName,String objectName,List<DebugInitVar> list,String triggerType){
		String sql="";
		String argNames="";
		sql+="DECLARE\n";
		// For UPDATE, no variables are declared and argNames stays empty. The SET clause uses the
		// raw data values instead.
		if(!triggerType.equals("UPDATE")){	//update 不用声明变量
			for(int i=0;i<list.size();i++){
				sql+="  "+list.get(i).getName()+" "+list.get(i).getDbTypeName()+";\n";
				if(i==0){
					argNames+=list.get(i).getName();
				}else{
					argNames+=","+list.get(i).getName();
				}
			}
		}
		sql+="BEGIN\n";
		String updateSet="";
		for(int i=0;i<list.size();i++){
			if(!"".equals(list.get(i).getData())){
				if(!triggerType.equals("UPDATE")){	//update 不用赋值
					sql+="  "+list.get(i).getName()+" :="+list.get(i).getData()+";\n";
				}
				// updateSet collects "col=value, " pairs for every non-empty entry whatever the
				// event, but it is only read in the UPDATE branch.
				updateSet+=list.get(i).getName()+"="+list.get(i).getData()+", ";
			}
		}
		// Each DML statement is followed by rollback so the change it made is not kept after the
		// trigger has run.
		if(triggerType.equals("INSERT")){
			// Values are given positionally, so the list must follow the table's column order and
			// cover every column.
			sql+="  insert into "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+" values("+argNames+");\n";
			sql+="  rollback;";
		}else if(triggerType.equals("DELETE")){
			// The delete has no WHERE clause and so targets every row.
			sql+="  delete from "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+";\n";
			sql+="  rollback;";
		}else if(triggerType.equals("UPDATE")){
			// This strips the trailing separator, e.g. "a=1, b=2, " becomes "a=1, b=2". With no
			// non-empty data, the SET clause is left empty.
			if (updateSet.length() > 0) {
				updateSet = updateSet.substring(0,updateSet.lastIndexOf(", "));
			}
			sql+="  update "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+" set "+updateSet+";\n";
			sql+="  rollback;";
		}else if(triggerType.equals("TRUNCATE")){
			sql+="  truncate "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+";\n";
			sql+="  rollback;";
		}
		sql+="\n  raise notice '"+DebugMessages.debug_completed+"';";
		sql+="\nEND;";
		return sql;
	}
	/**
	 * 表或视图 产生触发器匿名块
	 * @param schName
	 * @param objectName	表\视图名
	 * @param list			列列表
	 * @param triggerType	触发事件
	 * @return
	 */
	public static String getAnonyPgSQLForTrigger(String schName,String objectName,List<DebugInitVar> list,String triggerType){
		String sql="";
		String argNames="";
		// This is the same body as getAnonySQLForTrigger, wrapped in DO LANGUAGE PLPGSQL with $$
		// dollar quoting.
		sql+="DO LANGUAGE PLPGSQL\n";
		sql+="$$\n";
		if(!triggerType.equals("UPDATE")){	//update 不用声明变量
			// The DECLARE keyword itself is emitted only when variables follow, i.e. for events
			// other than UPDATE.
			sql+="DECLARE\n";
			for(int i=0;i<list.size();i++){
				sql+="  "+list.get(i).getName()+" "+list.get(i).getDbTypeName()+";\n";
				if(i==0){
					argNames+=list.get(i).getName();
				}else{
					argNames+=","+list.get(i).getName();
				}
			}
		}
		sql+="BEGIN\n";
		String updateSet="";
		for(int i=0;i<list.size();i++){
			if(!"".equals(list.get(i).getData())){
				if(!triggerType.equals("UPDATE")){	//update 不用赋值
					sql+="  "+list.get(i).getName()+" :="+list.get(i).getData()+";\n";
				}
				updateSet+=list.get(i).getName()+"="+list.get(i).getData()+", ";
			}
		}
		if(triggerType.equals("INSERT")){
			sql+="  insert into "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+" values("+argNames+");\n";
			sql+="  rollback;";
		}else if(triggerType.equals("DELETE")){
			sql+="  delete from "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+";\n";
			sql+="  rollback;";
		}else if(triggerType.equals("UPDATE")){
			if (updateSet.length() > 0) {
				updateSet = updateSet.substring(0,updateSet.lastIndexOf(", "));
			}
			sql+="  update "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+" set "+updateSet+";\n";
			sql+="  rollback;";
		}else if(triggerType.equals("TRUNCATE")){
			sql+="  truncate "+escapeString(schName,"\"",true)+"."+escapeString(objectName,"\"",true)+";\n";
			sql+="  rollback;";
		}
		sql+="\n  raise notice '"+DebugMessages.debug_completed+"';";
		sql+="\nEND;\n";
		// The closing $$ must come after END so the DO statement receives the complete block body.
		sql+="$$;";
		return sql;
	}
}
