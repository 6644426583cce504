// Stand-in for the host workbench's API: gives an SQL panel the data source its text belongs to.
package org.jkiss.dbeaver.model.impl;

import org.jkiss.dbeaver.model.DBPDataSource;

public class DataSourceContextProvider {

    private final DBPDataSource dataSource;

    public DataSourceContextProvider(DBPDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DBPDataSource getDataSource() {
        return dataSource;
    }
}
