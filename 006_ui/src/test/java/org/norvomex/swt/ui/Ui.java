package org.norvomex.swt.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** The one Display the tests share (they run on the thread that made it), and a shell per test. */
public final class Ui {
	/**
	 * The first getDefault call creates the Display and binds it to the calling thread.
	 */
	public static final Display DISPLAY = Display.getDefault();

	public static Shell shell() {
		Shell shell = new Shell(DISPLAY);
		shell.setLayout(new org.eclipse.swt.layout.FillLayout());
		shell.setSize(400, 300);
		return shell;
	}

	/** Runs the pending events. */
	public static void flush() {
		// readAndDispatch returns false once the queue is empty, so this never sleeps.
		while (DISPLAY.readAndDispatch()) {
		}
	}
}
