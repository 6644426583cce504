/*
 * Per-column access to a row: text, image, editability, value and colours. The paged table's
 * column sort casts rows to this type and compares their getColumnText results.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public interface ITableModelProvider {
	public String getColumnText(int columnIndex);
    public Image getColumnImage(int columnIndex);
    public boolean canModify(int columnIndex);
    public Object getValue(int columnIndex);
    public void modify(int columnIndex, Object value);
    public Color getForeground(Object element,int columnIndex);
    public Color getBackground(Object element,int columnIndex);
}
