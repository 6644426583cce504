package examples.debug;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseThread;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseSchema;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.texteditor.ITextEditor;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseItem;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.osgi.framework.Bundle;

/**
 * The host's part for the PL/SQL debugger: once the workbench is up, opens the data source container on the
 * stand-in server (settings db.host, db.port, db.name, db.user, db.password as system properties, else DB_*
 * environment variables, else 127.0.0.1:55432/manager as postgres/postgres) in the workspace project "General",
 * and runs the Debug command on the routine that the setting example.debug.object names ([schema.]name, default
 * example_debug_proc, which it creates with example_debug_twice) with that routine's navigator node as the
 * selection, as the host's navigator hands it.
 * <p>
 * Test mode (system property example.debug.test=true): answers the parameter dialog with 1 and presses OK, prints
 * the editor, perspective, Debug view, frames and variables, the Variables view and the debug output; steps over,
 * into and return, printing the frames and variables each time; resumes to the end and closes the workbench, or
 * exits with 1 when a step fails.
 */
public class DebugExample implements IStartup {

	static final String COMMAND = "com.mirozo.manager.debug.ui.command.debug";

	static final DBRProgressMonitor MONITOR = new VoidProgressMonitor();

	/** The example's routines: the procedure's body lines 5-8 call the function (body lines 3-4) once. */
	static final String[] ROUTINES = {
		"CREATE OR REPLACE FUNCTION example_debug_twice(x integer) RETURNS integer LANGUAGE plpgsql AS $$\n"
			+ "BEGIN\n"
			+ "  x := x * 2;\n"
			+ "  RETURN x;\n"
			+ "END $$",
		"CREATE OR REPLACE PROCEDURE example_debug_proc(a integer) LANGUAGE plpgsql AS $$\n"
			+ "DECLARE\n"
			+ "  b integer := 0;\n"
			+ "BEGIN\n"
			+ "  b := a + 1;\n"
			+ "  RAISE NOTICE 'b is %', b;\n"
			+ "  b := example_debug_twice(b);\n"
			+ "  RAISE NOTICE 'b is %', b;\n"
			+ "END $$"
	};

