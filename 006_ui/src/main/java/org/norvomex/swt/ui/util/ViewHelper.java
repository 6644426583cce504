/*
 * Opens the Properties, Outline and error log views through Util.openViewer, printing the stack
 * trace instead of throwing when a view cannot be opened.
 */
package org.norvomex.swt.ui.util;

import org.eclipse.ui.PartInitException;

public class ViewHelper {

    /**
     * 错误视图
     */
    public static final String ERROR_LOG_VIEW = "org.eclipse.pde.runtime.LogView";

    public static void openPropertiesView() {
        try {
            Util.openViewer("org.eclipse.ui.views.PropertySheet");
        } catch (PartInitException e) {
            e.printStackTrace();
        }
    }

    public static void openOutlineView() {
        try {
            Util.openViewer("org.eclipse.ui.views.ContentOutline");
        } catch (PartInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * A PartInitException, for instance when no installed plugin provides this view id, is printed
     * and swallowed.
     */
    public static void openErrorView() {
        try {
            Util.openViewer(ERROR_LOG_VIEW);
        } catch (PartInitException e) {
            e.printStackTrace();
        }
    }
}
