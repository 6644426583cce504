// Stand-in for the host workbench's API: saving a preference store (a store kept in the Eclipse preferences is
// written to its backing store; one kept in memory has nothing to write).
package org.jkiss.dbeaver.utils;

import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;

public class PrefUtils {

    private static final Log log = Log.getLog(PrefUtils.class);

    public static void savePreferenceStore(DBPPreferenceStore store) {
        try {
            store.save();
        } catch (BackingStoreException e) {
            log.error(e);
        }
    }
}
