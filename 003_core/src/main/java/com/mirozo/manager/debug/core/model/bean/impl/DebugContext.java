package com.mirozo.manager.debug.core.model.bean.impl;

import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.util.DebugCoreConstant;
import com.mirozo.manager.debug.core.util.Tools;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseDatabase;
import com.mirozo.manager.model.KingbaseExecutionContext;
import com.mirozo.manager.model.KingbaseFunction;
import com.mirozo.manager.model.KingbasePackage;
import com.mirozo.manager.model.KingbasePackageFunction;
import com.mirozo.manager.model.KingbasePackageProcedure;
import com.mirozo.manager.model.KingbaseProcedure;
import com.mirozo.manager.model.KingbaseTableContainer;
import com.mirozo.manager.model.KingbaseTrigger;
import com.mirozo.manager.model.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.ui.IEditorPart;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPEvaluationContext;

public class DebugContext implements IDebugContext {

	/**
	 * kingbase debug object
	 */
	protected IKingbaseDebugObject debugObject;
	
	/**
	 *   The resource to debug,it can be procedure,function .
	 */
	private IFile file;

	/**
	 * procedure or function oid of PlSql, package_procedure or package_function 
	 * oid of Package, 9999 for an anonymous block.
	 */
	protected long ploId;

	/**
	 * The name of the procedure,function,trigger,package_procedure or package_function,ANONYMOUS_BLOCK
	 */
	protected String ploName;

	/**
	 *  debug context,procedure(may be a anonymous procedure),function(may be a anonymous function),
	 *  package_procedure or package_function(may be a Anonymous package procedure or function) context 
	 *  is a root debug context.
	 */
	private boolean isRootContext;
	
	/**
	 * the bound source code of specified ploId 
	 * anonymousBlock. 
	 */
	protected String sourceCode;

	/**
	 * it can be the same as attribute sourceCode!
	 */
	protected String anonymousBlock;
	
	/**
	 * The line nunber of the context existing in the travel route .
	 */
	private int travelId;
	
	/**
	 * the editor opened on the DebugContext.
	 */
	private IEditorPart editor;
	
	/**
	 * the dataSource DebugContext belongs to
	 */
	private KingbaseDataSource dataSource = null;
	
	/**
	 * the executionContext DebugContext belongs to
	 */
	private KingbaseExecutionContext executionContext = null;

    /**
     * Default language, kept only until init reads the language from the debug object.
     */
    private String langName = "plpgsql";

    public String getLangName() {
	return langName;
    }

    public void setLangName(String langName) {
	this.langName = langName;
    }

    /**
	 * the constructor of DebugContext
	 */
	public DebugContext(boolean isRoot) {
		isRootContext = isRoot;
	}
	
	/**
	 * Return whether the debug context is a root debug context
	 * 
	 * @return whether the debug context is a root debug context
	 */
	@Override
	public boolean isRootContext() {
		return isRootContext;
	}

	/**
	 * set the source code to debug
	 */
	@Override
	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	/**
	 * get the anonymous block to debug
	 */
	@Override
	public String getAnonymousBlock() {
		return anonymousBlock;
	}

	/**
	 * set the anonymous block to debug
	 */
	@Override
	public void setAnonymousBlock(String anonymousBlock) {
		this.anonymousBlock = anonymousBlock;
	}

	/**
	 * set the resource for the debug context,
	 * and create persist prop for this file
	 * 
	 * @param file:
	 *            the resource(file) to debug
	 */
	@Override
	public void setFile(IFile file) throws CoreException {
		// The file must be non-null, since its persistent property is written at once; the data
		// source id stored is null unless this is a root context with a debug object.
		this.file = file;
		
		// set datasource prop
		file.setPersistentProperty(DebugCoreConstant.PROP_DATA_SOURCE_ID, getDataSourceId());
	}
	
