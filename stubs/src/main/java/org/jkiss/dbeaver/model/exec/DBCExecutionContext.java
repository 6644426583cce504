// Stand-in for the host workbench's API: a connection context of a data source.
package org.jkiss.dbeaver.model.exec;

import org.jkiss.dbeaver.model.DBPDataSource;

public interface DBCExecutionContext {

    DBPDataSource getDataSource();
}
