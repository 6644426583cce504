// Stand-in for the host workbench's API: one statement of a generated script.
package org.jkiss.dbeaver.model.edit;

public interface DBEPersistAction {

    String getScript();
}
