// Stand-in for the host workbench's API: a preference store (values over defaults; unset gives ""). The
// workbench's own store keeps its values in the Eclipse preferences of the running platform (instance scope),
// so that they last beyond the run; other stores keep them in memory.
package org.jkiss.dbeaver.model.preferences;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class DBPPreferenceStore {

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private final IEclipsePreferences node;

    public DBPPreferenceStore() {
        this(null);
    }

    /** A store whose values are kept in the Eclipse preference node, or in memory when it is null. */
    public DBPPreferenceStore(IEclipsePreferences node) {
        this.node = node;
    }

    public String getString(String name) {
        String value = node != null ? node.get(name, null) : values.get(name);
        return value != null ? value : defaults.getOrDefault(name, "");
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(getString(name));
    }

    public void setValue(String name, String value) {
        if (node != null) {
            node.put(name, value);
        } else {
            values.put(name, value);
        }
    }

    public void setDefault(String name, String value) {
        defaults.put(name, value);
    }

    /** Writes the values of an Eclipse preference node to its backing store. */
    public void save() throws BackingStoreException {
        if (node != null) {
            node.flush();
        }
    }
}
