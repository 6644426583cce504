/*
 * Drives two dialogs without a user. The first is a SimpleValidateDialog subclass whose check
 * needs a value; it is opened without blocking and closed by calling buttonPressed. The second is
 * a GeneralPopuDialog that runs its own event loop and is closed by a queued task. labels collects
 * the text of every Label under a control, so the tests can see what a dialog shows.
 */
package org.norvomex.swt.ui.dialog;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;
import org.norvomex.swt.ui.Ui;

class DialogsTest {

	/** A caller's dialog: its check passes once a value is there. */
	static class ValueDialog extends SimpleValidateDialog {
		/**
		 * Null until a test sets it; update treats null as missing.
		 */
		String value;
		/**
		 * Counts update calls, so a test can tell whether a button ran the check.
		 */
		int checks;

		ValueDialog(Shell parent) {
			super(parent, "Value", "Enter a value");
		}

		/**
		 * Exposes the protected getButton to the tests.
		 */
		Button button(int id) {
			return getButton(id);
		}

		/**
		 * The check sets the message and allows completion only while value is present.
		 */
		protected void update() {
			checks++;
			setMessage(value == null ? "value missing" : "");
			setComplete(value != null);
		}
	}

	/**
	 * Walks the control tree depth first, appends each Label's text to out and returns out.
	 */
	static List<String> labels(Control control, List<String> out) {
		if (control instanceof Label)
			out.add(((Label) control).getText());
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				labels(child, out);
		return out;
	}

	@Test
	void simpleValidateDialogClosesOnOkOnlyWhenItsCheckPasses() {
		Shell parent = Ui.shell();
		ValueDialog dialog = new ValueDialog(parent);
		// Without blocking, open returns at once, and the test keeps the dialog open to press its
		// buttons.
		dialog.setBlockOnOpen(false);
		dialog.open();
		assertEquals("Value", dialog.getShell().getText());
		assertEquals("OK", dialog.button(IDialogConstants.OK_ID).getText());
		assertEquals("Cancel", dialog.button(IDialogConstants.CANCEL_ID).getText());

		// OK with no value runs the check, which fails, so the dialog stays open with its message
		// shown and OK disabled.
		dialog.buttonPressed(IDialogConstants.OK_ID);
		assertFalse(dialog.getShell().isDisposed());
		assertTrue(labels(dialog.getShell(), new ArrayList<>()).contains("value missing"));
		assertFalse(dialog.button(IDialogConstants.OK_ID).isEnabled());
		assertFalse(dialog.getOkButton());

		dialog.value = "42";
		// With a value the check passes, and OK closes the dialog and disposes its shell.
		dialog.buttonPressed(IDialogConstants.OK_ID);
		assertNull(dialog.getShell());
		assertEquals(Window.OK, dialog.getReturnCode());
		assertTrue(dialog.getOkButton());
		parent.dispose();
	}

	@Test
	void simpleValidateDialogCancelClosesWithoutTheCheck() {
		Shell parent = Ui.shell();
		ValueDialog dialog = new ValueDialog(parent);
		dialog.setBlockOnOpen(false);
		dialog.open();
		dialog.buttonPressed(IDialogConstants.CANCEL_ID);
		assertNull(dialog.getShell());
		assertEquals(Window.CANCEL, dialog.getReturnCode());
		// checks stays 0 through open and Cancel, so neither of them runs update.
		assertEquals(0, dialog.checks);
		assertFalse(dialog.getOkButton());
		parent.dispose();
	}

	@Test
	void generalPopuDialogShowsTitleBodyAndToolbarThenClosesOnItsOwnLoop() {
		// The host's part: a workbench theme puts the popup colours in the registry.
		JFaceResources.getColorRegistry().put(JFacePreferences.INFORMATION_BACKGROUND_COLOR, new RGB(255, 255, 225));
		JFaceResources.getColorRegistry().put(JFacePreferences.INFORMATION_FOREGROUND_COLOR, new RGB(0, 0, 0));
		Shell parent = Ui.shell();
		List<String> seen = new ArrayList<>();
		boolean[] toolbar = new boolean[1];
		// The subclass supplies the body label and records that the toolbar area was asked for.
		GeneralPopuDialog popup = new GeneralPopuDialog(parent, "Popup title", "info text", true) {
			protected Control createCustomize(Composite body) {
				Label label = new Label(body, SWT.NONE);
				label.setText("popup body");
				return label;
			}

			protected void createToolBarArea(Composite area) {
				// The comparison only serves to store true in toolbar[0] once the call happens.
				toolbar[0] = new ToolBar(area, SWT.FLAT) != null;
			}
		};
		// Queued before open. It runs inside the popup's own loop once the shell exists, reads its
		// labels and closes it, which ends open.
		Ui.DISPLAY.asyncExec(() -> {
			labels(popup.getShell(), seen);
			popup.close();
		});
		// A fallback close after five seconds, so the test cannot hang if the queued task fails to
		// close the popup.
		Ui.DISPLAY.timerExec(5000, popup::close);
		assertEquals(0, popup.open());
		assertTrue(seen.containsAll(List.of("Popup title", "popup body", "info text")), seen.toString());
		assertTrue(toolbar[0]);
		assertNull(popup.getShell());
		parent.dispose();
	}
}
