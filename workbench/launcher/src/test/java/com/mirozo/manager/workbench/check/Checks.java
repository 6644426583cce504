package com.mirozo.manager.workbench.check;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.norvomex.swt.ui.dialog.GeneralPreferenceDialog;
import org.norvomex.swt.ui.dialog.GeneralPropertyPage;
import org.norvomex.swt.ui.dialog.GeneralTitleDialog;
import org.norvomex.swt.ui.util.EditorUtil;
import org.norvomex.swt.ui.util.Util;
import org.norvomex.swt.ui.util.ViewHelper;

/** The checks of 006_ui's workbench jobs, run by {@link Startup} on the UI thread of the running workbench. */
class Checks {

	static void check(boolean ok, String what) {
		if (!ok)
			throw new AssertionError(what);
	}

	/** GeneralTitleDialog: takes the active page, keeps OK off and the dialog open while invalid, saves on a valid OK. */
	static void titleDialog() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		class NameDialog extends GeneralTitleDialog {
			Text name;
			String saved;

			NameDialog(Shell shell) {
				super(shell);
			}

			protected Control createCustomize(Composite parent) {
				name = new Text(parent, SWT.BORDER);
				// Each change of the text validates again; the check relies on this to clear the
				// error and turn OK on.
				name.addModifyListener(e -> validate());
				return name;
			}

			protected boolean validate() {
				if (name.getText().isEmpty()) {
					setErrorMessage("name missing");
					return false;
				}
				return super.validate();
			}

			protected void saveUpdate() {
				saved = name.getText();
			}

			Button ok() {
				return getButton(IDialogConstants.OK_ID);
			}

			void press(int id) {
				buttonPressed(id);
			}
		}
		NameDialog dialog = new NameDialog(window.getShell());
		check(dialog.getPage() == window.getActivePage(), "the dialog's page is the active page");
		// open() then returns at once, so this method can drive the dialog itself on the UI
		// thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The name is still empty here, so this OK is the invalid one.
		dialog.press(IDialogConstants.OK_ID);
		// A shell that is not null means the dialog is still open.
		check(dialog.getShell() != null && dialog.saved == null, "an invalid OK keeps the dialog open, unsaved");
		check("name missing".equals(dialog.getErrorMessage()) && !dialog.ok().isEnabled(), "the error shows and OK is off");
		// setText fires the modify listener, so validate() runs without a key being typed.
		dialog.name.setText("orders");
		check(dialog.getErrorMessage() == null && dialog.ok().isEnabled(), "a valid value clears the error and turns OK on");
		dialog.press(IDialogConstants.OK_ID);
		// After the dialog closes, getShell() is null.
		check("orders".equals(dialog.saved) && dialog.getShell() == null && dialog.getReturnCode() == Window.OK, "OK saves and closes");
	}

	/** GeneralPreferenceDialog with pages: OK follows every page's validity, and OK saves every page, shown or not. */
	static void propertyDialog() {
		class Page extends GeneralPropertyPage {
			boolean saved;

			Page(String title) {
				super(title);
			}

			protected void saveUpdate() {
				saved = true;
			}
		}
		class Dialog extends GeneralPreferenceDialog {
			Dialog(Shell shell) {
				super(shell);
			}

			IPreferenceNode root() {
				return getTopPropertyNode();
			}

			Button ok() {
				return getButton(IDialogConstants.OK_ID);
			}

			void press(int id) {
				buttonPressed(id);
			}
		}
		Dialog dialog = new Dialog(Util.getActiveShell());
		Page detail = new Page("Detail");
		Page other = new Page("Other");
		// detail becomes a child of the root node and other a second root node, which makes two
		// root sub nodes.
		dialog.addSubPreferencePage(dialog.root(), detail);
		dialog.addRootPreferencePage(other);
		// The error is set before open, so OK has to start off.
		detail.setErrorMessage("detail missing");
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The title must match this exact text.
		check("Preferrence".equals(dialog.getShell().getText()), "the dialog's title");
		check(dialog.getPreferenceManager().getRootSubNodes().length == 2
				&& dialog.root().getSubNodes()[0].getPage() == detail, "the root page with its sub page, and the other page");
		check(!dialog.ok().isEnabled(), "OK is off while a page is invalid");
		detail.setErrorMessage(null);
		check(dialog.validate() && dialog.ok().isEnabled(), "OK is on once every page is valid");
		dialog.press(IDialogConstants.OK_ID);
		// other is never shown, yet OK must still save it.
		check(detail.saved && other.saved && dialog.getReturnCode() == Window.OK, "OK saves every page and closes");
	}

	/**
	 * Util, EditorUtil and ViewHelper: write a file into new folders (and fail where a folder holds a file's path), open
	 * it in its editor, go to a line, show a view.
	 */
	static void helpers() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("checks");
		// The workspace folder outlives each run, so the project, folders and file may already
		// exist from an earlier one.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("scripts/new/hello.txt");
		// On a first run neither "scripts" nor "new" exists.
		Util.write2FullFile(file, new ByteArrayInputStream("line one\nline two\n".getBytes(StandardCharsets.UTF_8)), null);
		check(file.exists(), "write2FullFile creates the folders and the file");
		IFolder occupied = project.getFolder("occupied"); // the path of the file is a folder's
		if (!occupied.exists())
			occupied.create(true, true, null);
		byte[] text = "new".getBytes(StandardCharsets.UTF_8);
		// Both writes must fail with CoreException. A write that returns reaches check(false),
		// whose AssertionError is not caught here, and so does any other exception.
		for (Startup.Call write : new Startup.Call[] { () -> Util.write2File(project.getFile("occupied"), new ByteArrayInputStream(text), null),
				() -> Util.createFile(project, "occupied", new ByteArrayInputStream(text)) })
			try {
				write.call();
				check(false, "writing a file where a folder is shows as done");
			} catch (CoreException e) {
				check(occupied.exists() && !project.getFile("occupied").exists(), "the folder stays, no file is made");
			}
		IEditorPart editor = EditorUtil.openDefaultEditor(file);
		check(editor instanceof ITextEditor && file.getName().equals(editor.getTitle()), "the file opens in the text editor");
		EditorUtil.goToLine(file, 2);
		ITextSelection selection = (ITextSelection) ((ITextEditor) editor).getSelectionProvider().getSelection();
		// Lines count from 0, and offset 9 is the length of "line one\n".
		check(selection.getStartLine() == 1 && selection.getOffset() == 9, "goToLine selects line 2");
		ViewHelper.openPropertiesView();
		IWorkbenchPage page = Util.getActivePage();
		check(page.getActivePart() == page.findView("org.eclipse.ui.views.PropertySheet"), "the Properties view is shown and active");
		// getEditorForInput fills found[0] with the page that holds the editor.
		IWorkbenchPage[] found = new IWorkbenchPage[1];
		check(EditorUtil.getEditorForInput(editor.getEditorInput(), found) == editor && found[0] == page, "the editor is found by its input");
	}
}
