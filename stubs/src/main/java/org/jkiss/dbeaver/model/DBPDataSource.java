// Stand-in for the host workbench's API: an open data source.
package org.jkiss.dbeaver.model;

public interface DBPDataSource {

    DBPDataSourceContainer getContainer();
}
