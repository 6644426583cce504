// Stand-in for the host workbench's API: a dialog that lists the connections of a project by name and gives the
// one chosen, handing on to the workbench's list dialog.
package org.jkiss.dbeaver.ui.navigator.dialogs;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPProject;

public class SelectDataSourceDialog extends ListDialog {

    public SelectDataSourceDialog(Shell parentShell, DBPProject project, DBPDataSourceContainer selection) {
        super(parentShell);
        setTitle("Select data source");
        setContentProvider(ArrayContentProvider.getInstance());
        setLabelProvider(LabelProvider.createTextProvider(element -> ((DBPDataSourceContainer) element).getName()));
        setInput(project.getDataSourceRegistry().getDataSources());
        if (selection != null) {
            setInitialSelections(selection);
        }
    }

    /** A modeless dialog does not block the other windows while it is open. */
    public void setModeless(boolean modeless) {
        setShellStyle(modeless ? (getShellStyle() & ~SWT.APPLICATION_MODAL) | SWT.MODELESS : getShellStyle() | SWT.APPLICATION_MODAL);
    }

    public DBPDataSourceContainer getDataSource() {
        Object[] result = getResult();
        return result == null || result.length == 0 ? null : (DBPDataSourceContainer) result[0];
    }
}
