// Stand-in for the host workbench's API: a data receiver (type only).
package org.jkiss.dbeaver.model.data;

public interface DBDDataReceiver {
}
