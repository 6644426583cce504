/*
 * Runs the debugger end to end inside the running platform, each public job being a scenario that
 * a test method invokes by name. Every job first calls setUp, whose work happens once per JVM: it
 * opens the database, registers its data source in a workspace project and fetches the procedure.
 * launch clears the debug model's breakpoints, queues the parameter-dialog answers, starts a
 * travel and then saves and launches a debug configuration built from it. Jobs steer the resulting
 * thread with steps, resumes and breakpoints, and stopsAt and waitFor poll its state for up to 30
 * seconds. The static fields set by setUp are shared by all jobs, and breakpoint and setEnabled
 * expect a launch to exist already.
 */
package com.mirozo.manager.debug.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.mirozo.manager.debug.core.breakpoints.KingbaseLineBreakpoint;
import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseGlobalDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseStackFrame;
import com.mirozo.manager.debug.core.model.KingbaseThread;
import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.preference.TimeOutPreferencePage;
import com.mirozo.manager.debug.core.service.KingbaseDebugDAO;
import com.mirozo.manager.debug.core.service.KingbaseDebugServiceImpl;
import com.mirozo.manager.debug.core.util.Tools;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseProcedure;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.containers.WorkspaceSourceContainer;
import org.eclipse.swt.widgets.Shell;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * Jobs 2-7, run inside the Eclipse platform (see EquinoxPlatform): each launches core_dbg_proc in debug
 * mode as the debug command does (a new travel, then a launch configuration of type debug.launchType).
 */
public class DebugJobs {

	/**
	 * Names as the top frame's getName reports them, so stopsAt can compare "name:line" strings
	 * such as "core_dbg_proc(integer,integer):5".
	 */
	static final String PROC = "core_dbg_proc(integer,integer)";
	static final String TWICE = "core_dbg_twice(integer)";

	/**
	 * Set once by setUp and reused by every later job in the same JVM; a non-null dataSource is
	 * what marks setup as done.
	 */
	private static KingbaseDataSource dataSource;
	private static KingbaseProcedure procedure;
	private static Shell shell;

	/**
	 * Synchronized, and it returns early once dataSource is set, so concurrent or repeated calls
	 * open the database and project only once.
	 */
	private static synchronized void setUp() throws Exception {
		if (dataSource != null) {
			return;
		}
		dataSource = TestDb.open("pg");
		// The project is created when missing and opened each time, so a leftover project from an
		// earlier run is reused as is.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("core-debug");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		DBPPlatform.projectOf(project).getDataSourceRegistry().addDataSource(dataSource.getContainer());
		procedure = TestDb.procedure(dataSource);
		// An opened shell that job6 uses as the parent of the preference page's controls.
		shell = DialogDriver.parent();
	}

	/** Starts a travel for the procedure (answering its parameter dialog with a=1, b=2) and launches it. */
	static ILaunch launch(IKingbaseDebugObject object, boolean global) throws Exception {
		return launch(object, global, "1", "2");
	}

	/**
	 * The values are handed to DialogDriver before startNewTravel, so its timer is already pending
	 * when the travel opens the parameter dialog; launchFailuresAreErrors passes "x" for a to make
	 * the debugged call fail.
	 */
	static ILaunch launch(IKingbaseDebugObject object, boolean global, String... values) throws Exception {
		IBreakpointManager breakpoints = DebugPlugin.getDefault().getBreakpointManager();
		// Drops every breakpoint of the debug model left by an earlier job, so one job's
		// breakpoints cannot stop another job's run.
		breakpoints.removeBreakpoints(breakpoints.getBreakpoints("debug.debugModel"), true);
		DialogDriver.answer(values);
		IDebugContext context = DebugContextManager.startNewTravel(object, global, true);
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		// The configuration name carries the travel id, so each launch gets its own configuration,
		// for example "core-3" for travel 3.
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("debug.launchType").newInstance(null,
				"core-" + context.getTravelId());
		config.setAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", context.getFile().getFullPath().toString());
		config.setMappedResources(new IResource[] {context.getFile()});
		// The travel id ties the launch to the context that startNewTravel registered;
		// launchWithoutContextDeletesItsConfiguration shows that an id with no context gives a
		// launch without targets.
		config.setAttribute("com.mirozo.manager.debug.core.debug.travel.id", context.getTravelId());
		config.setAttribute("com.mirozo.manager.debug.core.debug.object.id", String.valueOf(object.getId()));
		config.setAttribute("com.mirozo.manager.debug.core.debug.global", global);
		// The configuration is saved before it is launched in debug mode; a start that fails
		// surfaces here as a CoreException, which launchFailuresAreErrors relies on.
		return config.doSave().launch(ILaunchManager.DEBUG_MODE, new NullProgressMonitor());
	}

