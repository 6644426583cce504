// Stand-in for the host workbench's API: a script object that names the definition options it supports.
package org.jkiss.dbeaver.model;

public interface DBPScriptObjectExt2 extends DBPScriptObject {

    boolean supportsObjectDefinitionOption(String option);
}
