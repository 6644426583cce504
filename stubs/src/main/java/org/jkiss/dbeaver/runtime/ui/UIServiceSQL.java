// Stand-in for the host workbench's API: the SQL panel service (a read-write text field showing SQL).
package org.jkiss.dbeaver.runtime.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;
import org.jkiss.dbeaver.model.impl.DataSourceContextProvider;

public class UIServiceSQL {

    /**
     * Plain text field, not the workbench's SQL editor; context, name and variables flag go
     * unused.
     */
    public Object createSQLPanel(IWorkbenchPartSite site, Composite parent, DataSourceContextProvider contextProvider, String panelName,
            boolean showVariables, String sqlText) {
        Text text = new Text(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        text.setText(sqlText);
        return text;
    }

    public void setSQLPanelText(Object panel, String text) {
        if (panel instanceof Text && !((Text) panel).isDisposed()) {
            ((Text) panel).setText(text);
        }
    }

    public String getSQLPanelText(Object panel) {
        return panel instanceof Text ? ((Text) panel).getText() : null;
    }
}
