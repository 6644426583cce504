/*
 * Holds localized OK and Cancel labels, which NLS fills from the named resource bundle when the
 * class is first loaded.
 */
package org.norvomex.swt.ui.dialog;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {

	private static final String BUNDLE_NAME = "org.norvomex.swt.ui.dialog.messages";//$NON-NLS-1$
	public static String GeneralTitleDialog_cancel;
	public static String GeneralTitleDialog_ok;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String bind(String message) {
		return bind(message, null);
	}

	/**
	 * Formats with java.text.MessageFormat rather than the NLS bind.
	 */
	public static String bind(String message, Object[] bindings) {
		return MessageFormat.format(message, bindings);
	}

}
