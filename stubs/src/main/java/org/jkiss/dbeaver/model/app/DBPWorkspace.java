// Stand-in for the host workbench's API: the workbench's workspace, on the Eclipse workspace.
package org.jkiss.dbeaver.model.app;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class DBPWorkspace {

    /** The first open project of the Eclipse workspace. */
    public DBPProject getActiveProject() {
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (project.isOpen()) {
                return DBPPlatform.projectOf(project);
            }
        }
        return null;
    }
}