	/**
	 * Checks the condition before each 50 ms sleep, so a condition that is already true returns at
	 * once; after 30 000 ms, fail throws and ends the loop with the given description.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Waits for the thread to stop and checks the routine and line of its top frame. */
	static KingbaseStackFrame stopsAt(KingbaseThread thread, String routine, int line) throws Exception {
		// Waits for suspension or termination, so a routine that runs to its end fails at once
		// with the message below instead of timing out.
		waitFor(routine + " line " + line, () -> thread.isSuspended() || thread.isTerminated());
		assertTrue(thread.isSuspended(), "the routine ended instead of stopping at " + routine + " line " + line);
		KingbaseStackFrame top = (KingbaseStackFrame) thread.getTopStackFrame();
		// Compares name and line as one string, so a mismatch shows both, for example expected
		// "core_dbg_proc(integer,integer):6" but got "...:5".
		assertEquals(routine + ":" + line, top.getName() + ":" + top.getLineNumber());
		return top;
	}

	/**
	 * Places the breakpoint on the root context's file of this launch's travel, with the
	 * procedure's object id even when the thread is stopped in the callee, and adds it through the
	 * platform's breakpoint manager.
	 */
	static KingbaseLineBreakpoint breakpoint(ILaunch launch, int line) throws Exception {
		IDebugContext root = DebugContextManager.getRootContextByTravelId(((KingbaseDebugTarget) launch.getDebugTarget()).getTravelId());
		KingbaseLineBreakpoint breakpoint = new KingbaseLineBreakpoint(root.getFile(), line, procedure.getObjectId(), root.getPloName());
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(breakpoint);
		return breakpoint;
	}

	/** Enables or disables the breakpoint and waits until the breakpoint listeners have been told. */
	static void setEnabled(KingbaseLineBreakpoint breakpoint, boolean enabled) throws Exception {
		// The listener is registered before the change and removed in finally, so the notification
		// cannot be missed and no listener outlives the call; only a change to this exact
		// breakpoint instance counts it down.
		CountDownLatch told = new CountDownLatch(1);
		IBreakpointListener listener = new IBreakpointListener() {
			@Override
			public void breakpointAdded(IBreakpoint changed) {
			}

			@Override
			public void breakpointRemoved(IBreakpoint changed, IMarkerDelta delta) {
			}

			@Override
			public void breakpointChanged(IBreakpoint changed, IMarkerDelta delta) {
				if (changed == breakpoint) {
					told.countDown();
				}
			}
		};
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(listener);
		try {
			breakpoint.setEnabled(enabled);
			// If no notification arrives within 30 seconds, the assertion fails the job.
			assertTrue(told.await(30, TimeUnit.SECONDS));
		} finally {
			DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(listener);
		}
	}

	static void terminate(KingbaseThread thread) throws Exception {
		// Returns once isTerminated is true, so the next job does not start while this thread is
		// still running.
		thread.terminate();
		waitFor("termination", thread::isTerminated);
	}

	/**
	 * Renders each variable as name:type=value in the order getVariables gives them, joined by
	 * spaces, for example "a:integer=1 b:integer=2 c:integer=11".
	 */
	private static String variables(IStackFrame frame) throws Exception {
		List<String> texts = new ArrayList<>();
		for (IVariable variable : frame.getVariables()) {
			texts.add(variable.getName() + ":" + variable.getReferenceTypeName() + "=" + variable.getValue().getValueString());
		}
		return String.join(" ", texts);
	}

