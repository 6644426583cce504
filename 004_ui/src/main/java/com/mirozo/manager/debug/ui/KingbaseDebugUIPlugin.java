/*
 * Holds the debugger UI bundle's id and one shared logger for the bundle's errors.
 */
package com.mirozo.manager.debug.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jkiss.dbeaver.Log;

/**
 * Activator of the debugger UI bundle.
 */
public class KingbaseDebugUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.mirozo.manager.debug.ui";

	private static final Log log = Log.getLog(KingbaseDebugUIPlugin.class);

	/**
	 * Error level, with no message besides the throwable.
	 */
	public static void log(Throwable t) {
		log.error(t);
	}
}
