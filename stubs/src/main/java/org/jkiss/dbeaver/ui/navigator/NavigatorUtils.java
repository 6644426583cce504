// Stand-in for the host workbench's API: the project the navigator works in (the workspace's active project).
package org.jkiss.dbeaver.ui.navigator;

import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class NavigatorUtils {

    public static DBPProject getSelectedProject() {
        // DBeaver tries the navigator selection's project first; this stub does not.
        return DBWorkbench.getPlatform().getWorkspace().getActiveProject();
    }
}
