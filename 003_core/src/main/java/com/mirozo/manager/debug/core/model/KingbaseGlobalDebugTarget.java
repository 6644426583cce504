/*
 * Global-debug variant of the target: it builds its service from the debug session alone and
 * overrides the startup hooks that the parent constructor reaches through launch().
 */
package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.protocol.KingbaseEvent;
import com.mirozo.manager.debug.core.service.IDebugService;
import com.mirozo.manager.debug.core.service.KingbaseGlobalDebugServiceImpl;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;

/**
 * Target for global debugging. It works with the debug session only, so no execution session is
 * passed.
 */
public class KingbaseGlobalDebugTarget extends KingbaseDebugTarget {

	/**
	 * The execution session is null, and the overridden createDebugService never uses it.
	 */
	public KingbaseGlobalDebugTarget(ILaunch launch,JDBCSession debugSession) throws CoreException {
		super(launch,null,debugSession );
	}

	@Override
	protected IDebugService createDebugService(String source) throws DebugException{
		return new KingbaseGlobalDebugServiceImpl(dbgsession);
	}
	
	@Override
	protected void startThread() throws DebugException {
		KingbaseThread thread = new KingbaseThread(this);
		thread.start();
		fThread = thread;
	}

	@Override
	protected void threadFailedToStartHandler(){
		IKingbaseEvent event = new KingbaseEvent(getName(), String
				.valueOf(IKingbaseEvent.EVENT_STATE_TYPE.ERROR_HAPPEND), String
				.valueOf(getTravelId()), IKingbaseEvent.EVENT_EDITOR);
		fireDebugEvent(event);
		service.close();
	}
	
	@Override
	public String getName() {
		return "Global Debugger";
	}

	@Override
	public boolean supportsStorageRetrieval() {
		return true;
	}

	@Override
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return new KingbaseMemoryBlock(this,startAddress,length);
	}

	@Override
	protected KingbaseDebugTarget getOscarDebugTarget() {
		return this;
	}
	
}