	/**
	 * Runs off the UI thread. Widget work therefore goes through display.asyncExec or syncExec,
	 * and waitFor may block here.
	 */
	@Override
	public void earlyStartup() {
		boolean test = Boolean.getBoolean("example.debug.test");
		IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
		try {
			// The routine is resolved before any UI work, so a missing routine fails before the
			// Debug command runs.
			DBNDatabaseItem item = new DBNDatabaseItem(open(System.getProperty("example.debug.object", "example_debug_proc")));
			// the host runs with its plug-ins started: the Debug command's property testers answer only in a started bundle
			Platform.getBundle("com.mirozo.manager.debug.ui").start(Bundle.START_TRANSIENT);
			if (test) {
				// Started before the command so it is already polling when the parameter dialog
				// opens.
				answerParameterDialog(display, "1");
			}
			display.asyncExec(() -> debug(workbench, item));
			if (test) {
				testMode(workbench, display);
				// Closes the workbench only after testMode returns; a failure in testMode goes to
				// the catch and exits with 1.
				display.asyncExec(workbench::close);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (test) {
				System.out.println("[example] FAIL " + e);
				System.exit(1);
			}
		}
	}

	static String setting(String name, String defValue) {
		String value = System.getProperty("db." + name);
		if (value == null) {
			value = System.getenv("DB_" + name.toUpperCase());
		}
		return value != null ? value : defValue;
	}

	/** Opens the data source container in project "General" and finds the routine. */
	static DBSObject open(String objectName) throws Exception {
		// The same settings and fallbacks as setting() resolves for every db.* name.
		DBPDataSourceContainer container = new DBPDataSourceContainer(new DBPConnectionConfiguration(setting("host", "127.0.0.1"),
				setting("port", "55432"), setting("name", "manager"), setting("user", "postgres"), setting("password", "postgres")), "pg");
		KingbaseDataSource dataSource = new KingbaseDataSource(MONITOR, container);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("General");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		DBPPlatform.projectOf(project).getDataSourceRegistry().addDataSource(container);
		// The routines are created only when the property is absent, even if it names the default
		// routine.
		if (!System.getProperties().containsKey("example.debug.object")) {
			Connection connection = dataSource.getDefaultContext().getConnection();
			try (Statement stmt = connection.createStatement()) {
				for (String sql : ROUTINES) {
					stmt.execute(sql);
				}
			}
		}
		// Splits at the first dot: "s.f" gives schema s and name f, while "f" gives public and f,
		// since dot + 1 is 0.
		int dot = objectName.indexOf('.');
		KingbaseSchema schema = dataSource.getDefaultDatabase().getSchema(MONITOR, dot < 0 ? "public" : objectName.substring(0, dot));
		DBSObject object = schema.getProceduresCache().getObject(MONITOR, schema, objectName.substring(dot + 1));
		if (object == null) {
			throw new IllegalArgumentException("no routine " + objectName);
		}
		return object;
	}

	/** Runs the Debug command with the navigator node as the current selection. */
	static void debug(IWorkbench workbench, DBNDatabaseItem item) {
		try {
			IHandlerService handlers = workbench.getService(IHandlerService.class);
			ICommandService commands = workbench.getService(ICommandService.class);
			// The snapshot carries the item as the current selection, so the command's handler and
			// its enablement see the routine node.
			IEvaluationContext context = handlers.createContextSnapshot(true);
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(item));
			handlers.executeCommandInContext(ParameterizedCommand.generateCommand(commands.getCommand(COMMAND), null), null, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- test mode ----

	static void print(String line) {
		System.out.println("[example] " + line);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 100 ms for up to 60 s, then throws. It blocks the caller, so it must not run
		// on the UI thread when the condition needs UI events.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/** Types the values into the parameter dialog's table (Tab moves to the next row) and presses OK. */
	public static void answerParameterDialog(Display display, String... values) {
		// timerExec must be called on the UI thread, hence the asyncExec around it. The task
		// reschedules itself every 100 ms until a visible dialog with a table cell editor appears.
		display.asyncExec(() -> display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				Shell shell = null;
				for (Shell s : display.getShells()) {
					// When several shells match, the last one in getShells() order is used.
					if (s.getData() instanceof Window && s.isVisible() && find(s, Table.class) != null) {
						shell = s;
					}
				}
				Text editor = shell == null ? null : find(find(shell, Table.class), Text.class);
				if (editor == null) {
					display.timerExec(100, this);
					return;
				}
				print("parameter dialog: " + shell.getText());
				for (String value : values) {
					// The editor is looked up again for each value, because Tab moves editing to
					// the next row.
					editor = find(find(shell, Table.class), Text.class);
					if (editor != null) {
						editor.setText(value);
						editor.traverse(SWT.TRAVERSE_TAB_NEXT);
					}
				}
				// OK after the dialog has shown the values in its query preview, as a user would press it
				Shell dialog = shell;
				// OK is pressed in a later UI event. Nothing is pressed if no button's text equals
				// DebugMessages.ok.
				display.asyncExec(() -> {
					for (Button button : findAll(dialog, Button.class)) {
						if (DebugMessages.ok.equals(button.getText())) {
							button.notifyListeners(SWT.Selection, new Event());
							return;
						}
					}
				});
			}
		}));
	}

	/**
	 * Returns the first match in depth-first order, or null; the parent itself is never a match.
	 */
	public static <T extends Control> T find(Composite parent, Class<T> type) {
		List<T> found = findAll(parent, type);
		return found.isEmpty() ? null : found.get(0);
	}

	public static <T extends Control> List<T> findAll(Composite parent, Class<T> type) {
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

	/**
	 * Returns the first Kingbase debug target that has not terminated, or null when there is none.
	 */
	public static KingbaseThread thread() throws Exception {
		for (IDebugTarget target : DebugPlugin.getDefault().getLaunchManager().getDebugTargets()) {
			if (target instanceof KingbaseDebugTarget && !target.isTerminated()) {
				return ((KingbaseDebugTarget) target).getThread();
			}
		}
		return null;
	}

	/** Waits until the thread stops (or ends) and prints its frames and variables. */
	static void stopped(KingbaseThread thread, String step) throws Exception {
		// Reaching termination instead of a suspend counts as a failure of that step.
		waitFor(step, () -> thread.isSuspended() || thread.isTerminated());
		if (thread.isTerminated()) {
			throw new IllegalStateException("the routine ended at " + step);
		}
		List<String> frames = new ArrayList<>();
		for (IStackFrame frame : thread.getStackFrames()) {
			frames.add(frame.getName() + " line " + frame.getLineNumber());
		}
		List<String> variables = new ArrayList<>();
		for (IVariable variable : thread.getTopStackFrame().getVariables()) {
			variables.add(variable.getName() + "=" + variable.getValue().getValueString());
		}
		print(step + ": frames " + String.join(" < ", frames) + "; variables " + String.join(" ", variables));
	}

	static void testMode(IWorkbench workbench, Display display) throws Exception {
		// thread() can throw while the target is starting, so an exception counts as not ready
		// yet.
		waitFor("the debug target", () -> {
			try {
				return thread() != null;
			} catch (Exception e) {
				return false;
			}
		});
		KingbaseThread thread = thread();
		stopped(thread, "start");
		// the views fill in as the Debug view's suspend event reaches them
		String[] variablesView = new String[1];
		// Widgets are read only on the UI thread. An empty view yields only " / " separators,
		// which are removed before the blank check.
		waitFor("the Variables view", () -> {
			display.syncExec(() -> variablesView[0] = view(workbench, IDebugUIConstants.ID_VARIABLE_VIEW));
			return !variablesView[0].replace(" / ", "").isBlank();
		});
		display.syncExec(() -> showWorkbench(workbench));
		// Two step-overs, a step into the function call, then a return to the procedure; each stop
		// is printed.
		thread.stepOver();
		stopped(thread, "step over");
		thread.stepOver();
		stopped(thread, "step over");
		thread.stepInto();
		stopped(thread, "step into");
		thread.stepReturn();
		stopped(thread, "step return");
		thread.resume();
		waitFor("the end of the routine", thread::isTerminated);
		Thread.sleep(500);
		display.syncExec(() -> print("debug output: " + console().replace('\n', '|')));
		print("PASS");
	}

	/** Prints what the workbench shows: the active editor and perspective, the Debug and Variables views, the output. */
	static void showWorkbench(IWorkbench workbench) {
		IWorkbenchPage page = page(workbench);
		IEditorPart editor = page.getActiveEditor();
		print("editor: " + editor.getSite().getId() + " " + editor.getEditorInput().getName());
		if (editor instanceof ITextEditor) {
			String text = ((ITextEditor) editor).getDocumentProvider().getDocument(editor.getEditorInput()).get();
			print("editor text: " + text.replace('\n', '|'));
		}
		print("perspective: " + page.getPerspective().getId());
		print("Debug view: " + view(workbench, IDebugUIConstants.ID_DEBUG_VIEW));
		print("Variables view: " + view(workbench, IDebugUIConstants.ID_VARIABLE_VIEW));
		print("debug output: " + console().replace('\n', '|'));
	}

	/**
	 * Falls back to the first window's page when no workbench window is active.
	 */
	static IWorkbenchPage page(IWorkbench workbench) {
		return workbench.getActiveWorkbenchWindow() != null ? workbench.getActiveWorkbenchWindow().getActivePage()
				: workbench.getWorkbenchWindows()[0].getActivePage();
	}

	/** The labels of a debug view's tree, " / " between items, ">" for each level below the first. */
	static String view(IWorkbench workbench, String id) {
		IViewPart view = page(workbench).findView(id);
		Control control = view instanceof IDebugView ? ((IDebugView) view).getViewer().getControl() : null;
		List<String> items = new ArrayList<>();
		if (control instanceof Tree) {
			items(((Tree) control).getItems(), "", items);
		}
		return String.join(" / ", items);
	}

	static void items(TreeItem[] treeItems, String indent, List<String> out) {
		for (TreeItem item : treeItems) {
			List<String> columns = new ArrayList<>();
			// A tree without columns still holds its label at index 0, hence at least one column
			// is read.
			for (int i = 0; i < Math.max(1, item.getParent().getColumnCount()); i++) {
				columns.add(item.getText(i));
			}
			out.add(indent + String.join(" ", columns).trim());
			items(item.getItems(), indent + ">", out);
		}
	}

	/**
	 * Finds the console by its name; the placeholder text is returned when it does not exist.
	 */
	static String console() {
		for (IConsole console : ConsolePlugin.getDefault().getConsoleManager().getConsoles()) {
			if ("Debug Output".equals(console.getName()) && console instanceof TextConsole) {
				return ((TextConsole) console).getDocument().get();
			}
		}
		return "(no debug output console)";
	}
}
