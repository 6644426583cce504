// Stand-in for the host workbench's API: the connections of a project.
package org.jkiss.dbeaver.model.app;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;

public class DBPDataSourceRegistry {

    private final DBPProject project;
    private final List<DBPDataSourceContainer> dataSources = new ArrayList<>();

    public DBPDataSourceRegistry(DBPProject project) {
        this.project = project;
    }

    public DBPProject getProject() {
        return project;
    }

    /** Registers a connection of the project (the workbench does it when it loads the project's connections). */
    public void addDataSource(DBPDataSourceContainer container) {
        dataSources.add(container);
        container.setRegistry(this);
    }

    public List<DBPDataSourceContainer> getDataSources() {
        return dataSources;
    }

    public DBPDataSourceContainer getDataSource(String id) {
        for (DBPDataSourceContainer container : dataSources) {
            if (container.getId().equals(id)) {
                return container;
            }
        }
        return null;
    }
}