	public static void job2LaunchStopsAtFirstLine() throws Exception {
		setUp();
		ILaunch launch = launch(procedure, false);
		KingbaseDebugTarget target = (KingbaseDebugTarget) launch.getDebugTarget();
		assertEquals("Debugger", target.getName());
		stopsAt(target.getThread(), PROC, 5);
		terminate(target.getThread());
		assertTrue(target.isTerminated());
	}

	/** A launch whose travel has no context ends at once and deletes its configuration. */
	public static void launchWithoutContextDeletesItsConfiguration() throws Exception {
		setUp();
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("debug.launchType")
				.newInstance(null, "core-no-context");
		// No context is registered under this travel id, so the launch makes no debug target and
		// removes its own saved configuration.
		config.setAttribute("com.mirozo.manager.debug.core.debug.travel.id", 999999);
		ILaunchConfiguration saved = config.doSave();
		assertEquals(0, saved.launch(ILaunchManager.DEBUG_MODE, new NullProgressMonitor()).getDebugTargets().length);
		assertFalse(saved.exists());
	}

	/** A launch that cannot start fails with an error status that says why. */
	public static void launchFailuresAreErrors() throws Exception {
		setUp();
		// SSL asked of a server without it: the debug connections cannot be opened
		Map<String, Object> provider = dataSource.getContainer().getConnectionConfiguration().getProviderProperties();
		provider.put("postgre_ssl", "true");
		try {
			CoreException failed = assertThrows(CoreException.class, () -> launch(procedure, false));
			assertEquals(IStatus.ERROR, failed.getStatus().getSeverity());
			assertTrue(failed.getMessage().contains("SSL"), failed.getMessage());
			JDBCSession session = dataSource.getSession();
			// With SSL still required, building the debug service directly over the session fails
			// with a DebugException.
			assertThrows(DebugException.class, () -> new KingbaseDebugServiceImpl(session, session, "select 1", "plpgsql"));
		} finally {
			provider.remove("postgre_ssl");
		}
		// the debugged call fails (a = x): the service is not ready, without waiting out its 50 s
		long start = System.currentTimeMillis();
		CoreException failed = assertThrows(CoreException.class, () -> launch(procedure, false, "x", "2"));
		assertEquals(IStatus.ERROR, failed.getStatus().getSeverity());
		assertTrue(failed.getMessage().contains("\"x\""), failed.getMessage());
		// Measures the whole failing launch: it must return in under 30 seconds, well below the 50
		// s port lookup.
		assertTrue(System.currentTimeMillis() - start < 30000, "waited out the port lookup");
	}

	/** The port of a call that the caller runs itself, once the port lookup has set the routine's breakpoint. */
	public static void debugPortOfTheCallersStatement() throws Exception {
		setUp();
		// The caller thread sleeps 1500 ms before it executes, which gives
		// getAnonymousFuncDebugPortPG time to set the routine's breakpoint before the call reaches
		// the routine.
		try (Connection connection = TestDb.connect(); PreparedStatement call = connection.prepareStatement("call core_dbg_proc(1, 2)")) {
			Thread caller = new Thread(() -> {
				try {
					Thread.sleep(1500);
					call.execute();
				} catch (Exception e) {
					// the call is aborted below
				}
			});
			caller.start();
			long port = KingbaseDebugDAO.getAnonymousFuncDebugPortPG(connection, call, new KingbaseDebugDAO.ResultSetRef(),
					procedure.getObjectId(), null);
			assertTrue(port > 0, "port " + port);
			try (JDBCSession session = dataSource.getSession()) {
				// Attaching to the port and aborting the target ends the caller's call, which is
				// blocked at the breakpoint; without this, the join below would wait out its 30
				// seconds.
				KingbaseDebugDAO.pldbgAbortTarget(session, KingbaseDebugDAO.plsqlAttachToPortPG(session, port), "plpgsql");
			}
			caller.join(30000);
			assertFalse(caller.isAlive());
		}
	}

