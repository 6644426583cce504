/*
 * Both switches go through showPerspective, which runs the switch on the UI thread.
 */
package com.mirozo.manager.debug.ui.util;

import com.mirozo.manager.debug.ui.KingbaseDebugUIPlugin;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * Switches the active workbench window between the Debug perspective and the default one.
 */
public class PerspectiveUtils {

	public static void switchDebugPerspective() {
		showPerspective(IDebugUIConstants.ID_DEBUG_PERSPECTIVE);
	}

	public static void switchDefaultPerspective() {
		// The registry's default perspective id is looked up on each call.
		showPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().getDefaultPerspective());
	}

	private static void showPerspective(String perspectiveId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// syncExec blocks the caller until the UI thread has switched, so threads other than the
		// UI thread may call this; a failed switch is logged, not thrown.
		workbench.getDisplay().syncExec(() -> {
			try {
				workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
			} catch (WorkbenchException e) {
				KingbaseDebugUIPlugin.log(e);
			}
		});
	}
}
