// Stand-in for the host workbench's API: an execution error.
package org.jkiss.dbeaver.model.exec;

import org.jkiss.dbeaver.DBException;

public class DBCException extends DBException {

    public DBCException(Throwable cause, DBCExecutionContext context) {
        super(cause.getMessage(), cause);
    }
}
