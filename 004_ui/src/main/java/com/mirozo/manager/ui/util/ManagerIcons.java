package com.mirozo.manager.ui.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.jkiss.dbeaver.model.DBIcon;

/**
 * The product's icons by the host's image keys: one image per image location, made on first use
 * and kept for the session. A location that cannot be read gives the missing-image picture.
 */
public class ManagerIcons {

	/**
	 * Images are never disposed. One image per location lives for the session.
	 */
	private static final Map<String, Image> images = new HashMap<>();

	/**
	 * Synchronized because the HashMap is shared across callers.
	 */
	public static synchronized Image getImage(DBIcon image) {
		return images.computeIfAbsent(image.getLocation(), location -> {
			try {
				return ImageDescriptor.createFromURL(new URL(location)).createImage();
			} catch (MalformedURLException e) {
				// A malformed location gets its own copy of the missing image, cached under that
				// location.
				return ImageDescriptor.getMissingImageDescriptor().createImage();
			}
		});
	}
}
