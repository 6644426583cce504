/*
 * Listener told when a cell editor is activated or deactivated, receiving that editor.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.CellEditor;

interface ICellEditorActivationListener {
	
	public void cellEditorActivated(CellEditor editor);
	
	public void cellEditorDeactivated(CellEditor editor);

}
