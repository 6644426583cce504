/*
 * Holds one debug input variable. Most accessors forward to a wrapped DebugInitVarData, whose
 * payload starts as an empty string and whose mode starts as "IN". Only the kind of the variable's
 * type is stored in this class. The previous default value and the custom-type test are derived
 * from the data type oid and the default-value history kept in the wrapped object.
 */
package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.model.KingbaseClass;

public class DebugInitVar {

	/**
	 * The initial payload "" and mode "IN" stay in place until setData or setModesType replaces
	 * them.
	 */
	private DebugInitVarData data = new DebugInitVarData("", "IN");

	public String getName() {
		return data.getName();
	}

	public void setName(String name) {
		this.data.setName(name);
	}

	/**
	 * Kept outside DebugInitVarData, so it is stored only in this wrapper.
	 */
	private KingbaseClass.RelKind typeRelKind;

	public KingbaseClass.RelKind getTypeRelKind() {
		return typeRelKind;
	}

	public void setTypeRelKind(KingbaseClass.RelKind typeRelKind) {
		this.typeRelKind = typeRelKind;
	}

	public boolean isValid() {
		return this.data.isValid();
	}

	public void setValid(boolean isValid) {
		this.data.setValid(isValid);
	}

	public Integer getParamIndex() {
		return this.data.getParamIndex();
	}

	public void setParamIndex(Integer paramIndex) {
		this.data.setParamIndex(paramIndex);
	}

	public void setDbType(int dbType) {
	}

	public String getDbTypeName() {
		return this.data.getDbTypeName();
	}

	public void setDbTypeName(String dbTypeName) {
		this.data.setDbTypeName(dbTypeName);
	}

	public Object getData() {
		return this.data.getData();
	}

	public void setData(Object data) {
		this.data.setData(data);
	}

	public Object getModesType() {
		return this.data.getModesType();
	}

	public void setModesType(Object modesType) {
		this.data.setModesType(modesType);
	}

	public String getDefaultValue() {
		return this.data.getDefaultValue();
	}

	public void setDefaultValue(String defaultValue) {
		this.data.setDefaultValue(defaultValue);
	}

	/**
	 * Returns the default that was current before the last setDefaultValue call; the wrapped
	 * object records it.
	 */
	public String getPreDefaultValue() {
		return this.data.getPreDefaultValue();
	}

	public long getDataTypeOid() {
		return this.data.getDataTypeOid();
	}

	public void setDataTypeOid(long dataTypeOid) {
		this.data.setDataTypeOid(dataTypeOid);
	}

	/**
	 * Any oid of 16384 or above counts as custom. For example, 16384 gives true and 16383 gives
	 * false; the unset oid 0 gives false.
	 */
	public boolean isCustomDataType() {
		if (this.getDataTypeOid() >= 16384) {
            return true;
        }
		return false;
	}
}
