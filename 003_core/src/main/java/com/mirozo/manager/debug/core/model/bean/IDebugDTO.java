package com.mirozo.manager.debug.core.model.bean;

/**
 * Where the debugged code stopped: object oid, name and line, as returned by the server.
 */
public interface IDebugDTO extends IDebugSource {

	public boolean isReal();

	public int getLineNumber();

	/**
	 * Lets the source be filled in after the stop has been returned.
	 */
	public void setSourceCode(String source);
}
