// Stand-in for the host workbench's API: a statement of a session.
package org.jkiss.dbeaver.model.exec;

public interface DBCStatement {

    DBCSession getSession();

    /** Runs the statement; true when it gave a result set. */
    boolean executeStatement() throws DBCException;
}
