// Stand-in for the host workbench's API: a monitor that shows nothing and is never canceled.
package org.jkiss.dbeaver.model.runtime;

public class VoidProgressMonitor implements DBRProgressMonitor {

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void subTask(String name) {
    }
}
