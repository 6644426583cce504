// Stand-in for the host workbench's API: where a project keeps its SQL scripts (folder "Scripts").
package org.jkiss.dbeaver.ui.editors.sql;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.jkiss.dbeaver.model.app.DBPProject;

public class SQLEditorUtils {

    public static IFolder getScriptsFolder(DBPProject project, boolean forceCreate) throws CoreException {
        // Fixed "Scripts" here; DBeaver uses the project's configured scripts root.
        IFolder folder = project.getEclipseProject().getFolder("Scripts");
        if (forceCreate && !folder.exists()) {
            folder.create(true, true, null);
        }
        return folder;
    }
}
