/*
 * Checks that a Kingbase line breakpoint shows its routine and line as its label inside a running
 * Eclipse platform. The JUnit test only hands a class and method name to EquinoxPlatform.call, and
 * the static method does the work: it makes a workspace project and SQL file, registers the
 * breakpoint adapter factory, and asks the adapter for labels.
 */
package com.mirozo.manager.debug.ui.breakpoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mirozo.manager.debug.core.breakpoints.KingbaseLineBreakpoint;
import com.mirozo.manager.debug.core.EquinoxPlatform;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.junit.jupiter.api.Test;

public class BreakpointLabelTest {

	@Test
	void lineBreakpointIsLabelledWithItsRoutineAndLine() throws Throwable {
		// The method is named by string, so renaming labelInPlatform also needs this literal
		// changed.
		EquinoxPlatform.call(BreakpointLabelTest.class.getName(), "labelInPlatform");
	}

	public static void labelInPlatform() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("m004_breakpoints");
		// Reusing an existing project lets the test run again in the same workspace without
		// failing on create.
		if (!project.exists()) {
			project.create(null);
		}
		// The project has to be open before its files can be looked up or created.
		project.open(null);
		IFile file = project.getFile("p_calc_1.sql");
		if (!file.exists()) {
			file.create(new ByteArrayInputStream("BEGIN\n  NULL;\nEND;\n".getBytes()), true, null);
		}
		// as the plug-in's plugin.xml registers the factory for Kingbase line breakpoints
		Platform.getAdapterManager().registerAdapters(new KingbaseBreakpointWorkbenchAdapterFactory(), KingbaseLineBreakpoint.class);

		KingbaseLineBreakpoint breakpoint = new KingbaseLineBreakpoint(file, 2, 4711, "p_calc");
		// The adapter comes through the factory registered just above, so this lookup depends on
		// that registration.
		IWorkbenchAdapter adapter = breakpoint.getAdapter(IWorkbenchAdapter.class);
		// The expected text is built from the routine name and the line: "p_calc" and 2 give
		// "p_calc[Line:2]".
		assertEquals("p_calc[Line:2]", adapter.getLabel(breakpoint));
		// An object that is not a breakpoint, here the file itself, gets no label.
		assertNull(adapter.getLabel(file));
	}
}
