/*
 * Launch shortcut whose two entry points, one for an editor and one for a selection, ignore their
 * arguments. Invoking it in any mode starts no launch.
 */
package com.mirozo.manager.debug.ui.launcher;

import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

public class KingbaseLaunchShortcut implements ILaunchShortcut {
	
	/*
     * @see ILaunchShortcut#launch(IEditorPart, String)
     */
    public void launch(IEditorPart editor, String mode) {
    }

    /*
     * @see ILaunchShortcut#launch(ISelection, String)
     */
    public void launch(ISelection selection, String mode) {
    }

}