	/**
	 * Fills ploId, ploName, langName, dataSource, executionContext, schemaName, sourceCode and,
	 * when asked, anonymousBlock from debugObject; a null debugObject leaves every field
	 * untouched.
	 */
	protected void init(boolean needAnonymousBlock) throws DBException,CoreException {
		if(debugObject==null)
			return;
		// These defaults stand when the debug type matches no case below, so an unmatched object
		// keeps ploId 9999 and the name "ANONYMOUS_BLOCK".
		ploId = 9999L;
        ploName = "ANONYMOUS_BLOCK";
        // langName is overwritten here from the debug object, replacing the "plpgsql" default and
        // any value set earlier through setLangName.
        langName = debugObject.getLanname();
    	String fileName = "";
		switch(debugObject.getDebugType()){
			case PROCEDURE:{
				dataSource=((KingbaseProcedure)debugObject).getDataSource();
				String[] escapeCharacter = dataSource.getEscapeCharacter();
				executionContext=((KingbaseDatabase)((KingbaseProcedure)debugObject).getParentObject().getParentObject()).getMetaContext();
				ploId = ((KingbaseProcedure)debugObject).getObjectId();
				schemaName = ((KingbaseProcedure)debugObject).getSchema().getName();
				String identityArgumentTypes=((KingbaseProcedure)debugObject).getIdentityArgs();
		        	// A null or empty identity-argument string gives an empty parameter list "()",
		        	// and objects in the "public" schema (any case) are named without a schema
		        	// prefix.
		        	if (identityArgumentTypes==null||"".equals(identityArgumentTypes)) {
		        		if ("public".equalsIgnoreCase(schemaName)) {
		        			fileName=((KingbaseProcedure) debugObject).getName()+"()";
		        		}else {
		        			fileName=((KingbaseProcedure) debugObject).getSchema().getName()+"."+((KingbaseProcedure) debugObject).getName()+"()";
		        		}
				}else{
			        StringBuilder sb=new StringBuilder();
			        // Each identity argument is split on "," and only the last space-separated
			        // token is kept, so "IN a integer" yields "integer" and "x varchar" yields
			        // "varchar"; the file name then lists only types, e.g. "s.f(integer,varchar)".
			        String[] args =identityArgumentTypes.split(",");
			        for (int i=0;i<args.length;i++) {		
			        	String[] types=args[i].split(" ");//(类型)typname_arg1、(类型)(类型)typname_arg2、(类型) typname_arg3...
			        	String last="";
			        	for (int j=0;j<types.length;j++) {
							last=types[j];
						}
			        	if (i==0) {
			        		sb.append(last);//最后一个为每个参数的类型，如：typname_arg1,typname_arg2,typname_arg3...
			        	} else {
			        		sb.append(",").append(last);
			        	}
			        }
		        	 if ("public".equalsIgnoreCase(schemaName)) {
			        	fileName=((KingbaseProcedure) debugObject).getName()+"("+sb.toString()+")";
			        } else {
			        	fileName=((KingbaseProcedure) debugObject).getSchema().getName()+"."+((KingbaseProcedure) debugObject).getName()+"("+sb.toString()+")";
			        }
				}
	        	// The name is cut to at most 256 characters: a 300-character signature keeps only
	        	// its first 256, while a name of exactly 255 stays whole.
	        	ploName =  fileName.length() < 256 ? fileName : fileName.substring(0, 256);
	        	KingbaseProcedure kingbaseProcedure=(KingbaseProcedure) debugObject;
	        	// The language name picks both the DDL form and the anonymous-block builder:
	        	// plsql, plmysql and plmssql use makeupAnonymousBlock, every other language uses
	        	// makeupAnonymousBlockPG and wraps the body in $procedure$ quoting.
	        	if (kingbaseProcedure.getLanname().equalsIgnoreCase("plsql")) {
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
					}
					// Schema and object name are escaped with the data source's escape characters;
					// the argument list and body are inserted as returned by the object.
					sourceCode = "CREATE OR REPLACE PROCEDURE " + StringUtil.escapeStringNew(kingbaseProcedure.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseProcedure.getName(),escapeCharacter,true) + "(" + kingbaseProcedure.getArgs() + ") AS " + kingbaseProcedure.getProcSrc();
				}else if (kingbaseProcedure.getLanname().equalsIgnoreCase("plmysql")) {
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
					}
					sourceCode = "CREATE OR REPLACE PROCEDURE " + StringUtil.escapeStringNew(kingbaseProcedure.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseProcedure.getName(),escapeCharacter,true) + "(" + kingbaseProcedure.getArgs() + ") " + "LANGUAGE plmysql AS $procedure$ " + kingbaseProcedure.getProcSrc() + " $procedure$";
				}else if (kingbaseProcedure.getLanname().equalsIgnoreCase("plmssql")) {
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
					}
					sourceCode = "CREATE OR ALTER PROCEDURE " + StringUtil.escapeStringNew(kingbaseProcedure.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseProcedure.getName(),escapeCharacter,true) + "(" + kingbaseProcedure.getArgs() + ") AS " + kingbaseProcedure.getProcSrc();
				}else{
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlockPG(debugObject);
					}
					sourceCode = "CREATE OR REPLACE PROCEDURE " + StringUtil.escapeStringNew(kingbaseProcedure.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseProcedure.getName(),escapeCharacter,true) + "(" + kingbaseProcedure.getArgs() + ") " + " LANGUAGE plpgsql AS $procedure$ " + kingbaseProcedure.getProcSrc() + "$procedure$";
				} 
				break;
			}
			case FUNCTION:{
				dataSource=((KingbaseFunction)debugObject).getDataSource();
				String[] escapeCharacter = dataSource.getEscapeCharacter();
				executionContext=((KingbaseDatabase)((KingbaseFunction)debugObject).getParentObject().getParentObject()).getMetaContext();
				ploId =  ((KingbaseFunction)debugObject).getObjectId();
				schemaName = ((KingbaseFunction)debugObject).getSchema().getName();
				String identityArgumentTypes=((KingbaseFunction)debugObject).getIdentityArgs();
		        	if (identityArgumentTypes==null||"".equals(identityArgumentTypes)) {
		        		if ("public".equalsIgnoreCase(schemaName)) {
		            		fileName=((KingbaseFunction) debugObject).getName()+"()";
		            	}else{
		            		 fileName=((KingbaseFunction) debugObject).getSchema().getName()+"."+((KingbaseFunction) debugObject).getName()+"()";
		            	}
				}else{
			        StringBuilder sb=new StringBuilder();
			        String[] args =identityArgumentTypes.split(",");
					for (int i = 0; i < args.length; i++) {
						String[] types = args[i].split(" ");//(类型)typname_arg1、(类型)(类型)typname_arg2、(类型) typname_arg3...
						String last = "";
						for (int j = 0; j < types.length; j++) {
							last = types[j];
						}
						if (i == 0) {
							sb.append(last);//最后一个为每个参数的类型，如：typname_arg1,typname_arg2,typname_arg3...
						} else {
							sb.append(",").append(last);
						}
					}
		        	if ("public".equalsIgnoreCase(schemaName)) {
		        		fileName=((KingbaseFunction) debugObject).getName()+"("+sb.toString()+")";
		        	}else{
		        		fileName=((KingbaseFunction) debugObject).getSchema().getName()+"."+((KingbaseFunction) debugObject).getName()+"("+sb.toString()+")";
		        	}
		        }
				ploName =  fileName.length() < 256 ? fileName : fileName.substring(0, 256);
				KingbaseFunction kingbaseFunction=(KingbaseFunction) debugObject;
				if (kingbaseFunction.getLanname().equalsIgnoreCase("plsql")) {
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
					}
					boolean isPipeline = false;
					// A prokind of "P" adds PIPELINED after the return type; a null prokind is
					// treated as not pipelined.
					if(kingbaseFunction.getProkind()!=null&&kingbaseFunction.getProkind().equals("P")) {
						isPipeline=true;
					}
					sourceCode = "CREATE OR REPLACE FUNCTION " + StringUtil.escapeStringNew(kingbaseFunction.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseFunction.getName(),escapeCharacter,true) + "(" + kingbaseFunction.getArgs() + ") RETURNS " + kingbaseFunction.getRetType() + (isPipeline?" PIPELINED":"") + " AS " + kingbaseFunction.getProcSrc();
				}else if (kingbaseFunction.getLanname().equalsIgnoreCase("plmysql")) {
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
					}
					sourceCode = "CREATE OR REPLACE FUNCTION " + StringUtil.escapeStringNew(kingbaseFunction.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseFunction.getName(),escapeCharacter,true) + "(" + kingbaseFunction.getArgs() + ") RETURNS " + kingbaseFunction.getRetType() +" LANGUAGE plmysql AS $function$ " + kingbaseFunction.getProcSrc() + " $function$";
				}else if (kingbaseFunction.getLanname().equalsIgnoreCase("plmssql")) {
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
					}
					sourceCode = "CREATE OR ALTER FUNCTION " + StringUtil.escapeStringNew(kingbaseFunction.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseFunction.getName(),escapeCharacter,true) + "(" + kingbaseFunction.getArgs() + ") RETURNS " + kingbaseFunction.getRetType() +" AS " + kingbaseFunction.getProcSrc();
				}else{
					if (needAnonymousBlock) {
						anonymousBlock = Tools.makeupAnonymousBlockPG(debugObject);
					}
					sourceCode = "CREATE OR REPLACE FUNCTION " + StringUtil.escapeStringNew(kingbaseFunction.getSchema().getName(),escapeCharacter,true) + "." + StringUtil.escapeStringNew(kingbaseFunction.getName(),escapeCharacter,true) + "(" + kingbaseFunction.getArgs() + ") RETURNS " + kingbaseFunction.getRetType() + " LANGUAGE plpgsql AS $function$ " + kingbaseFunction.getProcSrc() + "$function$";
					ploId = ((KingbaseFunction)debugObject).getObjectId();
				}
				break;
			}
			case PACKAGE:{
				dataSource=((KingbasePackage)debugObject).getDataSource();
				dataSource.getEscapeCharacter();
				executionContext=((KingbaseDatabase)((KingbasePackage)debugObject).getParentObject().getParentObject()).getMetaContext();
				KingbasePackage kingbasePackage=(KingbasePackage) debugObject;
				schemaName = kingbasePackage.getSchema().getName();
				ploId = kingbasePackage.getObjectId();
				if ("public".equalsIgnoreCase(schemaName)) {
					fileName = kingbasePackage.getName();
				}else{
					fileName = schemaName+"."+kingbasePackage.getName();
				}
				ploName =  fileName.length() < 256 ? fileName : fileName.substring(0, 256);
				StringBuilder sql=new StringBuilder();
				sql.append("CREATE OR REPLACE PACKAGE BODY ").append(kingbasePackage.getFullyQualifiedName(DBPEvaluationContext.DDL));
				sql.append(" AS ");
				// A package without body source gets a minimal body of "\rEND;", and a trailing
				// ";" is appended only when the text does not already end with one, so the
				// statement always ends with ";".
				sql.append(kingbasePackage.getPkgBodySrc() == null ? "\rEND;" : kingbasePackage.getPkgBodySrc());
				sql.append(sql.toString().endsWith(";") ? "" : ";");

				sourceCode = sql.toString();
				if (needAnonymousBlock) {
					anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
				}
				break;
			}
			case PROCEDURE_OF_PACKAGE:{
				dataSource=((KingbasePackageProcedure)debugObject).getKingbasePackage().getDataSource();
				dataSource.getEscapeCharacter();
				executionContext=((KingbaseDatabase)((KingbasePackageProcedure)debugObject).getKingbasePackage().getParentObject().getParentObject()).getMetaContext();
				KingbasePackageProcedure kingbasePackageProcedure=(KingbasePackageProcedure) debugObject;
				KingbasePackage kingbasePackage =  kingbasePackageProcedure.getKingbasePackage();
				schemaName = kingbasePackageProcedure.getSchema().getName();
				// Package members share the package's oid and file name, so a procedure or
				// function inside a package resolves to the whole package body.
				ploId = kingbasePackage.getObjectId();
				
				if ("public".equalsIgnoreCase(schemaName)) {
					fileName = kingbasePackage.getName();
				}else{
					fileName = schemaName+"."+kingbasePackage.getName();
				}
				ploName =  fileName.length() < 256 ? fileName : fileName.substring(0, 256);
				StringBuilder sql=new StringBuilder();
				sql.append("CREATE OR REPLACE PACKAGE BODY ").append(kingbasePackage.getFullyQualifiedName(DBPEvaluationContext.DDL));
				sql.append(" AS ");
				sql.append(kingbasePackage.getPkgBodySrc() == null ? "\rEND;" : kingbasePackage.getPkgBodySrc());
				sql.append(sql.toString().endsWith(";") ? "" : ";");

				sourceCode = sql.toString();
				if (needAnonymousBlock) {
					anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
				}
				break;
			}
			case FUNCTION_OF_PACKAGE:{
				dataSource=((KingbasePackageFunction)debugObject).getKingbasePackage().getDataSource();
				dataSource.getEscapeCharacter();
				executionContext=((KingbaseDatabase)((KingbasePackageFunction)debugObject).getKingbasePackage().getParentObject().getParentObject()).getMetaContext();
				KingbasePackageFunction kingbasePackageFunction=(KingbasePackageFunction) debugObject;
				KingbasePackage kingbasePackage =  kingbasePackageFunction.getKingbasePackage();
				schemaName = kingbasePackageFunction.getSchema().getName();
				ploId = kingbasePackage.getObjectId();
				
				if ("public".equalsIgnoreCase(schemaName)) {
					fileName = kingbasePackage.getName();
				}else{
					fileName = schemaName+"."+kingbasePackage.getName();
				}
				ploName =  fileName.length() < 256 ? fileName : fileName.substring(0, 256);
				StringBuilder sql=new StringBuilder();
				sql.append("CREATE OR REPLACE PACKAGE BODY ").append(kingbasePackage.getFullyQualifiedName(DBPEvaluationContext.DDL));
				sql.append(" AS ");
				sql.append(kingbasePackage.getPkgBodySrc() == null ? "\rEND;" : kingbasePackage.getPkgBodySrc());
				sql.append(sql.toString().endsWith(";") ? "" : ";");

				sourceCode = sql.toString();
				if (needAnonymousBlock) {
					anonymousBlock = Tools.makeupAnonymousBlock(debugObject);
				}
				break;
			}
			case TRIGGER:{
				dataSource=((KingbaseTrigger)debugObject).getDataSource();
				dataSource.getEscapeCharacter();
				executionContext=((KingbaseDatabase)((KingbaseTableContainer)((KingbaseTrigger)debugObject).getParentObject()).getParentObject()).getMetaContext();
				KingbaseTrigger kingbaseTrigger=(KingbaseTrigger) debugObject;
				schemaName = kingbaseTrigger.getSchema().getName();
				if ("public".equalsIgnoreCase(schemaName)) {
					fileName = kingbaseTrigger.getName();
				}else{
					fileName = schemaName+"."+kingbaseTrigger.getName();
				}
				ploName =  fileName.length() < 256 ? fileName : fileName.substring(0, 256);
				// For a trigger the generated block itself serves as the source code, and the
				// anonymous block, when requested, is the same string; ploId stays 9999.
				sourceCode = Tools.makeupAnonymousBlock(debugObject);
				if (needAnonymousBlock) {
					anonymousBlock = sourceCode;
				}
				break;
			}
			default:
				break;
		}
			// The built source is pushed back to the debug object even when no case matched, in
			// which case the current sourceCode field is passed.
			debugObject.setSourceCode(sourceCode);
	}

	/**
	 * Return the oid of the procedure or function
	 * 
	 * @return ploId
	 */
	@Override
	public long getPloId() {
		return ploId;
	}
	
	/**
	 * Set the oid of the procedure or function
	 * @param ploId
	 */
	public void setPloId(long ploId){
		this.ploId = ploId;
	}

	/**
	 * Return the name of the procedure,function,aka: anonymousblock,package procedure 
	 * or function!
	 * 
	 * @return ploName
	 */
	@Override
	public String getPloName() {
		return ploName;
	}

	/**
	 * Set the name of the procedure,function,aka: anonymousblock,package procedure 
	 * or function!
	 */
	public void setPloName(String ploName) {
		this.ploName = ploName;
	}
	
	/**
	 * Set the debug object of the debug context.
	 * @param kingbaseDebugObject
	 */
	public void setDebugObject(IKingbaseDebugObject kingbaseDebugObject){
		this.debugObject = kingbaseDebugObject;
	}
	
	/**
	 * Return source file bound
	 * 
	 * @return source file 
	 */
	@Override
	public IFile getFile() {
		return this.file;
	}

	/**
	 * Bind the debug object to this root debug context and set the ploId,
	 * ploName and source code fields of the debug context basing on the
	 * debug object!
	 * 
	 * @param needAnonymousBlock:
	 *            whether need anonymous block,be used to mixed procedure!
	 * @return always false
	 * @throws CoreException
	 *             if the initialization fails
	 */
	public boolean install(IKingbaseDebugObject dbgObj, boolean needAnonymousBlock) throws CoreException {
		// Only a root context with a non-null object is initialized; every path returns false, and
		// a DBException from init is printed rather than thrown, leaving fields partly filled.
		if (dbgObj == null || !this.isRootContext()) {
			return false;
		}
		debugObject = dbgObj;
		try {
			init(needAnonymousBlock);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * get the contents of the file.
	 * 
	 * @return String: the contents of the file
	 * @throws CoreException : if an error occur
	 */
	public String getInputContent() throws CoreException,IOException {
		// Requires a file set through setFile; the bytes are turned into a String with the
		// platform default charset.
		InputStream is = file.getContents();		
		return new String(readStream(is));
	}
	
	/**
	 * Reads one byte at a time and grows the buffer by 1024 bytes each time it fills, so 2500
	 * bytes take buffers of 1024, 2048 and 3072 before being trimmed to 2500; the stream is closed
	 * only when reading ends without an exception.
	 */
	private static byte[] readStream(InputStream inStream) throws IOException {
		byte[] b = new byte[1024];
		int len = 0;
		int temp = 0;
		while ((temp = inStream.read()) != -1) {
			b[len] = (byte) temp;
			len++;
			if (len % 1024 == 0) {
				byte[] tmp = new byte[len + 1024];
				System.arraycopy(b, 0, tmp, 0, len);
				b = tmp;
			}
		}
		inStream.close();
		return Arrays.copyOf(b, len);
	}

	/**
	 * return the dataSourceId of the debug context
	 */
	@Override
	public String getDataSourceId() {
		// Only a root context with a debug object reports a data source id; all other cases return
		// null.
		if(isRootContext) {
			if(debugObject!=null){
				return debugObject.getDataSourceContainer().getId();
			}
		}else{
			return null;
		}
		return null;
	}

	/**
	 * return ANONYMOUS_BLOCK,if the procedure or function is a anonymous ones
	 * 
	 * @return ploname.
	 */
	@Override
	public String getSourceName() {
		return ploName;
	}

	/**
	 * get the source code bound to the debug object
	 */
	@Override
	public String getSourceCode() throws DebugException {
		return sourceCode;
	}
	
	/**
	 * return the row number of the context in the travel stack
	 */
	@Override
	public int getTravelId() {
		return travelId;
	}

	/**
	 * set the row number of the context in the travel stack
	 */
	@Override
	public void setTravelId(int travelId) {
		this.travelId = travelId;
	}

	/**
	 * set the editor for the debug context
	 */
	@Override
	public void setEditor(IEditorPart editor) {
		this.editor = editor;
	}
	
	/**
	 * return the debug object of the debug context
	 */
	@Override
	public IKingbaseDebugObject getDeubugObject() {		
		return debugObject;
	}

	/**
	 * return the editor opened the debugContext
	 */
	@Override
	public IEditorPart getEditor() {
		return editor;
	}

	/**
	 * return the dataSource DebugContext belongs to
	 */
	public KingbaseDataSource getDataSource() {
		return dataSource;
	}

	/**
	 * equals is overridden without hashCode, so equal contexts may hash differently in hash-based
	 * collections.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof DebugContext)) {
			return false;
		}
		
		if(obj instanceof DebugContext) {
			DebugContext context = (DebugContext) obj;
			try {
				// Two contexts are equal when ploId, ploName and sourceCode match; ploName or
				// sourceCode being null here throws a NullPointerException, and otherwise the
				// result falls back to identity.
				if(	ploId == context.getPloId()
					&& ploName.equals(context.getPloName())
					&& sourceCode.equals(context.getSourceCode())) {
					return true;
				}
			} catch (DebugException e) {
				e.printStackTrace();
			}
		}
		
		return super.equals(obj);
	}

	/**
	 * the schema name to which the debug object belongs
	 */
	private String schemaName;
	
	/**
	 * return the executionContext DebugContext belongs to
	 * example: meta data.
	 */
	public KingbaseExecutionContext getExecutionContext() {
		return executionContext;
	}

	@Override
	public String getLanname() {
		// Always returns null; the language name in use is held in langName and read through
		// getLangName.
		return null;
	}
}
