// Stand-in for the host workbench's API: a data filter (type only).
package org.jkiss.dbeaver.model.data;

public interface DBDDataFilter {
}
