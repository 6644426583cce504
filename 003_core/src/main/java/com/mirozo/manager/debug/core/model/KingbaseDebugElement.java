/*
 * Base class for debug elements. Every event goes through the shared
 * KingbaseListenerManager.INSTANCE, and the debug service is reached through the owning target.
 * The travel id is read from the launch configuration, and the value -100 means no travel, which
 * makes the start, state and exit events return without firing. fireMessageEvent turns a stored
 * service exception into a console message and, if debugging had started, terminates it and fires
 * the exit events.
 */
package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.protocol.IKingbaseEventListener;
import com.mirozo.manager.debug.core.protocol.KingbaseContextEvent;
import com.mirozo.manager.debug.core.protocol.KingbaseEvent;
import com.mirozo.manager.debug.core.protocol.KingbaseListenerManager;
import com.mirozo.manager.debug.core.service.IDebugService;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.jkiss.code.NotNull;

public class KingbaseDebugElement extends DebugElement implements IKingbaseDebugElement{
    /**
     * 构造调试元素
     *
     * @param target 调试目标，即{@link KingbaseDebugTarget}实例
     */
    public KingbaseDebugElement(@NotNull IDebugTarget target) {
        super(target);
    }

    @Override
    public String getModelIdentifier() {
        return "debug.debugModel";
    }

    @NotNull
    protected KingbaseDebugTarget getOscarDebugTarget() {
        // Throws a ClassCastException if the element's target is not a KingbaseDebugTarget.
        return (KingbaseDebugTarget)getDebugTarget();
    }

    protected IBreakpointManager getBreakpointManager() {
        return DebugPlugin.getDefault().getBreakpointManager();
    }


    @Override
    @NotNull
    public  IDebugService getDebugService() {
    	return getOscarDebugTarget().getService();
    }


	@Override
	public void fireDebugEvent(IKingbaseEvent event) {
		KingbaseListenerManager.INSTANCE.fireDebugEvent(event);		
	}

	
	/**
	 * Sends a STOP context event for this travel id and then closes the debug service, so
	 * listeners are notified before the connection goes away.
	 */
	protected void fireDebugExitEvent(){
		int travelId = getTravelId();
		if (travelId == -100) {
			return;
		}
		IKingbaseEvent event = new KingbaseContextEvent(null, IKingbaseEvent.EVENT_STATE_TYPE.STOP, String.valueOf(travelId), IKingbaseEvent.EVENT_CONTEXT_CASE.CHANGE_STATE);
	    KingbaseListenerManager.INSTANCE.fireDebugEvent(event);
	    getDebugService().close();
	}

	protected void fireDebugStartEvent(){
		try {
			int travelId = getTravelId();
			if (travelId == -100) {
				return;
			}
			// The editor event and the result-set display event are delivered together as one set;
			// the START state event follows as a separate event.
			IKingbaseEvent startEvent = new KingbaseEvent(getDebugTarget().getName(),"1",String.valueOf(travelId),IKingbaseEvent.EVENT_EDITOR);
			IKingbaseEvent resultEvent = new KingbaseEvent(Integer.valueOf(2),"展示结果集",String.valueOf(travelId),IKingbaseEvent.EVENT_RESULTSET_DISPLAY);
			KingbaseListenerManager.INSTANCE.fireDebugEventSet(new IKingbaseEvent[]{startEvent,resultEvent});
			fireDebugStateEvent(IKingbaseEvent.EVENT_STATE_TYPE.START);
		} catch (DebugException e) {
			e.printStackTrace();
		}
	}
    
	protected void fireDebugStateEvent(int state){
		try {
			int travelId = getTravelId();
			if (travelId == -100) {
				return;
			}
		  	// Carries the target name and the given state for this travel id.
		  	IKingbaseEvent event = new KingbaseContextEvent(null,getDebugTarget().getName(), state,String.valueOf(travelId),IKingbaseEvent.EVENT_CONTEXT_CASE.CHANGE_STATE);
		  	KingbaseListenerManager.INSTANCE.fireDebugEvent(event);
		} catch (DebugException e) {
			e.printStackTrace();
		}	
	}
	
	protected void addDebugListener(IKingbaseEventListener listener){
		 KingbaseListenerManager.INSTANCE.addKingbaseEventListener(listener);
	}
	
	
	@Override
	public void fireMessageEvent() {
		IDebugService debugService = getDebugService();
		Exception e = debugService.getException();
		if (e != null) {
			fireMessageExceptionEvent(e);
			// Termination happens only if debugging had already started; otherwise only the
			// console message is sent.
			if (debugService.isDebugAlready()) {
				try {
					// If terminateDebug fails, the failure is printed, and the terminate and exit
					// events still fire.
					debugService.terminateDebug();
				} catch (DebugException e1) {
					e1.printStackTrace();
				}
				fireTerminateEvent();
				fireDebugExitEvent();
			}
		}
		String warnings = getDebugService().getWarnings();
		if ((warnings != null)&&!warnings.isEmpty()) {
			fireMessageWarningEvent(warnings);
		}
	}
	
	protected void fireMessageExceptionEvent(Exception e){
		  // Console events use code "2" for exception text and "1" for warnings.
		  KingbaseEvent event = new KingbaseEvent("2",e.getMessage(),IKingbaseEvent.EVENT_CONSOLE);
		  KingbaseListenerManager.INSTANCE.fireDebugEvent(event);
	}
	
	protected void fireMessageWarningEvent(String warning){
		  KingbaseEvent event = new KingbaseEvent("1",warning,IKingbaseEvent.EVENT_CONSOLE);
		  KingbaseListenerManager.INSTANCE.fireDebugEvent(event);
	}

	@Override
	public int getTravelId() {
		try {
			return getLaunch().getLaunchConfiguration().getAttribute("com.mirozo.manager.debug.core.debug.travel.id",-100);
		} catch (Exception e) {
		}
		return -100;
	}
	
	@Override
	public boolean isErrorHapend(){
		// Reports an error whenever the service holds an exception, whether or not it has been
		// shown yet.
		if (getDebugService().getException() != null) {
			return true;
		}
		return false;
	}
	
}
