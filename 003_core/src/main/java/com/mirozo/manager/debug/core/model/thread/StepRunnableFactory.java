/*
 * Wraps a debugger action, given as an event code, a ploid and a line, for a KingbaseThread into a
 * Runnable or an unstarted Thread that calls directAction. Both factories first reject with a
 * DebugException any event whose low 8 bits are zero. The Thread path also returns null when the
 * thread cannot step, and runStepThread treats that as a silent no-op.
 */
package com.mirozo.manager.debug.core.model.thread;

import com.mirozo.manager.debug.core.model.KingbaseThread;

import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;

public class StepRunnableFactory {

	/**
	 * Unlike getStepThread, this does not consult canStep; the action runs on whichever thread
	 * executes the Runnable.
	 */
	public static Runnable getRunnable(int event, KingbaseThread thread, long ploid, int lineNumber) throws DebugException{
		// Only the low byte is checked: 0x100 is rejected, while 0x101 is accepted.
		if ((event & 0xff) == 0){
			throw new DebugException(new Status(Status.ERROR, "com.mirozo.manager.debug.core", "不合法的Debug操作"));
		}
		return new Runnable(){

			@Override
			public void run() {
				thread.directAction(event, ploid, lineNumber);
			}
		};
	}
	
	/**
	 * Returns null instead of a thread when canStep is false. The returned thread is not
	 * started.
	 */
	public static Thread getStepThread(int event, KingbaseThread thread, long ploid, int lineNumber) throws DebugException{
		if ((event & 0xff) == 0){
			throw new DebugException(new Status(Status.ERROR, "com.mirozo.manager.debug.core", "不合法的Debug操作"));
		}
		if (thread.canStep()) {
			return new Thread() {
				@Override
				public void run() {
					thread.directAction(event, ploid, lineNumber);
				}
			};
		}
		return null;
	}
	
	public static void runStepThread(int event, KingbaseThread kingbaseThread, long ploid, int lineNumber) throws DebugException{
		Thread t = getStepThread(event, kingbaseThread, ploid, lineNumber);
		if (t == null) 
			return;
		else
			t.start();
	}
}
