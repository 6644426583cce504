package com.mirozo.manager.debug.ui.adapter;

import static com.mirozo.manager.debug.ui.TestDb.MONITOR;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseStackFrame;
import com.mirozo.manager.debug.core.model.KingbaseThread;
import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.EquinoxPlatform;
import com.mirozo.manager.debug.ui.TestDb;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelDelta;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewActionProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.junit.jupiter.api.Test;

@SuppressWarnings("restriction")
public class DebugViewAdaptersTest {

	@Test
	void targetShowsItsFramesAndGetsAProxy() throws Throwable {
		// framesAndProxyInPlatform is reached by class and method name through
		// EquinoxPlatform.call, so renaming it or this class breaks the test at run time, not at
		// compile time.
		EquinoxPlatform.call(DebugViewAdaptersTest.class.getName(), "framesAndProxyInPlatform");
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms for up to 30 seconds. The condition is checked before the deadline,
		// and fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	static boolean stoppedIn(KingbaseThread thread, String routine) {
		try {
			// A substring match on the current routine's name; a DebugException while asking
			// counts as not stopped, so waitFor keeps polling.
			return thread.isSuspended() && thread.getCurrent().getPloName().contains(routine);
		} catch (DebugException e) {
			return false;
		}
	}

	/** Launches the object in debug mode as the Debug command does: a new travel, then a launch configuration. */
	static ILaunch launch(IKingbaseDebugObject object) throws Exception {
		IDebugContext context = DebugContextManager.startNewTravel(object, false, true);
		// The configuration is named m004- plus the travel id, so each travel gets its own.
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("debug.launchType")
				.newInstance(null, "m004-" + context.getTravelId());
		// The program path, the mapped resource and the travel id all point at the new travel's
		// context and its file; the object id is stored as a string.
		config.setAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", context.getFile().getFullPath().toString());
		config.setMappedResources(new IResource[] { context.getFile() });
		config.setAttribute("com.mirozo.manager.debug.core.debug.travel.id", context.getTravelId());
		config.setAttribute("com.mirozo.manager.debug.core.debug.object.id", String.valueOf(object.getId()));
		config.setAttribute("com.mirozo.manager.debug.core.debug.global", false);
		return config.doSave().launch(ILaunchManager.DEBUG_MODE, new NullProgressMonitor());
	}

	public static void framesAndProxyInPlatform() throws Exception {
		KingbaseDataSource dataSource = TestDb.open("pg");
		// The outer procedure calls the inner function once: with c=1 it passes in 1 and gets 2
		// back.
		TestDb.exec(dataSource, "CREATE OR REPLACE FUNCTION m004_dbg_inner(x integer) RETURNS integer LANGUAGE plpgsql AS $$\n"
				+ "BEGIN\n  RETURN x * 2;\nEND $$",
				"CREATE OR REPLACE PROCEDURE m004_dbg_outer() LANGUAGE plpgsql AS $$\n"
				+ "DECLARE\n  c integer := 1;\nBEGIN\n  c := m004_dbg_inner(c);\nEND $$");
		// The project is created on the first run and reused afterwards, and its data source
		// registry gets the container of the data source under test.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("m004_debug");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		DBPPlatform.projectOf(project).getDataSourceRegistry().addDataSource(dataSource.getContainer());
		KingbaseSchema schema = dataSource.getDefaultDatabase().getSchema(MONITOR, "public");
		IKingbaseDebugObject outer = (IKingbaseDebugObject) schema.getProceduresCache().getObject(MONITOR, schema, "m004_dbg_outer");
		// as the plug-in's plugin.xml registers the factory for the Debug view's elements
		IAdapterFactory factory = new KingbaseDebugAdapterFactory();
		Platform.getAdapterManager().registerAdapters(factory, KingbaseDebugTarget.class);
		Platform.getAdapterManager().registerAdapters(factory, KingbaseStackFrame.class);

		KingbaseDebugTarget target = (KingbaseDebugTarget) launch(outer).getDebugTarget();
		KingbaseThread thread = target.getThread();
		try {
			// Steps into only once the first stop is reached; the next wait then expects the inner
			// function as the current routine.
			waitFor("the first stop", thread::isSuspended);
			thread.stepInto();
			waitFor("the stop in m004_dbg_inner", () -> stoppedIn(thread, "m004_dbg_inner"));
			IStackFrame[] frames = thread.getStackFrames();
			// With the inner function on top of the outer procedure, there are at least two
			// frames.
			assertTrue(frames.length >= 2);

			PresentationContext debugView = new PresentationContext(IDebugUIConstants.ID_DEBUG_VIEW);
			PresentationContext variablesView = new PresentationContext(IDebugUIConstants.ID_VARIABLE_VIEW);
			KingbaseDebugTargetContentProvider content = (KingbaseDebugTargetContentProvider) target.getAdapter(IElementContentProvider.class);
			// For the Debug view the provider gives the frames in the thread's order; for the
			// Variables view it gives none for the same range.
			assertEquals(frames.length, content.getChildCount(target, debugView, null));
			assertArrayEquals(frames, content.getChildren(target, 0, frames.length, debugView, null));
			assertEquals(0, content.getChildren(target, 0, frames.length, variablesView, null).length);

			IModelProxyFactory proxies = target.getAdapter(IModelProxyFactory.class);
			assertInstanceOf(KingbaseDebugTargetProxy.class, proxies.createModelProxy(target, debugView));
			assertNull(proxies.createModelProxy(target, variablesView));
			// a Debug view that installs its proxy after the stop gets the top frame selected as the target's child
			List<IModelDelta> fired = new ArrayList<>();
			KingbaseDebugTargetProxy proxy = new KingbaseDebugTargetProxy(target) {
				{
					// Marked installed from the instance initializer, before the listener is added
					// and before installed(null) is called.
					setInstalled(true);
				}
			};
			proxy.addModelChangedListener((delta, source) -> fired.add(delta));
			proxy.installed(null);
			// The first delta fired holds the target two levels below its root; the target's first
			// child is the top frame, flagged SELECT.
			IModelDelta targetDelta = fired.get(0).getChildDeltas()[0].getChildDeltas()[0];
			assertEquals(target, targetDelta.getElement());
			assertEquals(frames[0], targetDelta.getChildDeltas()[0].getElement());
			assertTrue((targetDelta.getChildDeltas()[0].getFlags() & IModelDelta.SELECT) != 0);
			// A frame, unlike the target, gets the view action provider.
			assertInstanceOf(KingbaseViewActionProvider.class, frames[0].getAdapter(IViewActionProvider.class));
		} finally {
			// Terminates the debug thread before closing the data source, even when an assertion
			// fails.
			thread.terminate();
			dataSource.close();
		}
	}
}
