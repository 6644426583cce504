// Stand-in for the host workbench's API: the running workbench: preferences, configuration files, navigator
// model and workspace. Configuration files live in the folder that the system property manager.config.dir
// names (default: .manager in the user's home). Preferences are those of the running Eclipse platform (instance
// scope, node org.jkiss.dbeaver.core), or kept in memory when no platform runs.
package org.jkiss.dbeaver.model.app;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.jkiss.dbeaver.model.navigator.DBNModel;
import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;

public class DBPPlatform {

    private static final Map<IProject, DBPProject> projects = new HashMap<>();

    private final DBPPreferenceStore preferenceStore = new DBPPreferenceStore(Platform.isRunning() ? InstanceScope.INSTANCE.getNode("org.jkiss.dbeaver.core") : null);
    private final DBNModel navigatorModel = new DBNModel();
    private final DBPWorkspace workspace = new DBPWorkspace();

    /** The workbench project of an Eclipse project, one per project. */
    public static synchronized DBPProject projectOf(IProject project) {
        return projects.computeIfAbsent(project, DBPProject::new);
    }

    public DBPPreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    public File getConfigurationFile(String fileName) {
        File dir = new File(System.getProperty("manager.config.dir", new File(System.getProperty("user.home"), ".manager").getPath()));
        dir.mkdirs();
        return new File(dir, fileName);
    }

    public DBNModel getNavigatorModel() {
        return navigatorModel;
    }

    public DBPWorkspace getWorkspace() {
        return workspace;
    }
}
