// Stand-in for the host workbench's API: the progress monitor of a running task.
package org.jkiss.dbeaver.model.runtime;

public interface DBRProgressMonitor {

    boolean isCanceled();

    void subTask(String name);
}
