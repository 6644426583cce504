package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.model.bean.IDebugDTO;
import com.mirozo.manager.debug.core.model.bean.StackData;
import com.mirozo.manager.debug.core.model.thread.StepRunnableFactory;
import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.service.IDebugService;

import java.util.List;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.jkiss.dbeaver.Log;

/**
 * The single thread of a debug target: the routine running on the server. Every debugger call that
 * lets the routine run (start, step, resume, run to line) is made on its own Java thread; when the
 * routine stops again the thread is suspended there, and when it ends the thread terminates.
 */
public class KingbaseThread extends KingbaseDebugElement implements IThread {

	static final Log log = Log.getLog(KingbaseThread.class);

	private final KingbaseDebugTarget target;
	/**
	 * The flags are volatile because canStep, isStepping and isSuspended read them without the
	 * lock.
	 */
	private volatile boolean suspended = false;
	private volatile boolean stepping = false;
	private volatile boolean terminated = false;
	private IDebugDTO current;
	private KingbaseStackFrame[] frames;
	private KingbaseStackFrame selectedFrame;

	public KingbaseThread(KingbaseDebugTarget target) {
		super(target);
		this.target = target;
	}

	/**
	 * Waits on a Java thread for the first stop of the routine (for a global target: for another
	 * session to call it), so the launch is not held up.
	 */
	public void start() {
		// The creation event is fired before the start event, so listeners know the thread before
		// it is reported started.
		fireCreationEvent();
		fireDebugStartEvent();
		// Setting stepping keeps canStep false until the first stop, so no step can be issued
		// while startDebug is still waiting.
		stepping = true;
		new Thread("Kingbase debug " + getTravelId()) {
			@Override
			public void run() {
				try {
					// startDebug blocks until the routine first stops. A failure is handled like a
					// routine that ended: the null dto terminates the thread.
					stopped(getService().startDebug(), DebugEvent.CLIENT_REQUEST);
				} catch (DebugException e) {
					log.error(e);
					stopped(null, DebugEvent.CLIENT_REQUEST);
				}
			}
		}.start();
	}

	public IDebugService getService() {
		return getDebugService();
	}

	/**
	 * Runs one debugger action; the low byte of event is the Eclipse step detail: STEP_INTO,
	 * STEP_OVER, STEP_RETURN, CLIENT_REQUEST (resume) or BREAKPOINT (run to ploid/lineNumber).
	 */
	public void directAction(int event, long ploid, int lineNumber) {
		// Cached frames and the selection belong to the previous stop, so they are dropped before
		// the resume is reported.
		synchronized (this) {
			suspended = false;
			stepping = true;
			frames = null;
			selectedFrame = null;
		}
		fireResumeEvent(event);
		fireDebugStateEvent(IKingbaseEvent.EVENT_STATE_TYPE.DEBUGGING);
		IDebugDTO dto = null;
		try {
			IDebugService service = getService();
			switch (event) {
			case DebugEvent.STEP_INTO:
				dto = service.stepIn();
				break;
			case DebugEvent.STEP_OVER:
				dto = service.stepOver();
				break;
			case DebugEvent.STEP_RETURN:
				dto = service.stepOut();
				break;
			case DebugEvent.BREAKPOINT:
				dto = service.runToCursorLine(ploid, lineNumber);
				break;
			// Any other detail, CLIENT_REQUEST included, is a plain resume.
			default:
				dto = service.continueDebug();
				break;
			}
		} catch (DebugException e) {
			// A failed call leaves dto null, and stopped then terminates the thread.
			log.error(e);
		}
		stopped(dto, event);
	}

	/**
	 * A null dto means the routine has finished, so the thread terminates instead of suspending.
	 */
	private void stopped(IDebugDTO dto, int detail) {
		stepping = false;
		if (dto == null) {
			terminated();
			return;
		}
		synchronized (this) {
			current = dto;
			frames = null;
			selectedFrame = null;
			suspended = true;
		}
		// A resume that stops again is reported as a breakpoint hit rather than a client request.
		fireSuspendEvent(detail == DebugEvent.CLIENT_REQUEST ? DebugEvent.BREAKPOINT : detail);
		fireDebugStateEvent(IKingbaseEvent.EVENT_STATE_TYPE.WAIT_FOR_NEXT);
	}

