// Stand-in for the host workbench's API: the checked exception of the model.
package org.jkiss.dbeaver;

public class DBException extends Exception {

    public DBException(String message) {
        super(message);
    }

    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
