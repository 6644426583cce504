// Stand-in for the host workbench's API: wraps a driver's result set as a result set of a session.
package org.jkiss.dbeaver.model.impl.jdbc.exec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;

public class JDBCResultSetImpl {

    /**
     * Unlike the workbench, statement, description and disableLogging go unused; calls except
     * getSession reach the driver's result set.
     */
    public static JDBCResultSet makeResultSet(JDBCSession session, JDBCStatement statement, ResultSet original, String description,
            boolean disableLogging) {
        return (JDBCResultSet) Proxy.newProxyInstance(JDBCResultSet.class.getClassLoader(), new Class<?>[] {JDBCResultSet.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getSession") && method.getParameterCount() == 0) {
                        return session;
                    }
                    try {
                        return method.invoke(original, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
