/*
 * Labels AbstractTreeNodeModel tree items with the node name and icon, overlaying a dirty marker
 * on the icon of unsaved nodes. Images come from a LocalResourceManager that dispose releases.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.norvomex.swt.ui.Activator;
import org.norvomex.swt.ui.model.AbstractTreeNodeModel;

/**
 * 节点标签提供者
 * 
 */
public class TreeNodeLabelProvider extends LabelProvider {

	/**
	 * Owns every image this provider creates; disposing it frees them, so callers must not dispose
	 * returned images themselves.
	 */
	private LocalResourceManager manager = new LocalResourceManager(JFaceResources.getResources());
	public static final ImageDescriptor dirtyDescriptor = Activator.getImageDescriptor("icons/dirty_ov.gif");

	@Override
	public Image getImage(Object element) {
		if (element instanceof AbstractTreeNodeModel) {
			try {

				AbstractTreeNodeModel node = (AbstractTreeNodeModel) element;
				if (node.isDirty()) {
					ImageDescriptor descriptorIcon = node.getNodeImageIcon();
					// Draws the dirty marker over the node's own icon at the bottom-right corner.
					DecorationOverlayIcon overlay = new DecorationOverlayIcon(descriptorIcon, dirtyDescriptor, IDecoration.BOTTOM_RIGHT);
					return manager.createImage(overlay);
				} else {

					// The resource manager owns this image too.
					return manager.createImage(node.getNodeImageIcon());
				}
			} catch (DeviceResourceException e) {
				// If the image cannot be created, the trace is printed and the item is shown
				// without an image.
				e.printStackTrace();
			}
		}
		return null;
	}


	@Override
	public void dispose() {
		manager.dispose();
		super.dispose();
	}

	public String getText(Object element) {
		// Casts without a check, so a non-model element throws ClassCastException.
		return ((AbstractTreeNodeModel) element).getName();
	}

}
