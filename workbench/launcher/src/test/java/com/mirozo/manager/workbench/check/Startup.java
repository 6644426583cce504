package com.mirozo.manager.workbench.check;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Test mode of the workbench: when the system property manager.check.result names a file, runs every check of
 * {@link #CHECKS} on the UI thread once the workbench is up, writes one line per check ("Class.method PASS" or
 * "Class.method FAIL reason") to that file and closes the workbench.
 */
public class Startup implements IStartup {

	/**
	 * The checks, as Class.method of this package: static methods that throw when their job fails. They are looked
	 * up one by one, so that a class that does not load fails its own checks only. A method without parameters runs
	 * on the UI thread; a method with one parameter (the Display) runs on the startup thread, so that it can wait for
	 * events between the steps it runs on the UI thread (display.syncExec).
	 */
	static final String[] CHECKS = { "Bundles.resolveAndLoad", "Checks.titleDialog", "Checks.propertyDialog", "Checks.helpers" };

	interface Call {
		void call() throws Exception;
	}

	/**
	 * The reflective call wraps the check's exception, so it is unwrapped to report the check's
	 * own reason.
	 */
	static void run(Throwable[] failure, Call call) {
		try {
			call.call();
		} catch (InvocationTargetException e) {
			failure[0] = e.getCause();
		} catch (Throwable t) {
			failure[0] = t;
		}
	}

	@Override
	public void earlyStartup() {
		String result = System.getProperty("manager.check.result");
		// Without the property, earlyStartup does nothing and the workbench runs normally.
		if (result == null)
			return;
		// earlyStartup runs off the UI thread, so checks without parameters are sent to it with
		// syncExec.
		IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
		List<String> lines = new ArrayList<>();
		for (String check : CHECKS) {
			// The array is a holder that the lambdas can fill, on this thread or on the UI thread.
			Throwable[] failure = new Throwable[1];
			try {
				String[] name = check.split("\\.");
				Method method = null;
				// Each check loads its class on its own, so a class that fails to load fails only
				// its own checks.
				for (Method m : Class.forName(Startup.class.getPackageName() + "." + name[0]).getDeclaredMethods())
					if (m.getName().equals(name[1]))
						method = m;
				// This copy is effectively final, so the lambdas can use it.
				Method found = method;
				if (found == null)
					throw new NoSuchMethodException(check);
				if (found.getParameterCount() == 1) // a check that waits for events: on this thread, given the display
					run(failure, () -> found.invoke(null, display));
				else
					display.syncExec(() -> run(failure, () -> found.invoke(null)));
			} catch (Throwable t) {
				failure[0] = t;
			}
			if (failure[0] != null)
				failure[0].printStackTrace();
			// Newlines are flattened so that each check takes exactly one line, which the reader
			// splits at its first space.
			lines.add(check + (failure[0] == null ? " PASS" : " FAIL " + String.valueOf(failure[0]).replace('\n', ' ')));
		}
		try {
			Files.write(Path.of(result), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The close is queued on the UI thread after the result file is written.
		display.asyncExec(workbench::close);
	}
}