	public static void job3Stepping() throws Exception {
		setUp();
		ILaunch launch = launch(procedure, false);
		KingbaseThread thread = ((KingbaseDebugTarget) launch.getDebugTarget()).getThread();
		stopsAt(thread, PROC, 5);
		thread.stepOver();
		stopsAt(thread, PROC, 6);
		thread.stepOver();
		stopsAt(thread, PROC, 7);
		thread.stepInto();
		stopsAt(thread, TWICE, 3);
		breakpoint(launch, 8);
		breakpoint(launch, 10);
		thread.stepReturn();
		stopsAt(thread, PROC, 8);
		thread.resume();
		stopsAt(thread, PROC, 10);
		// a step return from the routine's last line ends the run
		thread.stepReturn();
		waitFor("the end of the routine", thread::isTerminated);
	}

	public static void job4StackAndVariables() throws Exception {
		setUp();
		ILaunch launch = launch(procedure, false);
		KingbaseThread thread = ((KingbaseDebugTarget) launch.getDebugTarget()).getThread();
		stopsAt(thread, PROC, 5);
		thread.stepOver();
		KingbaseStackFrame top = stopsAt(thread, PROC, 6);
		assertEquals("a:integer=1 b:integer=2 c:integer=11", variables(top));
		// c = 100 instead of 11: line 6 then computes b = 2 + 100
		top.getVariables()[2].setValue("100");
		thread.stepOver();
		assertEquals("a:integer=1 b:integer=102 c:integer=100", variables(stopsAt(thread, PROC, 7)));
		thread.stepInto();
		stopsAt(thread, TWICE, 3);
		IStackFrame[] frames = thread.getStackFrames();
		assertEquals(2, frames.length);
		assertEquals("x:integer=100", variables(frames[0]));
		assertEquals(PROC + ":7", frames[1].getName() + ":" + frames[1].getLineNumber());
		// the caller's own variables, read after the callee's
		assertEquals("a:integer=1 b:integer=102 c:integer=100", variables(frames[1]));
		terminate(thread);
	}

	public static void job5Breakpoints() throws Exception {
		setUp();
		ILaunch launch = launch(procedure, false);
		KingbaseThread thread = ((KingbaseDebugTarget) launch.getDebugTarget()).getThread();
		stopsAt(thread, PROC, 5);
		KingbaseLineBreakpoint at6 = breakpoint(launch, 6);
		KingbaseLineBreakpoint at8 = breakpoint(launch, 8);
		breakpoint(launch, 9);
		KingbaseLineBreakpoint at10 = breakpoint(launch, 10);
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(at6, true);
		// setEnabled waits for the change notification, so the resume below cannot run before the
		// disable has been passed on.
		setEnabled(at8, false);
		thread.resume();
		stopsAt(thread, PROC, 9);
		setEnabled(at10, false);
		setEnabled(at10, true);
		thread.resume();
		stopsAt(thread, PROC, 10);
		thread.resume();
		waitFor("the end of the routine", thread::isTerminated);
	}

