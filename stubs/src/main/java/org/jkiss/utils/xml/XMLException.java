// Stand-in for the host workbench's API: an XML reading or writing error.
package org.jkiss.utils.xml;

public class XMLException extends Exception {

    public XMLException(String message, Throwable cause) {
        super(message, cause);
    }
}
