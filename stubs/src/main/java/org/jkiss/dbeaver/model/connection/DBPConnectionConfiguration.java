// Stand-in for the host workbench's API: connection settings (address, credentials, driver properties);
// isR3 is a member that only this product's fork has (a connection to the older R3 server line).
package org.jkiss.dbeaver.model.connection;

import java.util.LinkedHashMap;
import java.util.Map;

public class DBPConnectionConfiguration {

    private final String hostName;
    private final String hostPort;
    private final String databaseName;
    private final String userName;
    private final String userPassword;
    private final Map<String, String> properties = new LinkedHashMap<>();
    private final Map<String, Object> providerProperties = new LinkedHashMap<>();
    private boolean r3;

    public DBPConnectionConfiguration(String hostName, String hostPort, String databaseName, String userName, String userPassword) {
        this.hostName = hostName;
        this.hostPort = hostPort;
        this.databaseName = databaseName;
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostPort() {
        return hostPort;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /** Settings of the connection's provider (SSL, certificate login), by name. */
    public Map<String, Object> getProviderProperties() {
        return providerProperties;
    }

    public boolean isR3() {
        return r3;
    }

    public void setR3(boolean r3) {
        this.r3 = r3;
    }
}
