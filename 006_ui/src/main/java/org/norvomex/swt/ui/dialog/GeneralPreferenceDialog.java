/*
 * A concrete property dialog with a fixed shell title whose top node is a plain page titled Root
 * with an empty composite.
 */
package org.norvomex.swt.ui.dialog;

import org.eclipse.swt.widgets.Shell;

public class GeneralPreferenceDialog extends GeneralPropertyDialog {

    public GeneralPreferenceDialog(Shell parentShell) {
        super(parentShell,"Preferrence");//$NON-NLS-1$
    }

    public GeneralPropertyPage createRootPropertyPage() {
        return new GeneralPropertyPage("Root");//$NON-NLS-1$
    }
}
