// Stand-in for the host workbench's API: the navigator node of a project.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.app.DBPProject;

public class DBNProject {

    private final DBPProject project;

    public DBNProject(DBPProject project) {
        this.project = project;
    }

    public DBNProjectDatabases getDatabases() {
        return new DBNProjectDatabases(project.getDataSourceRegistry());
    }
}
