// Stand-in for the host workbench's API: an object that has a state (valid, invalid) on the server.
package org.jkiss.dbeaver.model;

public interface DBPStatefulObject {
}
