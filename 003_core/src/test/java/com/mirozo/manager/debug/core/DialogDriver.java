package com.mirozo.manager.debug.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Plays the user of the next dialog that the code under test opens: records the rows of its table, types
 * the values into the cell editor the dialog opens (Tab moves it to the next row) and presses OK, or Cancel
 * when values is null.
 */
final class DialogDriver {

	/** The texts of the table's rows as the dialog showed them. */
	static List<String[]> rows = new ArrayList<>();

	/** Counts the answers; one whose dialog never came gives way to the next. */
	private static int answers;

	/**
	 * A plain opened shell has no Window in its data, so dialogShell never picks it. It serves as
	 * parent for dialogs and pages.
	 */
	static Shell parent() {
		Shell shell = new Shell(Display.getDefault());
		shell.open();
		return shell;
	}

	/**
	 * Null values press Cancel. No values press OK without waiting for a cell editor. Rows are
	 * reset, so they only ever hold this dialog's table.
	 */
	static void answer(String... values) {
		Display display = Display.getDefault();
		rows = new ArrayList<>();
		long deadline = System.currentTimeMillis() + 5000;
		// A timer still pending from an earlier answer sees a newer number and stops polling.
		int answer = ++answers;
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				if (answer != answers) {
					return;
				}
				Shell shell = dialogShell(display);
				Table table = shell == null ? null : find(shell, Table.class);
				boolean editorWanted = values != null && values.length > 0;
				// Polls every 100 ms until a table shows. When values are to be typed, it also
				// waits for the cell editor, but only until the 5 s deadline.
				if (table == null || (editorWanted && find(table, Text.class) == null && System.currentTimeMillis() < deadline)) {
					display.timerExec(100, this);
					return;
				}
				for (TableItem item : table.getItems()) {
					String[] texts = new String[table.getColumnCount()];
					for (int i = 0; i < texts.length; i++) {
						texts[i] = item.getText(i);
					}
					rows.add(texts);
				}
				if (values == null) {
					press(shell, DebugMessages.cancel);
					return;
				}
				for (String value : values) {
					// Tab moves the editor to the next row, so it is looked up again for each
					// value. If no editor is left, the remaining values are dropped.
					Text editor = find(table, Text.class);
					if (editor == null) {
						break;
					}
					editor.setText(value);
					editor.traverse(SWT.TRAVERSE_TAB_NEXT);
				}
				press(shell, DebugMessages.ok);
			}
		});
	}

	/**
	 * JFace windows keep themselves as their shell's data, which tells a dialog's shell apart from
	 * plain ones.
	 */
	private static Shell dialogShell(Display display) {
		for (Shell shell : display.getShells()) {
			if (shell.getData() instanceof Window && shell.isVisible()) {
				return shell;
			}
		}
		return null;
	}

	/**
	 * Sends the selection event straight to the button with that label. If no button carries the
	 * label, nothing happens.
	 */
	private static void press(Shell shell, String label) {
		for (Button button : findAll(shell, Button.class)) {
			if (label.equals(button.getText())) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
	}

	private static <T extends Control> T find(Composite parent, Class<T> type) {
		List<T> found = findAll(parent, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Depth-first in child order, so find returns the first match in that order.
	 */
	private static <T extends Control> List<T> findAll(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(findAll((Composite) child, type));
			}
		}
		return found;
	}
}
