// Stand-in for the host workbench's API: the navigator node of a project's connections.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;

public class DBNProjectDatabases {

    private final DBPDataSourceRegistry registry;

    public DBNProjectDatabases(DBPDataSourceRegistry registry) {
        this.registry = registry;
    }

    public DBPDataSourceRegistry getDataSourceRegistry() {
        return registry;
    }
}
