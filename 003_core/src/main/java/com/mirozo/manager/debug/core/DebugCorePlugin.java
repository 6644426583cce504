/*
 * Bundle activator holding the plugin id and a static helper that sends a throwable to the class's
 * error log.
 */
package com.mirozo.manager.debug.core;

import org.eclipse.core.runtime.Plugin;
import org.jkiss.dbeaver.Log;

/**
 * Activator of the debugger core bundle.
 */
public class DebugCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.mirozo.manager.debug.core";

	private static final Log log = Log.getLog(DebugCorePlugin.class);

	/**
	 * Logs at error level, with no message of its own.
	 */
	public static void log(Throwable t) {
		log.error(t);
	}
}
