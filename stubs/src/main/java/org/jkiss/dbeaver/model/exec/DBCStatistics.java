// Stand-in for the host workbench's API: statistics of a data read (type only).
package org.jkiss.dbeaver.model.exec;

public class DBCStatistics {
}
