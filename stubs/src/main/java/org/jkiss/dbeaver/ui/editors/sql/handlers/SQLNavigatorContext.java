// Stand-in for the host workbench's API: the connection a command works on, taken from the object selected when
// the command runs (none when nothing selected belongs to a connection).
package org.jkiss.dbeaver.ui.editors.sql.handlers;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class SQLNavigatorContext {

    private DBPDataSourceContainer dataSourceContainer;

    public SQLNavigatorContext(ExecutionEvent event) {
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
            DBSObject object = DBUtils.getFromObject(((IStructuredSelection) selection).getFirstElement());
            if (object != null && object.getDataSource() != null) {
                dataSourceContainer = object.getDataSource().getContainer();
            }
        }
    }

    public DBPDataSourceContainer getDataSourceContainer() {
        return dataSourceContainer;
    }

    public void setDataSourceContainer(DBPDataSourceContainer dataSourceContainer) {
        this.dataSourceContainer = dataSourceContainer;
    }
}
