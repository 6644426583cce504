/*
 * Plain mutable holder for the fields of one debug input variable. The constructor sets only the
 * payload and the mode. The single setter with logic, setDefaultValue, keeps the replaced default
 * so it can be read back as the previous value.
 */
package com.mirozo.manager.debug.core.model;

public class DebugInitVarData {

	/**
	 * False until setValid is called.
	 */
	private boolean isValid;

	private Integer paramIndex;

	private String name;

	private String dbTypeName;

	private Object data;

	private Object modesType;

	private String defaultValue;

	private String preDefaultValue;
	
	/**
	 * Zero until setDataTypeOid is called.
	 */
	private long dataTypeOid;

	/**
	 * Only the payload and mode are set here; paramIndex, name and the default values start null,
	 * and isValid starts false.
	 */
	public DebugInitVarData(Object data, Object modesType) {
		this.data = data;
		this.modesType = modesType;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public Integer getParamIndex() {
		return paramIndex;
	}

	public void setParamIndex(Integer paramIndex) {
		this.paramIndex = paramIndex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDbTypeName() {
		return dbTypeName;
	}

	public void setDbTypeName(String dbTypeName) {
		this.dbTypeName = dbTypeName;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getModesType() {
		return modesType;
	}

	public void setModesType(Object modesType) {
		this.modesType = modesType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		// The old value must be captured before the overwrite. Setting "a" and then "b" leaves
		// default "b" and previous "a"; after the first call the previous value is null.
		this.preDefaultValue = this.defaultValue;
		this.defaultValue = defaultValue;
	}

	public String getPreDefaultValue() {
		return this.preDefaultValue;
	}

	public long getDataTypeOid() {
		return dataTypeOid;
	}

	public void setDataTypeOid(long dataTypeOid) {
		this.dataTypeOid = dataTypeOid;
	}
}
