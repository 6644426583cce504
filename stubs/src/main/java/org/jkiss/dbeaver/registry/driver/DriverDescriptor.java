// Stand-in for the host workbench's API: the JDBC driver of a connection (the PostgreSQL driver here).
package org.jkiss.dbeaver.registry.driver;

public class DriverDescriptor {

    public ClassLoader getClassLoader() {
        return org.postgresql.Driver.class.getClassLoader();
    }

    public String getDriverClassName() {
        return org.postgresql.Driver.class.getName();
    }
}
