package org.norvomex.swt.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the org.norvomex.swt.ui plug-in; it hands out the plug-in's own images.
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * Returns the descriptor of an image that ships with this plug-in, by its path from the
	 * plug-in's root (e.g. "icons/dirty_ov.gif"). The class loader finds it both in the OSGi bundle
	 * and on a plain class path.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The leading "/" resolves the path from the class path root rather than from this class's
		// package.
		return ImageDescriptor.createFromURL(Activator.class.getResource("/" + path));
	}
}
