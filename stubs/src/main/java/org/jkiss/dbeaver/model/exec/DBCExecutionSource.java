// Stand-in for the host workbench's API: the source of a data read (type only).
package org.jkiss.dbeaver.model.exec;

public interface DBCExecutionSource {
}
