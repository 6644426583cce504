/*
 * Carries one debug target between the debugger and the front end: object oid and name, owning
 * schema and package, current line and source text. It answers the IDebugDTO queries from these
 * fields, with getPloId returning the object oid and getPloName the object name. When built from
 * an IKingbaseDebugObject, procedures and package functions are reset to oid 0 and the name
 * ANONYMOUS_BLOCK. The other constructors fill the oid, the name and optionally the source
 * directly.
 */
package com.mirozo.manager.debug.core.model.bean.impl;

import com.mirozo.manager.debug.core.model.bean.IDebugDTO;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseDebugType;

/**
 * 与前端数据交互数据对象；
 */
public class KingbaseDebugDTO implements IDebugDTO {
	public KingbaseDebugDTO(long oid,String name) {
		objOid = oid;
		objName = name;
	}
	public KingbaseDebugDTO() {
	}
	
	private boolean isReal;

	@Override
	public boolean isReal() {
		return isReal;
	}
	public void setReal(boolean isReal) {
		this.isReal = isReal;
	}
	
	private String source;
	
	public KingbaseDebugDTO(long oid,String name,String sourceCode) {
		objOid = oid;
		objName = name;
		source = sourceCode;
	}
	
	/**
	 * obj must be non-null because its debug type is read at once; objOid and objName keep their
	 * defaults of 0 and null unless the type maps to an anonymous block.
	 */
	public KingbaseDebugDTO(IKingbaseDebugObject obj) {
		debugObj = obj;
		initByType(obj.getDebugType());
	}
	/**
	 * Example: a FUNCTION_OF_PACKAGE object ends with oid 0 and name ANONYMOUS_BLOCK, and toString
	 * then gives [ANONYMOUS_BLOCK,0,-1] until a line is set; TRIGGER and every other type leave
	 * the oid at 0 and the name null.
	 */
	private void initByType(KingbaseDebugType type) {
		switch (type){
			//独立匿名块
			case PROCEDURE:
			case FUNCTION_OF_PACKAGE:
				objOid = 0;
				objName = "ANONYMOUS_BLOCK";
				break;
			case TRIGGER:
				break;
			default:
				break;
		}
	}

	private IKingbaseDebugObject debugObj;
	
	public void setDebugObj(IKingbaseDebugObject debugObj) {
		this.debugObj = debugObj;
	}

	/**
	 * -1 means no current line, and it stays so until setLineNumber is called.
	 */
	private int lineNumber = -1;
	@Override
	public int getLineNumber() {
		return this.lineNumber;
	}
	
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	/**
	 * 对象对应oid
	 */
	private long objOid;
	private String objName;
	public void setObjOid(long objOid) {
		this.objOid = objOid;
	}
	public String getObjName() {
		return objName;
	}
	public void setObjName(String objName) {
		this.objName = objName;
	}
	/**
	 * 所属schema oid
	 */
	private long schemaOid;
	private String schemaName;
	public long getSchemaOid() {
		return schemaOid;
	}
	public void setSchemaOid(long schemaOid) {
		this.schemaOid = schemaOid;
	}
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
	private String packageOid;
	private String packageName;
	
	/**
	 * 包 oid
	 */
	public String getPackageOid() {
		return packageOid;
	}
	public void setPackageOid(String packageOid) {
		this.packageOid = packageOid;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	@Override
	public String toString() {
		return "["+objName+","+objOid+","+lineNumber+"]";
	}
	@Override
	public String getSourceName() {
		return null;
	}
	@Override
	public String getSourceCode() {
		if (source != null) return source;
		return null;
	}
	@Override
	public long getPloId() {
		// The object oid doubles as the ploid, so it is 0 for anonymous blocks.
		return objOid;
	}
	@Override
	public String getPloName() {
		return getObjName();
	}
	public IKingbaseDebugObject getDebugObject() {
		return debugObj;
	}
	@Override
	public void setSourceCode(String source) {
		this.source = source;
		
	}
}
