/*
 * Callback receiving the element whose check state has changed.
 */
package org.norvomex.swt.ui.viewer;

public interface ICheckChangedListener {
	public void checkChanged(Object element);
}
