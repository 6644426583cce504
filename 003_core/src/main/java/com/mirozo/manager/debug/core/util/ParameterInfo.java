package com.mirozo.manager.debug.core.util;

/**
 * A saved parameter value; the name is "&lt;database&gt;_&lt;oid&gt;_&lt;parameter&gt;".
 */
public class ParameterInfo {

	/**
	 * Package-private fields, read directly by the classes of this package.
	 */
	final String name;
	final String value;

	public ParameterInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