	/**
	 * The source of the top frame must be the travel's root file, and after a step into
	 * core_dbg_twice it must be a workspace file holding that function's CREATE text. The job then
	 * sets the timeout page's spinner to 7 and checks that performOk stores "7".
	 */
	public static void job6SourceLookupAndTimeout() throws Exception {
		setUp();
		ILaunch launch = launch(procedure, false);
		KingbaseThread thread = ((KingbaseDebugTarget) launch.getDebugTarget()).getThread();
		ISourceLookupDirector director = (ISourceLookupDirector) launch.getSourceLocator();
		IFile root = DebugContextManager.getRootContextByTravelId(((KingbaseDebugTarget) launch.getDebugTarget()).getTravelId()).getFile();
		assertEquals(root, director.getSourceElement(stopsAt(thread, PROC, 5)));
		// a configuration without the program path looks in the whole workspace
		ILaunchConfigurationWorkingCopy bare = launch.getLaunchConfiguration().getType().newInstance(null, "core-no-program");
		// A new configuration without the program attribute, whose source path computer must
		// return just one container, the whole workspace.
		ISourceContainer[] containers = bare.getType().getSourcePathComputer().computeSourceContainers(bare, null);
		assertTrue(containers.length == 1 && containers[0] instanceof WorkspaceSourceContainer);
		thread.stepOver();
		stopsAt(thread, PROC, 6);
		thread.stepOver();
		stopsAt(thread, PROC, 7);
		thread.stepInto();
		Object twice = director.getSourceElement(stopsAt(thread, TWICE, 3));
		try (InputStream in = ((IFile) twice).getContents()) {
			String source = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(source.startsWith("CREATE OR REPLACE FUNCTION \"public\".\"core_dbg_twice\"(x integer)") && source.contains("x := x * 2;"),
					source);
		}
		terminate(thread);

		TimeOutPreferencePage page = new TimeOutPreferencePage();
		page.createControl(shell);
		// Searches two levels only, the page's top composite and the children of its composite
		// children, and sets every spinner found there to 7.
		for (org.eclipse.swt.widgets.Control control : ((org.eclipse.swt.widgets.Composite) page.getControl()).getChildren()) {
			if (control instanceof org.eclipse.swt.widgets.Composite) {
				for (org.eclipse.swt.widgets.Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
					if (child instanceof org.eclipse.swt.widgets.Spinner) {
						((org.eclipse.swt.widgets.Spinner) child).setSelection(7);
					}
				}
			}
		}
		assertTrue(page.performOk());
		assertEquals("7", DBWorkbench.getPlatform().getPreferenceStore().getString("plsql.debug.timeout"));
	}

	/** The debug files of a connection whose name has a slash go to one folder named without it. */
	public static void debugFolderOfAConnectionNamedWithASlash() throws Exception {
		setUp();
		// The database name contains a slash, so the folder must be named with the slash dropped.
		DBPDataSourceContainer container = new DBPDataSourceContainer(new DBPConnectionConfiguration("127.0.0.1", "5432", "sales/2024",
				"postgres", "postgres"), "pg");
		container.setRegistry(DBPPlatform.projectOf(ResourcesPlugin.getWorkspace().getRoot().getProject("core-debug")).getDataSourceRegistry());
		// A proxy whose only answer is the container for getDataSourceContainer, and null for any
		// other method, because Tools.getFolderByNode is given just this object.
		IKingbaseDebugObject object = (IKingbaseDebugObject) Proxy.newProxyInstance(DebugJobs.class.getClassLoader(),
				new Class<?>[] {IKingbaseDebugObject.class}, (proxy, method, args) -> "getDataSourceContainer".equals(method.getName()) ? container : null);
		IFolder folder = Tools.getFolderByNode(object);
		// The first two segments of the full path are removed, so only the debug folder path below
		// them is compared.
		assertEquals("debug/sales2024/default", folder.getFullPath().removeFirstSegments(2).toString());
	}

	public static void job7GlobalDebugging() throws Exception {
		setUp();
		ILaunch launch = launch(procedure, true);
		KingbaseGlobalDebugTarget target = (KingbaseGlobalDebugTarget) launch.getDebugTarget();
		KingbaseThread thread = target.getThread();
		// Half a second for the global target to settle; it must then neither be suspended nor
		// terminated, because no session has called the procedure yet.
		Thread.sleep(500);
		assertFalse(thread.isSuspended() || thread.isTerminated(), "the global target waits for a caller");
		// another session calls the procedure and stops in it
		Thread caller = new Thread(() -> {
			try (Connection connection = TestDb.connect(); Statement stmt = connection.createStatement()) {
				stmt.execute("call core_dbg_proc(1, 2)");
			} catch (Exception e) {
				// the call is aborted when the debugging ends
			}
		});
		caller.start();
		stopsAt(thread, PROC, 5);
		terminate(thread);
		caller.join(30000);
		assertFalse(caller.isAlive());
	}
}
