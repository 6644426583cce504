/*
 * Builds one window with a tree of three servers holding two databases each and a paged table of
 * 95 rows, prints what the widgets hold, then scripts the row dialog with display timers. The
 * timers at 300, 800, 1200 and 1600 ms run in that order on the UI thread inside the event loop at
 * the end of main. They open the dialog and press OK on the empty field, type r042, press OK again
 * and close the window. The loop ends once the shell is disposed, and the display is disposed
 * after it.
 */
package examples.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.norvomex.swt.ui.dialog.SimpleValidateDialog;
import org.norvomex.swt.ui.model.AbstractContainerModel;
import org.norvomex.swt.ui.viewer.CBasicTreeViewer;
import org.norvomex.swt.ui.viewer.CTableViewMultiPage;
import org.norvomex.swt.ui.viewer.ITableModelProvider;
import org.norvomex.swt.ui.viewer.ITreeProvider;

/**
 * The caller's part for 006_ui: a window with a tree viewer and a multi-page table over data made
 * here, then the validating dialog, which is driven by timers as a user would (OK on an empty
 * field, typing, OK again); the window closes by itself.
 */
public class SwtExample {

	/** A row: a name, a value and child rows. */
	static class Row extends AbstractContainerModel<Object> implements ITableModelProvider, ITreeProvider {
		/**
		 * Text of the second column; the first column shows the name.
		 */
		final String value;

		Row(String name, String value) {
			super(name);
			setName(name);
			this.value = value;
		}

		/**
		 * Column 0 gives the name; any other column index gives the value.
		 */
		public String getColumnText(int column) { return column == 0 ? getName() : value; }
		public Image getColumnImage(int column) { return null; }
		/**
		 * No cell is editable, which is why modify below does nothing.
		 */
		public boolean canModify(int column) { return false; }
		public Object getValue(int column) { return getColumnText(column); }
		public void modify(int column, Object v) { }
		public Color getForeground(Object element, int column) { return null; }
		public Color getBackground(Object element, int column) { return null; }
		public Image getImage(Object element) { return null; }
		public String getText(Object element) { return getName(); }
	}

	/** Asks for the name of a row; OK passes only with a name of an existing row. */
	static class FindRowDialog extends SimpleValidateDialog {
		final List<Row> rows;
		/**
		 * Created in createDialogArea, so it is null until the dialog is open.
		 */
		Text name;
		/**
		 * The row matching the typed name, or null while none matches.
		 */
		Row found;

		FindRowDialog(Shell parent, List<Row> rows) {
			super(parent, "Find a row", "Name of the row to show:");
			this.rows = rows;
		}

		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			name = new Text(area, SWT.BORDER);
			name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			name.addModifyListener(e -> update());
			return area;
		}

		protected void update() {
			// Compares the trimmed text by exact name, so " r042 " finds r042, while the message
			// quotes the text untrimmed; an empty field finds nothing and leaves the dialog
			// incomplete.
			found = rows.stream().filter(r -> r.getName().equals(name.getText().trim())).findFirst().orElse(null);
			setMessage(found == null ? "no row named '" + name.getText() + "'" : "");
			setComplete(found != null);
		}

		void clickOk() {
			// Sends the Selection event straight to the OK button, as a click would, so the
			// dialog's own OK handling runs.
			getButton(IDialogConstants.OK_ID).notifyListeners(SWT.Selection, new Event());
		}
	}

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("006_ui example");
		shell.setLayout(new GridLayout(2, true));

		Row root = new Row("servers", "");
		// Root "servers" gets server1..server3, each with children named like "server1/db1" and
		// "server1/db2".
		for (int s = 1; s <= 3; s++) {
			Row server = new Row("server" + s, "");
			for (int d = 1; d <= 2; d++)
				server.addChild(new Row("server" + s + "/db" + d, ""));
			root.addChild(server);
		}
		CBasicTreeViewer tree = new CBasicTreeViewer(shell);
		tree.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		tree.setInput(root);
		tree.expandAll();

		Composite right = new Composite(shell, SWT.NONE);
		right.setLayout(new GridLayout());
		right.setLayoutData(new GridData(GridData.FILL_BOTH));
		List<Row> rows = new ArrayList<>();
		// Names r001..r095 from %03d, each with its square as the value, e.g. r042 gets 1764.
		for (int i = 1; i <= 95; i++)
			rows.add(new Row(String.format("r%03d", i), String.valueOf(i * i)));
		CTableViewMultiPage table = new CTableViewMultiPage(right, new String[] { "Name", "Square" }, new int[] { 50, 50 });
		table.createForwardNextButtons(right);
		// Copied into a list typed by the provider interface that the table's input takes.
		table.setInput(new ArrayList<ITableModelProvider>(rows));
		shell.setSize(800, 500);
		shell.open();
		System.out.println("tree: " + tree.getTree().getItemCount() + " servers, " + tree.getTree().getItem(0).getItemCount() + " databases under the first");
		// Prints how many rows the first page holds out of all 95.
		System.out.println("table: page 1 shows " + table.getTable().getItemCount() + " of " + rows.size() + " rows");

		FindRowDialog dialog = new FindRowDialog(shell, rows);
		// Not blocking, so open returns inside the timer and the script can go on.
		dialog.setBlockOnOpen(false);
		display.timerExec(300, () -> {
			dialog.open();
			dialog.clickOk();
			// A non-null shell means OK on the empty field left the dialog open.
			System.out.println("dialog: OK on an empty field keeps it open: " + (dialog.getShell() != null));
		});
		// setText fires the modify listener, so update finds r042 and marks the dialog complete.
		display.timerExec(800, () -> dialog.name.setText("r042"));
		display.timerExec(1200, () -> {
			dialog.clickOk();
			// Prints the found row, r042 with value 1764.
			System.out.println("dialog: closed with OK: " + dialog.getOkButton() + ", row " + dialog.found.getName() + " = " + dialog.found.value);
		});
		// Closing disposes the shell, which ends the event loop below.
		display.timerExec(1600, shell::close);
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}
}
