/*
 * Connects the Eclipse debug framework to a database procedure debugger. The target owns one
 * KingbaseThread and an IDebugService built from an execution session and a debug session, and it
 * forwards run control, stepping and breakpoint changes to them. The constructor registers the
 * target as a breakpoint, breakpoint-manager and debug-event listener. Then, if the launch
 * configuration carries a travel id, it looks up the root debug context, prepares the service and
 * starts the thread. Breakpoint callbacks turn each KingbaseLineBreakpoint into service calls
 * keyed by its PLO id and line number. The can-, resume, suspend, terminate and step methods
 * delegate to the thread, and they return false or do nothing while no thread exists.
 */
package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.breakpoints.KingbaseLineBreakpoint;
import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.model.bean.IDebugUnit;
import com.mirozo.manager.debug.core.protocol.DebugElementEvent;
import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.protocol.IKingbaseEventListener;
import com.mirozo.manager.debug.core.service.IDebugService;
import com.mirozo.manager.debug.core.service.KingbaseDebugServiceImpl;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStep;
import org.eclipse.debug.core.model.IThread;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;

public class KingbaseDebugTarget extends KingbaseDebugElement implements
IDebugTarget, IBreakpointManagerListener,IStep, IKingbaseEventListener {

	static final Log log = Log.getLog(KingbaseDebugTarget.class);
	
	private ILaunch fLaunch;
	/**
	 * Stays null until startThread runs, so the delegating methods test it before each call.
	 */
	protected KingbaseThread fThread = null;

	protected JDBCSession exesession;
	protected JDBCSession dbgsession; 
	
	/**
	 * Assigned only in launch(), so it remains null when the configuration has no travel id;
	 * disconnect and getLangName check for that.
	 */
	protected IDebugService service;
	/**
	 * Holds -1 until the constructor reads the configuration, and -100 after a read that found no
	 * attribute.
	 */
	private int travelId = -1;
	
	
	/**
	 * The target registers itself as a breakpoint and debug-event listener before it reads the
	 * travel id.
	 */
	public KingbaseDebugTarget(ILaunch launch,JDBCSession exeSession,JDBCSession debugSession) throws CoreException {
		// The element is given no parent target; getDebugTarget returns this instead.
		super(null);
		dbgsession = debugSession;
		exesession = exeSession;
		fLaunch = launch;
		IBreakpointManager breakpointManager = getBreakpointManager();
		//断点侦听器
		breakpointManager.addBreakpointListener(this);
		//断点管理侦听器
		breakpointManager.addBreakpointManagerListener(this);
		//调试事件侦听器
		addDebugListener(this);
		// A launch configuration without the travel id attribute yields -100. In that case no
		// service or thread is created here and service stays null.
		travelId = launch.getLaunchConfiguration().getAttribute("com.mirozo.manager.debug.core.debug.travel.id",-100);
		if(travelId==-100) return;
		launch(launch);
	}

	
	/**
	 * Order matters here. The service must report isDebugAlready before the target is added to the
	 * launch and the thread is started. On failure the threadFailedToStartHandler hook runs first,
	 * and then the service's stored exception message becomes an ERROR status that propagates out
	 * of the constructor.
	 */
	private void launch(ILaunch launch) throws CoreException {
		// The root context found by travel id supplies both the anonymous block, used as source,
		// and the debug object for readyForDebug.
		IDebugContext cxt = DebugContextManager.getRootContextByTravelId(travelId);
		service = createDebugService(cxt.getAnonymousBlock());
		service.readyForDebug(cxt,cxt.getAnonymousBlock(),cxt.getDeubugObject());
		if (service.isDebugAlready()) {
			addToLaunch(launch);
			startThread();
		} else {
			threadFailedToStartHandler();
			throw new CoreException(new Status(IStatus.ERROR,"com.mirozo.manager.debug.core",service.getException().getMessage()));
		}
	}

	/**
	 * Looks up the same root context again to get its language name. Subclasses override this to
	 * build a different service, and they may ignore the source.
	 */
	protected IDebugService createDebugService(String source) throws DebugException {
		IDebugContext cxt = DebugContextManager.getRootContextByTravelId(travelId);
		return new KingbaseDebugServiceImpl(exesession, dbgsession,source, cxt.getLanname());
	}

	/**
	 * The thread is created and started before the background breakpoint job is scheduled.
	 */
	protected void startThread() throws DebugException {
		fThread = new KingbaseThread(this);
		fThread.start();
		installDeferredBreakpoints();
	}

	protected void addToLaunch(ILaunch launch) {
		launch.addDebugTarget(this);
	}

	/**
	 * Empty here; the global subclass overrides it to report the error and close the service.
	 */
	protected void threadFailedToStartHandler(){}
	
	/**
	 * This wrapper and the three after it identify a breakpoint to the service by PLO id and line
	 * number. They need a service created by a successful launch().
	 */
	protected void setBreakpoint(KingbaseLineBreakpoint breakpoint) throws DebugException, CoreException {
		service.setBreakpoint(breakpoint.getPloId(), breakpoint.getLineNumber());
	}
	
	protected void setBreakpointStatus(KingbaseLineBreakpoint breakpoint,boolean status) throws DebugException, CoreException {
		service.setBreakpointStatus(breakpoint.getPloId(), breakpoint.getLineNumber(), status);
	}
	
	protected void setBreakpointHitCount(KingbaseLineBreakpoint breakpoint) throws DebugException, CoreException {
		service.setBreakpointHitCount(breakpoint.getPloId(), breakpoint.getLineNumber(), breakpoint.getHit());
	}

	protected void dropBreakpoint(KingbaseLineBreakpoint breakpoint) throws DebugException, CoreException {
		service.dropBreakpoint(breakpoint.getPloId(), breakpoint.getLineNumber());
	}

	public IProcess getProcess() {
		return null;
	}

	/**
	 * Yields an empty array or a one-element array, because a target has at most one thread.
	 */
	public IThread[] getThreads() throws DebugException {
		if (fThread == null) {
			return new IThread[0];
		}
		return new IThread[] { fThread };
	}

	public boolean hasThreads() throws DebugException {
		if (fThread != null) {
			return true;
		}
		return false;
	}

	public String getName() {
		return "Debugger";
	}

	/**
	 * A breakpoint is accepted only when the target is not terminated, its model id matches and a
	 * frame is selected whose PLO id equals the breakpoint's. For example, a breakpoint in PLO 42
	 * is rejected while the selected frame is in PLO 7. With no thread or no selected frame the
	 * method returns false, so remove, status and hit-count updates are skipped then.
	 */
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		if (isTerminated()) {
			return false;
		}
		if (breakpoint.getModelIdentifier().equals(getModelIdentifier())) {
			// A matching model id is taken to mean the breakpoint is a KingbaseLineBreakpoint.
			KingbaseLineBreakpoint bp=(KingbaseLineBreakpoint) breakpoint;
			if(this.fThread!=null&&this.fThread.getSelectedStackFrame()!=null){
				try {
					if (bp.getPloId() != this.fThread.getSelectedStackFrame().getPloId()) {
						return false;
					}
					return true;
				} catch (DebugException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public IDebugService getDebugService(){
		return service;
	}
	
	public ILaunch getLaunch() {
		return fLaunch;
	}

	public boolean canTerminate() {
		if (this.fThread != null && this.fThread.canTerminate()) {
			return true;
		}
		return false;
	}

	public synchronized boolean isTerminated() {
		if (fThread != null && fThread.isTerminated()) {
			return true;
		}
		return false;
	}

	public void terminate() throws DebugException {
		if (this.fThread != null) {
			this.fThread.terminate();
		}
	}

	public boolean canResume() {
		if (this.fThread != null && this.fThread.canResume()) {
			return true;
		}
		return false;
	}

	public boolean canSuspend() {
		if (this.fThread != null && fThread.canSuspend()) {
			return true;
		}
		return false;
	}

	/**
	 * Reports suspended whenever the target is not terminated, including before any thread exists.
	 */
	public synchronized boolean isSuspended() {
		return !isTerminated();
	}

	public void resume() throws DebugException {
		if (this.fThread != null) {
			this.fThread.resume();
		}
	}

	public void suspend() throws DebugException {
		if (this.fThread != null) {
			this.fThread.suspend();
		}
	}

	/**
	 * Does not consult supportsBreakpoint. It sends the breakpoint when both the breakpoint and
	 * the manager are enabled, or when the breakpoint is not registered with the manager. Any
	 * exception is printed and swallowed.
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {
		try {
			if ((breakpoint.isEnabled() && getBreakpointManager().isEnabled())|| (!breakpoint.isRegistered())) {
				setBreakpoint((KingbaseLineBreakpoint) breakpoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches a breakpoint on or off on the server without dropping it.
	 */
	public void alertBreakpointStatus(IBreakpoint breakpoint,boolean status) {
		if (this.supportsBreakpoint(breakpoint)) {
			try {
				setBreakpointStatus((KingbaseLineBreakpoint) breakpoint,status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void alertBreakpointHitCount(IBreakpoint breakpoint) {
		if (this.supportsBreakpoint(breakpoint)) {
			try {
				setBreakpointHitCount((KingbaseLineBreakpoint) breakpoint);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		if (this.supportsBreakpoint(breakpoint)) {
			try {
				dropBreakpoint((KingbaseLineBreakpoint) breakpoint);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With pldbg version 3 and a language other than plpgsql, the service can toggle a breakpoint
	 * and update its hit count in place. Otherwise an enabled breakpoint is sent again through
	 * breakpointAdded and a disabled one is dropped.
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		if (this.supportsBreakpoint(breakpoint)&&breakpoint instanceof KingbaseLineBreakpoint) {
			try {
				KingbaseLineBreakpoint kingbaseLineBreakpoint = (KingbaseLineBreakpoint)breakpoint;
				int version = service.getPldbgVersion();
				if(version==3 && !"plpgsql".equalsIgnoreCase(service.getLangName())){
					if (kingbaseLineBreakpoint.isEnabled() && getBreakpointManager().isEnabled()) {
						alertBreakpointStatus(breakpoint,true);
					}else{
						alertBreakpointStatus(breakpoint,false);
					}
					// Takes the previous hit count from the marker delta, or -1 when the delta
					// lacks the attribute, so any current hit count other than -1 then triggers an
					// update.
					int oldHitCount = delta.getAttribute("com.mirozo.manager.debug.core.hitCount",-1);
					int newHitCount = kingbaseLineBreakpoint.getHit();
					if(oldHitCount != newHitCount){
						alertBreakpointHitCount(breakpoint);
					}
				}else{
					if ((breakpoint.isEnabled() && getBreakpointManager().isEnabled())) {
						breakpointAdded(breakpoint);
					}else{
						// breakpointRemoved never reads the delta, so null is passed.
						breakpointRemoved(breakpoint, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean canDisconnect() {
		return false;
	}

	/**
	 * Closes the service if one was created, while canDisconnect and isDisconnected both keep
	 * reporting false.
	 */
	public void disconnect() throws DebugException {
		if(this.getService()!=null){
			this.getService().close();
		}
	}

	public boolean isDisconnected() {
		return false;
	}

	public boolean supportsStorageRetrieval() {
		return true;
	}

	/**
	 * Each call builds a new block for the requested range.
	 */
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return new KingbaseMemoryBlock(this, startAddress, length);

	}

	protected void installDeferredBreakpoints() {
		Job job = new Job("addbreakpoint") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {				
				IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints(getModelIdentifier());
				for (int i = 0; i < breakpoints.length; i++) {
					if (!(breakpoints[i] instanceof IDebugUnit)) {
					}
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}
	
	public IDebugService getService() {
		return service;
	}

	/**
	 * Replays every breakpoint of this model. Enabling sends each one through breakpointAdded,
	 * which checks the manager flag again. Disabling drops each one through breakpointRemoved,
	 * which skips any breakpoint that supportsBreakpoint rejects.
	 */
	public void breakpointManagerEnablementChanged(boolean enabled) {
		IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints(getModelIdentifier());
		for (int i = 0; i < breakpoints.length; i++) {
			if (enabled) {
				breakpointAdded(breakpoints[i]);
			} else {
				breakpointRemoved(breakpoints[i], null);
			}
		}
	}

	@Override
	public void handleEvent(IKingbaseEvent event) {
		if(event instanceof DebugElementEvent){
			DebugElementEvent dev=(DebugElementEvent) event;
			switch (dev.data.getEvent()) {
			//terminated
			case IKingbaseEvent.EVENT_ELEMENT_EVENT.CLOSE_SERVICE:
				log.debug("通知关闭service");
				try {
					terminate();
				} catch (DebugException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	public synchronized KingbaseThread getThread() {
		return fThread;
	}

	public boolean canStepInto() {
		if (this.fThread != null && fThread.canStepInto()) {
			return true;
		}
		return false;
	}

	public boolean canStepOver() {
		if (this.fThread != null && fThread.canStepOver()) {
			return true;
		}
		return false;
	}

	public boolean canStepReturn() {
		if (this.fThread != null && fThread.canStepReturn()) {
			return true;
		}
		return false;
	}

	public boolean isStepping() {
		if (this.fThread != null && fThread.isStepping()) {
			return true;
		}
		return false;
	}

	public void stepInto() throws DebugException {
		if (this.fThread != null) {
			this.fThread.stepInto();
		}
	}

	public void stepOver() throws DebugException {
		if (this.fThread != null) {
			this.fThread.stepOver();
		}
	}

	public void stepReturn() throws DebugException {
		if (this.fThread != null) {
			this.fThread.stepReturn();
		}
	}


	@Override
	public int getTravelId() {
		// -1 means the travel id was never read, so the parent's id is used.
		return travelId==-1?super.getTravelId():travelId;
	}

	/**
	 * Falls back to plpgsql when no service exists, for example when the travel id attribute was
	 * missing.
	 */
	public String getLangName(){
		if(service != null){
			return service.getLangName();
		}
		return "plpgsql";
	}
}
