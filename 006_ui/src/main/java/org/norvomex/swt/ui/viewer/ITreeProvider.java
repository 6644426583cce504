/*
 * Contract supplying a tree element's image and label text.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.swt.graphics.Image;

/**
 * Tree内容提供者接口
 *
 */
public interface ITreeProvider {
	
	public Image getImage(Object element);
	
	public String getText(Object element);
	
	
}
