// Stand-in for the host workbench's API: the root of the navigator, one node per project.
package org.jkiss.dbeaver.model.navigator;

import org.eclipse.core.resources.IProject;
import org.jkiss.dbeaver.model.app.DBPPlatform;

public class DBNRoot {

    public DBNProject getProjectNode(IProject project) {
        // This stub makes a new node on every call; the real root returns the project node it
        // already holds.
        return new DBNProject(DBPPlatform.projectOf(project));
    }
}
