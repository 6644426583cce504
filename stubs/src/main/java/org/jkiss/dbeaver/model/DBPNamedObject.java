// Stand-in for the host workbench's API: an object with a name.
package org.jkiss.dbeaver.model;

public interface DBPNamedObject {

    String getName();
}
