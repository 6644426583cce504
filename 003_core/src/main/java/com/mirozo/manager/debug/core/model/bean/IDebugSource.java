package com.mirozo.manager.debug.core.model.bean;

import org.eclipse.debug.core.DebugException;

/**
 * A debug unit whose source can be shown: a stack frame, a debug context or a stop returned by the
 * server.
 */
public interface IDebugSource extends IDebugUnit {

	public String getSourceName();

	/**
	 * Declared to throw DebugException, so an implementation may fetch the source when it is asked
	 * for.
	 */
	public String getSourceCode() throws DebugException;
}
