// Stand-in for the host workbench's API: an object whose definition (DDL) can be generated.
package org.jkiss.dbeaver.model;

import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface DBPScriptObject {

    String getObjectDefinitionText(DBRProgressMonitor monitor, Map<String, Object> options) throws DBException;
}
