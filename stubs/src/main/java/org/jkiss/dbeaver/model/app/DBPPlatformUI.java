// Stand-in for the host workbench's API: the workbench's user interface services (error box).
package org.jkiss.dbeaver.model.app;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DBPPlatformUI {

    public void showError(String title, String message, Throwable error) {
        String text = error == null ? message : message + "\n" + error.getMessage();
        Display.getDefault().syncExec(() -> MessageDialog.openError(Display.getDefault().getActiveShell(), title, text));
    }
}
