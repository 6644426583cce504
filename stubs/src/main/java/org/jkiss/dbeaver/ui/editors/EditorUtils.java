// Stand-in for the host workbench's API: the connection a script file is bound to, kept with the file as a
// persistent property (the connection's id) and found again in the registry of the file's project.
package org.jkiss.dbeaver.ui.editors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.ui.editors.sql.handlers.SQLNavigatorContext;

public class EditorUtils {

    private static final Log log = Log.getLog(EditorUtils.class);

    private static final QualifiedName PROP_DATA_SOURCE_ID = new QualifiedName(EditorUtils.class.getName(), "data-source-id");

    public static void setFileDataSource(IFile file, SQLNavigatorContext context) {
        DBPDataSourceContainer container = context.getDataSourceContainer();
        try {
            file.setPersistentProperty(PROP_DATA_SOURCE_ID, container == null ? null : container.getId());
        } catch (CoreException e) {
            log.error(e);
        }
    }

    /** The connection bound to the file, or null when none is or it is not in the project's registry. */
    public static DBPDataSourceContainer getFileDataSource(IFile file) {
        try {
            String id = file.getPersistentProperty(PROP_DATA_SOURCE_ID);
            return id == null ? null : DBPPlatform.projectOf(file.getProject()).getDataSourceRegistry().getDataSource(id);
        } catch (CoreException e) {
            log.error(e);
            return null;
        }
    }
}
