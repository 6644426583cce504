// Stand-in for the host workbench's API: the plug-in log, handing on to java.util.logging.
package org.jkiss.dbeaver;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

    private final Logger logger;

    private Log(Logger logger) {
        this.logger = logger;
    }

    public static Log getLog(Class<?> type) {
        return new Log(Logger.getLogger(type.getName()));
    }

    public void debug(Object message) {
        write(Level.FINE, message);
    }

    public void error(Object message) {
        write(Level.SEVERE, message);
    }

    public void warn(Object message, Throwable error) {
        logger.log(Level.WARNING, String.valueOf(message), error);
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    private void write(Level level, Object message) {
        if (message instanceof Throwable) {
            logger.log(level, ((Throwable) message).getMessage(), (Throwable) message);
        } else {
            logger.log(level, String.valueOf(message));
        }
    }
}
