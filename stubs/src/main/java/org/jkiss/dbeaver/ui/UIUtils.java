// Stand-in for the host workbench's API: SWT helpers (layouts, table columns, spinners, the active shell and
// window, UI thread calls), handing on to SWT and the Eclipse workbench.
package org.jkiss.dbeaver.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class UIUtils {

    public static Composite createPlaceholder(Composite parent, int columns, int spacing) {
        Composite placeholder = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(columns, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = spacing;
        layout.verticalSpacing = spacing;
        placeholder.setLayout(layout);
        return placeholder;
    }

    public static Composite createComposite(Composite parent, int columns) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(columns, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        return composite;
    }

    public static Spinner createLabelSpinner(Composite parent, String label, String tooltip, int value, int minimum, int maximum) {
        new Label(parent, SWT.NONE).setText(label);
        Spinner spinner = new Spinner(parent, SWT.BORDER);
        spinner.setMinimum(minimum);
        spinner.setMaximum(maximum);
        spinner.setSelection(value);
        spinner.setToolTipText(tooltip);
        return spinner;
    }

    public static TableColumn createTableColumn(Table table, int style, String text) {
        TableColumn column = new TableColumn(table, style);
        column.setText(text);
        column.pack();
        return column;
    }

    /** The active shell, else the workbench window's, else the last open one; null when no shell is open. */
    public static Shell getActiveShell() {
        Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
        Shell shell = display.getActiveShell();
        IWorkbenchWindow window = shell == null ? getActiveWorkbenchWindow() : null;
        if (window != null) {
            shell = window.getShell();
        }
        if (shell == null) {
            for (Shell open : display.getShells()) {
                if (open.isVisible()) {
                    shell = open;
                }
            }
        }
        return shell;
    }

    /** The workbench's active window (else its first one), or null when no workbench runs. */
    public static IWorkbenchWindow getActiveWorkbenchWindow() {
        try {
            if (!PlatformUI.isWorkbenchRunning()) {
                return null;
            }
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
            return window != null || windows.length == 0 ? window : windows[0];
        } catch (LinkageError e) {
            return null;
        }
    }

    public static int showMessageBox(Shell shell, String title, String info, int messageType) {
        MessageBox box = new MessageBox(shell, messageType | SWT.OK);
        box.setText(title);
        box.setMessage(info);
        return box.open();
    }

    public static void asyncExec(Runnable runnable) {
        Display.getDefault().asyncExec(runnable);
    }

    public static void syncExec(Runnable runnable) {
        Display.getDefault().syncExec(runnable);
    }
}
