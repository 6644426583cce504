// Stand-in for the host workbench's API: a preference store (values over defaults; unset gives "").
package org.jkiss.dbeaver.model.preferences;

import java.util.HashMap;
import java.util.Map;

public class DBPPreferenceStore {

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();

    public String getString(String name) {
        String value = values.get(name);
        return value != null ? value : defaults.getOrDefault(name, "");
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(getString(name));
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }

    public void setDefault(String name, String value) {
        defaults.put(name, value);
    }
}
