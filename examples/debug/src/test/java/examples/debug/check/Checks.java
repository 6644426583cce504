/*
 * Runs in the workbench as an early-startup hook, but only when example.check.result is set, and
 * exercises the debug UI as a user would. earlyStartup runs off the UI thread: it answers the
 * parameter dialog, runs jobs 2, 5 and 3 in that order, and records one PASS or FAIL line per job.
 * It then writes the lines and asks the UI thread to close the workbench. Widget work goes through
 * ui, which runs code on the display thread and rethrows its failures on the calling thread;
 * between steps the checks poll with DebugExample.waitFor.
 */
package examples.debug.check;

import com.mirozo.manager.debug.core.breakpoints.KingbaseLineBreakpoint;
import com.mirozo.manager.debug.core.model.KingbaseThread;
import com.mirozo.manager.debug.core.preference.TimeOutPreferencePage;
import com.mirozo.manager.debug.ui.bookmark.KingbaseMarkerRulerAction;
import com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor;

import examples.debug.DebugExample;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchShortcutExtension;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * Test only, beside the example in its normal mode: answers the parameter dialog of the example's Debug command,
 * then checks jobs 2, 5 and 3 in the running workbench and writes one line per job ("job2 PASS" or "job2 FAIL
 * reason") to the file that the system property example.check.result names, and closes the workbench.
 */
@SuppressWarnings("restriction")
public class Checks implements IStartup {

	/**
	 * Routine names as the top stack frame reports them; stopsAt also matches the start of the
	 * editor input's name against them.
	 */
	static final String PROC = "example_debug_proc(integer)";
	static final String TWICE = "example_debug_twice(integer)";

	/**
	 * Set once in earlyStartup before any check runs, and read by every helper below.
	 */
	static Display display;
	static IWorkbench workbench;

	/**
	 * Unlike Runnable, a check may throw checked exceptions, which check turns into a FAIL line.
	 */
	interface Check {
		void run() throws Exception;
	}

	@Override
	public void earlyStartup() {
		String result = System.getProperty("example.check.result");
		// Without the property the hook returns at once, so the example's normal run is not
		// affected.
		if (result == null) {
			return;
		}
		workbench = PlatformUI.getWorkbench();
		display = workbench.getDisplay();
		// Supplies 1 as the parameter so the Debug command starts the session that job 2 waits
		// for.
		DebugExample.answerParameterDialog(display, "1");
		List<String> lines = new ArrayList<>();
		// Order matters: job 2 ends the debug session, and job 5 then works on the debug editor
		// that is still active.
		check(lines, "job2", Checks::rulerBreakpointsAndStepping);
		check(lines, "job5", Checks::launchShortcutAndRulerActions);
		check(lines, "job3", Checks::timeoutPreferencePage);
		try {
			// A write failure is only printed; the test side then finds no result file and every
			// job fails there.
			Files.write(Path.of(result), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing must happen on the UI thread; asyncExec queues it so this method can return
		// first.
		display.asyncExec(workbench::close);
	}

	/**
	 * Catches Throwable, so an AssertionError or other Error in one job is recorded and the later
	 * jobs still run.
	 */
	static void check(List<String> lines, String job, Check check) {
		try {
			check.run();
			lines.add(job + " PASS");
		} catch (Throwable t) {
			t.printStackTrace();
			// Newlines are replaced so that the reason stays on the job's single line, which
			// runChecks reads line by line.
			lines.add(job + " FAIL " + String.valueOf(t).replace('\n', ' '));
		}
	}

	/**
	 * Compares string forms, so expect(5, "5", ...) passes and a list is compared as its toString,
	 * e.g. "[7, 6]".
	 */
	static void expect(Object expected, Object actual, String what) {
		if (!String.valueOf(expected).equals(String.valueOf(actual))) {
			throw new AssertionError(what + ": expected " + expected + " but was " + actual);
		}
	}

	interface UiCall<T> {
		T call() throws Exception;
	}

	/**
	 * syncExec blocks until the call has run on the UI thread; the one-element arrays carry its
	 * result or failure out of the lambda.
	 */
	static <T> T ui(UiCall<T> call) throws Exception {
		Object[] result = new Object[1];
		Throwable[] failure = new Throwable[1];
		display.syncExec(() -> {
			try {
				result[0] = call.call();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		// A checked or runtime exception is rethrown as it is; any other failure is rethrown as an
		// Error.
		if (failure[0] instanceof Exception) {
			throw (Exception) failure[0];
		} else if (failure[0] != null) {
			throw (Error) failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static KingbaseDebugEditor editor() {
		// Looks only at the first workbench window; gives null when its active editor is not the
		// debug editor, which currentLine treats as no line.
		IEditorPart editor = workbench.getWorkbenchWindows()[0].getActivePage().getActiveEditor();
		return editor instanceof KingbaseDebugEditor ? (KingbaseDebugEditor) editor : null;
	}

	/** The line (1-based) of the debugger's current-line annotation in the active debug editor, or -1. */
	static int currentLine() throws Exception {
		return ui(() -> {
			KingbaseDebugEditor editor = editor();
			if (editor == null) {
				return -1;
			}
			IAnnotationModel model = editor.getDocumentProvider().getAnnotationModel(editor.getEditorInput());
			IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
			for (Iterator<Annotation> it = model.getAnnotationIterator(); it.hasNext();) {
				Annotation annotation = it.next();
				// The current instruction pointer annotation marks where the suspended thread is;
				// getLineOfOffset is 0-based, hence the + 1.
				if (IDebugUIConstants.ANNOTATION_TYPE_INSTRUCTION_POINTER_CURRENT.equals(annotation.getType())) {
					Position position = model.getPosition(annotation);
					return document.getLineOfOffset(position.getOffset()) + 1;
				}
			}
			return -1;
		});
	}

	/** Waits until the thread stops at the routine's line and the editor shows that line as the current one. */
	static void stopsAt(KingbaseThread thread, String routine, int line) throws Exception {
		// A terminated thread also ends this wait, so a session that ends early fails at the frame
		// check instead of waiting out the timeout.
		DebugExample.waitFor(routine + " line " + line, () -> thread.isSuspended() || thread.isTerminated());
		expect(routine + ":" + line, thread.getTopStackFrame().getName() + ":" + thread.getTopStackFrame().getLineNumber(), "top frame");
		// A second wait, because the editor's annotation and input can change after the thread
		// reports the suspend; an exception counts as not there yet.
		DebugExample.waitFor("the current line " + line + " in the editor of " + routine, () -> {
			try {
				return currentLine() == line && editor().getEditorInput().getName().startsWith(routine);
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** A double click in the debug editor's ruler on the line (mouse down, up and double click, as SWT sends them). */
	static void doubleClickRuler(int line) throws Exception {
		ui(() -> {
			KingbaseDebugEditor editor = editor();
			StyledText text = (StyledText) editor.getEditorControl();
			Control column = ((Composite) editor.getAdapter(IVerticalRulerInfo.class).getControl()).getChildren()[0];
			// Mirrors the events of a real double click: two down/up pairs with the double-click
			// event between the second down and up; only that event has count 2.
			for (int type : new int[] { SWT.MouseDown, SWT.MouseUp, SWT.MouseDown, SWT.MouseDoubleClick, SWT.MouseUp }) {
				Event event = new Event();
				event.button = 1;
				event.x = 2;
				// getLinePixel takes a 0-based line, hence line - 1; the + 2 puts the point just
				// inside that line rather than on its top edge.
				event.y = text.getLinePixel(line - 1) + 2;
				event.count = type == SWT.MouseDoubleClick ? 2 : 1;
				column.notifyListeners(type, event);
			}
			return null;
		});
	}

	static List<Integer> breakpointLines(IFile file) throws Exception {
		List<Integer> lines = new ArrayList<>();
		// Keeps only line breakpoints of the debug model whose marker is on this file, in the
		// order the breakpoint manager gives them.
		for (IBreakpoint breakpoint : DebugPlugin.getDefault().getBreakpointManager().getBreakpoints("debug.debugModel")) {
			if (breakpoint instanceof KingbaseLineBreakpoint && file.equals(breakpoint.getMarker().getResource())) {
				lines.add(((KingbaseLineBreakpoint) breakpoint).getLineNumber());
			}
		}
		return lines;
	}

	/** Job 2: ruler breakpoints, resume, step into/over/return, run to line, terminate. */
	static void rulerBreakpointsAndStepping() throws Exception {
		DebugExample.waitFor("the debug target", () -> {
			try {
				return DebugExample.thread() != null;
			} catch (Exception e) {
				return false;
			}
		});
		KingbaseThread thread = DebugExample.thread();
		stopsAt(thread, PROC, 5);
		IFile file = ui(() -> editor().getEditorInput().getAdapter(IFile.class));
		doubleClickRuler(7);
		doubleClickRuler(6);
		expect("[7, 6]", breakpointLines(file), "breakpoints after double clicks on lines 7 and 6");
		// A double click on a line that already has a breakpoint removes it, so only 7 remains.
		doubleClickRuler(6);
		expect("[7]", breakpointLines(file), "breakpoints after a second double click on line 6");
		thread.resume();
		stopsAt(thread, PROC, 7);
		thread.stepInto();
		stopsAt(thread, TWICE, 3);
		thread.stepOver();
		stopsAt(thread, TWICE, 4);
		thread.stepReturn();
		stopsAt(thread, PROC, 8);
		// run to line: the code offers it for languages other than PL/pgSQL only
		boolean canRunToLine = ui(() -> {
			KingbaseDebugEditor editor = editor();
			IRunToLineTarget target = editor.getAdapter(IRunToLineTarget.class);
			return target != null && target.canRunToLine(editor, new TextSelection(0, 0), thread);
		});
		expect(false, canRunToLine, "run to line in a PL/pgSQL routine");
		thread.terminate();
		// Both the thread and its debug target must end before the next job starts.
		DebugExample.waitFor("the end of the session", () -> thread.isTerminated() && thread.getDebugTarget().isTerminated());
	}

	/** Job 5: the launch shortcut (it launches nothing), the bookmark ruler action and the marker ruler action. */
	static void launchShortcutAndRulerActions() throws Exception {
		// Job 5 needs a debug editor still active after job 2; if there is none this is null and
		// the next line throws, which is recorded as a FAIL.
		KingbaseDebugEditor editor = ui(Checks::editor);
		IFile file = editor.getEditorInput().getAdapter(IFile.class);
		LaunchShortcutExtension shortcut = null;
		// If several extensions share the id, the last one wins; none at all fails the job.
		for (LaunchShortcutExtension extension : DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchShortcuts()) {
			if ("com.mirozo.manager.debug.ui.launchShortcut".equals(extension.getId())) {
				shortcut = extension;
			}
		}
		if (shortcut == null) {
			throw new AssertionError("the launch shortcut is not registered");
		}
		// The file is given both as the default variable and as selection, the variables that
		// contextual launch enablement expressions test.
		EvaluationContext context = new EvaluationContext(null, List.of(file));
		context.addVariable("selection", List.of(file));
		expect(true, shortcut.evalEnablementExpression(context, shortcut.getContextualLaunchEnablementExpression()), "the shortcut offered for a debug file");
		// Launch count before the shortcut; the check requires that the shortcut adds no launch.
		int launches = DebugPlugin.getDefault().getLaunchManager().getLaunches().length;
		// An effectively final copy, as the lambda below requires.
		LaunchShortcutExtension found = shortcut;
		ui(() -> {
			found.launch(new StructuredSelection(file), "debug");
			return null;
		});
		expect(launches, DebugPlugin.getDefault().getLaunchManager().getLaunches().length, "launches after the shortcut");

		// the ruler's context menu: "Add Bookmark..." asks for a label and adds a bookmark on the clicked line
		answer(shell -> shell.getText().contains("Bookmark"), shell -> press(shell, "Add"));
		ui(() -> {
			Control ruler = editor.getAdapter(IVerticalRulerInfo.class).getControl();
			Control column = ((Composite) ruler).getChildren()[0];
			Event down = new Event();
			down.button = 3;
			down.y = ((StyledText) editor.getEditorControl()).getLinePixel(4) + 2;
			column.notifyListeners(SWT.MouseDown, down);
			// The context menu may be attached either to the column or to the ruler itself.
			Menu menu = column.getMenu() != null ? column.getMenu() : ruler.getMenu();
			// The Show event lets the menu fill in its items before they are searched.
			menu.notifyListeners(SWT.Show, new Event());
			MenuItem bookmark = null;
			for (MenuItem item : menu.getItems()) {
				// Mnemonic ampersands are removed before comparing; if several items match, the
				// last one is used.
				if (item.getText().replace("&", "").startsWith("Add Bookmark")) {
					bookmark = item;
				}
			}
			if (bookmark == null) {
				throw new AssertionError("no Add Bookmark in the ruler menu");
			}
			bookmark.notifyListeners(SWT.Selection, new Event());
			menu.notifyListeners(SWT.Hide, new Event());
			return null;
		});
		expect("[5]", bookmarkLines(file), "bookmarks after Add Bookmark on line 5");
		// the marker ruler action on that line removes the bookmark there
		ui(() -> {
			// Built on the ruler of the same editor, whose last clicked line is still 5, so update
			// and run act on the bookmark there.
			KingbaseMarkerRulerAction action = new KingbaseMarkerRulerAction(
					ResourceBundle.getBundle("org.eclipse.ui.texteditor.ConstructedTextEditorMessages"), "Editor.ManageBookmarks.",
					editor, editor.getAdapter(IVerticalRulerInfo.class), IMarker.BOOKMARK, false);
			action.update();
			action.run();
			return null;
		});
		expect("[]", bookmarkLines(file), "bookmarks after the marker ruler action on line 5");
	}

	static List<Integer> bookmarkLines(IFile file) throws Exception {
		List<Integer> lines = new ArrayList<>();
		// Only bookmark markers on the file itself (DEPTH_ZERO, no subtypes); a marker without a
		// line number gives -1.
		for (IMarker marker : file.findMarkers(IMarker.BOOKMARK, false, IResource.DEPTH_ZERO)) {
			lines.add(marker.getAttribute(IMarker.LINE_NUMBER, -1));
		}
		return lines;
	}

	/** Job 3: the timeout page under the workbench preferences; its value is the one the debugger reads. */
	static void timeoutPreferencePage() throws Exception {
		String id = "com.mirozo.manager.debug.core.preference.TimeOutPreferencePage";
		// Two rounds: the first opens on the default and stores 5, the second must then open on
		// that 5 and stores 7, proving the value was kept.
		for (int value : new int[] { 5, 7 }) {
			int shown = ui(() -> {
				// With a null shell and no blocking, open returns at once, so the same UI call can
				// read the page and press its buttons.
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, id, null, null);
				dialog.setBlockOnOpen(false);
				dialog.open();
				if (!(dialog.getSelectedPage() instanceof TimeOutPreferencePage)) {
					throw new AssertionError("the timeout page is not under the workbench preferences: " + dialog.getSelectedPage());
				}
				Spinner spinner = DebugExample.find((Composite) ((TimeOutPreferencePage) dialog.getSelectedPage()).getControl(), Spinner.class);
				int before = spinner.getSelection();
				spinner.setSelection(value);
				// Apply and Close stores the value and closes the dialog.
				press(dialog.getShell(), "Apply and Close");
				return before;
			});
			// The expected opening value is 60 in the first round and, in the second, the 5 stored
			// by the first.
			expect(value == 5 ? 60 : 5, shown, "the page's value when it opens");
			// The value must reach both the platform's preference store the debugger reads and the
			// instance-scope node that keeps it; both are compared as strings.
			expect(value, DBWorkbench.getPlatform().getPreferenceStore().getString("plsql.debug.timeout"), "the debugger's timeout");
			expect(value, InstanceScope.INSTANCE.getNode("org.jkiss.dbeaver.core").get("plsql.debug.timeout", null), "the kept preference");
		}
	}

	/** Runs the action on the next dialog shell that matches, once it is open. */
	static void answer(Predicate<Shell> which, java.util.function.Consumer<Shell> action) {
		// timerExec only works on the UI thread, so it is queued with asyncExec; after that the
		// task polls every 100 ms with no limit until a shell matches.
		display.asyncExec(() -> display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					// Only visible shells that belong to a JFace window are considered, and the
					// action runs on the first match only.
					if (shell.getData() instanceof Window && shell.isVisible() && which.test(shell)) {
						action.accept(shell);
						return;
					}
				}
				display.timerExec(100, this);
			}
		}));
	}

	/**
	 * Labels are compared without mnemonic ampersands; the first match gets a Selection event as a
	 * click would.
	 */
	static void press(Shell shell, String label) {
		for (Button button : DebugExample.findAll(shell, Button.class)) {
			if (label.equals(button.getText().replace("&", ""))) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		List<String> labels = new ArrayList<>();
		for (Button button : DebugExample.findAll(shell, Button.class)) {
			labels.add(button.getText());
		}
		String title = shell.getText();
		// Closing the shell keeps an unanswered dialog from blocking the workbench; the error
		// lists the labels that were there.
		shell.close();
		throw new AssertionError("no button " + label + " in " + title + ": " + labels);
	}
}
