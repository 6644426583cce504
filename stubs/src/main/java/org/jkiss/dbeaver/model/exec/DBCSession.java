// Stand-in for the host workbench's API: a session on an execution context.
package org.jkiss.dbeaver.model.exec;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface DBCSession {

    DBCExecutionContext getExecutionContext();

    DBRProgressMonitor getProgressMonitor();
}
