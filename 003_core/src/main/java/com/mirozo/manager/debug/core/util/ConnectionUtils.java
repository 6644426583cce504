/*
 * Opens a JDBC metadata session for the database connection bound to a workspace script file. The
 * file's data source id is resolved through the navigator model of the file's project. The data
 * source of that container is then used to open the session.
 */
package com.mirozo.manager.debug.core.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.navigator.DBNProject;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.resources.bookmarks.BookmarkStorage;

public class ConnectionUtils {

    /**
     * Returns null when the file is null or missing, when no data source is bound to it, or when
     * opening the session fails; a returned session is not closed here.
     */
    public static JDBCSession createNewConnectionByFile(IFile file, DBRProgressMonitor monitor, String taskTitle) {
        if (file != null && file.exists()) {
            DBPDataSourceContainer dataSourceContainer =  getScriptDataSource(file);
            if (dataSourceContainer == null) {
                return null;
            }
            JDBCSession session = null;
            try {
                // The cast assumes that the bound data source is JDBC-based.
                session = (JDBCSession) DBUtils.openMetaSession(monitor, dataSourceContainer.getDataSource(), "Create target metadata");
            } catch (DBCException e) {
                e.printStackTrace();
            }  
            return session;
        }
        return null;
    }

    @Nullable
    public static DBPDataSourceContainer getScriptDataSource(IFile file) {
        try {
            file.getPersistentProperty(DebugCoreConstant.PROP_DATA_SOURCE_ID);
            DBNProject rootNode = DBWorkbench.getPlatform().getNavigatorModel().getRoot().getProjectNode(file.getProject());
            // The data source id comes from a BookmarkStorage built over the file and is then
            // resolved in the project's data source registry; failures are printed and give null.
            BookmarkStorage scriptStorage = new BookmarkStorage(file, false);
            return rootNode.getDatabases().getDataSourceRegistry().getDataSource(scriptStorage.getDataSourceId());
        } catch (CoreException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return null;
    }
}