	/**
	 * Idempotent: the check and the flag are set under the lock, so the terminate events fire once
	 * even if terminate and a final stop race.
	 */
	private void terminated() {
		synchronized (this) {
			if (terminated) {
				return;
			}
			terminated = true;
			suspended = false;
		}
		fireTerminateEvent();
		// The target gets its own TERMINATE event, because the thread is its only thread.
		DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(target, DebugEvent.TERMINATE) });
		fireDebugExitEvent();
	}

	/**
	 * @return where the routine stopped last, or null before the first stop
	 */
	public IDebugDTO getCurrent() {
		return current;
	}

	/**
	 * Leaves the suspended state at once (so callers see the thread running) and runs the action on
	 * its own Java thread.
	 */
	private void runStep(int event, long ploid, int lineNumber) throws DebugException {
		// The runnable is built outside the lock. canStep is checked and the flags are changed in
		// one locked block, so two quick requests cannot start two actions.
		Runnable step = StepRunnableFactory.getRunnable(event, this, ploid, lineNumber);
		synchronized (this) {
			// A request that arrives while running or after termination is dropped without an
			// error.
			if (!canStep()) {
				return;
			}
			suspended = false;
			stepping = true;
		}
		new Thread(step, "Kingbase debug step").start();
	}

	public boolean canStep() {
		return suspended && !stepping && !terminated;
	}

	public void runToLine(long ploId, int lineNumber) throws DebugException {
		runStep(DebugEvent.BREAKPOINT, ploId, lineNumber);
	}

	/**
	 * Frames are fetched once per stop and cached until the next resume or stop.
	 */
	@Override
	public synchronized IStackFrame[] getStackFrames() throws DebugException {
		if (!suspended || terminated) {
			return new IStackFrame[0];
		}
		if (frames == null) {
			List<StackData> stack = getService().getStack();
			// A null stack is not cached, so the next call asks the server again.
			if (stack == null) {
				return new IStackFrame[0];
			}
			frames = new KingbaseStackFrame[stack.size()];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = new KingbaseStackFrame(this, stack.get(i));
			}
		}
		return frames;
	}

	@Override
	public boolean hasStackFrames() throws DebugException {
		return isSuspended();
	}

	@Override
	public IStackFrame getTopStackFrame() throws DebugException {
		IStackFrame[] stack = getStackFrames();
		return stack.length > 0 ? stack[0] : null;
	}

	/**
	 * @return the frame chosen with setSelectedStackFrame, else the top frame
	 */
	public synchronized KingbaseStackFrame getSelectedStackFrame() {
		// The cast holds because getStackFrames only builds KingbaseStackFrame instances.
		if (selectedFrame == null && suspended) {
			try {
				selectedFrame = (KingbaseStackFrame) getTopStackFrame();
			} catch (DebugException e) {
				log.error(e);
			}
		}
		return selectedFrame;
	}

	/**
	 * Makes the debugger report the variables of the given frame.
	 */
	public synchronized void setSelectedStackFrame(KingbaseStackFrame frame) throws DebugException {
		// The server is asked to switch frames only when the selection really changes. A null
		// frame clears the selection without a server call.
		if (!terminated && frame != null && frame != selectedFrame) {
			getService().selectFrame(frame.getLevelNO());
		}
		selectedFrame = frame;
	}

	public int getIdentifier() {
		return getTravelId();
	}

	@Override
	public int getPriority() throws DebugException {
		return 0;
	}

	@Override
	public String getName() throws DebugException {
		return current == null ? "Thread" : "Thread [" + current.getPloName() + "]";
	}

	@Override
	public IBreakpoint[] getBreakpoints() {
		return new IBreakpoint[0];
	}

	@Override
	public boolean canResume() {
		return canStep();
	}

	@Override
	public boolean canSuspend() {
		return false;
	}

	@Override
	public boolean isSuspended() {
		return suspended && !terminated;
	}

	@Override
	public void resume() throws DebugException {
		runStep(DebugEvent.CLIENT_REQUEST, 0, 0);
	}

	@Override
	public void suspend() throws DebugException {
	}

	@Override
	public boolean canStepInto() {
		return canStep();
	}

	@Override
	public boolean canStepOver() {
		return canStep();
	}

	@Override
	public boolean canStepReturn() {
		return canStep();
	}

	@Override
	public boolean isStepping() {
		return stepping;
	}

	@Override
	public void stepInto() throws DebugException {
		runStep(DebugEvent.STEP_INTO, 0, 0);
	}

	@Override
	public void stepOver() throws DebugException {
		runStep(DebugEvent.STEP_OVER, 0, 0);
	}

	@Override
	public void stepReturn() throws DebugException {
		runStep(DebugEvent.STEP_RETURN, 0, 0);
	}

	@Override
	public boolean canTerminate() {
		return !terminated;
	}

	@Override
	public boolean isTerminated() {
		return terminated;
	}

	/**
	 * Aborts the routine on the server, then ends the thread and the target.
	 */
	@Override
	public void terminate() throws DebugException {
		// The routine is aborted on the server first. If terminateDebug throws, the thread is not
		// marked terminated.
		if (terminated) {
			return;
		}
		getService().terminateDebug();
		terminated();
	}
}
