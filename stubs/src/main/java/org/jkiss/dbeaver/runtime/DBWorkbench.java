// Stand-in for the host workbench's API: access to the running workbench and its services.
package org.jkiss.dbeaver.runtime;

import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.app.DBPPlatformUI;
import org.jkiss.dbeaver.runtime.ui.UIServiceSQL;

public class DBWorkbench {

    private static final DBPPlatform platform = new DBPPlatform();
    private static final DBPPlatformUI platformUI = new DBPPlatformUI();

    public static DBPPlatform getPlatform() {
        return platform;
    }

    public static DBPPlatformUI getPlatformUI() {
        return platformUI;
    }

    /** The services the stand-in has: the SQL panel service. */
    public static <T> T getService(Class<T> type) {
        return type == UIServiceSQL.class ? type.cast(new UIServiceSQL()) : null;
    }
}
