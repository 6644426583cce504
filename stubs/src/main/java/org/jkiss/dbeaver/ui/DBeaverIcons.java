// Stand-in for the host workbench's API: the images of the workbench's icon set, which the stand-in does not
// have: no image is shown.
package org.jkiss.dbeaver.ui;

import org.eclipse.swt.graphics.Image;
import org.jkiss.dbeaver.model.DBIcon;

public class DBeaverIcons {

    public static Image getImage(DBIcon icon) {
        return null;
    }
}
