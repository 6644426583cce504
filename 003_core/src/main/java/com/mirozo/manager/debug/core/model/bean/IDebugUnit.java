package com.mirozo.manager.debug.core.model.bean;

import org.eclipse.debug.core.DebugException;

/**
 * A procedural object (procedure, function, package, trigger or anonymous block) known by its oid
 * and name.
 */
public interface IDebugUnit {

	/**
	 * The object's oid; StackData uses -1 when the server gave none.
	 */
	public long getPloId() throws DebugException;

	public String getPloName() throws DebugException;
}
