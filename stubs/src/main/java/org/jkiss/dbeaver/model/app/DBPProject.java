// Stand-in for the host workbench's API: a project of the workbench, on an Eclipse workspace project.
package org.jkiss.dbeaver.model.app;

import org.eclipse.core.resources.IProject;

public class DBPProject {

    private final IProject eclipseProject;
    private final DBPDataSourceRegistry dataSourceRegistry;

    public DBPProject(IProject eclipseProject) {
        this.eclipseProject = eclipseProject;
        this.dataSourceRegistry = new DBPDataSourceRegistry(this);
    }

    public IProject getEclipseProject() {
        return eclipseProject;
    }

    public DBPDataSourceRegistry getDataSourceRegistry() {
        return dataSourceRegistry;
    }
}
