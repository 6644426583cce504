/*
 * A node's check state, read and written as a boolean.
 */
package org.norvomex.swt.ui.viewer;

public interface INodeCheckable {
public void setSelected(boolean select);
	public boolean getSelected(); 
	
}
