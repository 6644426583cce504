package com.mirozo.manager.debug.core.model.bean;

import java.util.List;

/**
 * One row of the debugger's variables call: name, class, value, type, constant flag, line number
 * and uniqueness flag. The value is changed in place before it is deposited.
 */
public class VariableData {

	public final String variableName;
	public final String varClass;
	public String variableValue;
	public final String variableType;
	public final boolean isConst;
	public final int lineNumber;
	public final boolean isUnique;

	public VariableData(List<?> row) {
		variableName = String.valueOf(row.get(0));
		varClass = row.get(1) == null ? "" : row.get(1).toString();
		// A null value stays null, unlike the class and type, which become "".
		variableValue = row.get(2) == null ? null : row.get(2).toString();
		variableType = row.get(3) == null ? "" : row.get(3).toString();
		// parseBoolean is true only for "true" in any case, so "t" or 1 reads as false.
		isConst = Boolean.parseBoolean(String.valueOf(row.get(4)));
		lineNumber = row.get(5) == null ? 0 : Integer.parseInt(row.get(5).toString());
		isUnique = Boolean.parseBoolean(String.valueOf(row.get(6)));
	}

	/**
	 * The name the debugger knows the variable by, as deposit_value needs it.
	 */
	public String getParamWholeName() {
		return variableName;
	}
}
