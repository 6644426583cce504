// Stand-in for the host workbench's API: what a session is opened for.
package org.jkiss.dbeaver.model.exec;

public enum DBCExecutionPurpose {
    USER, UTIL, META, META_DDL
}
