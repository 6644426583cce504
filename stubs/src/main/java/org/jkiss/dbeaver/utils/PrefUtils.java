// Stand-in for the host workbench's API: saving a preference store. The stand-in's stores live in memory for
// the run, so there is nothing to write.
package org.jkiss.dbeaver.utils;

import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;

public class PrefUtils {

    public static void savePreferenceStore(DBPPreferenceStore store) {
    }
}
