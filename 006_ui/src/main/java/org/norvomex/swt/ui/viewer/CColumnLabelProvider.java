package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of one column that defers to the element, like CTableTreeLabelProvider:
 * ITableModelProvider elements answer for this column, ITreeProvider elements give their text and,
 * in column 0, their image.
 */
public class CColumnLabelProvider extends ColumnLabelProvider
{
	private final int column;
	
	public CColumnLabelProvider(int column)
	{
		this.column = column;
	}
	
	public String getText(Object element)
	{
		// ITableModelProvider is checked first, so an element implementing both interfaces, like
		// Row, gives its column text.
		if (element instanceof ITableModelProvider) { return ((ITableModelProvider) element).getColumnText(column); }
		if (element instanceof ITreeProvider) { return ((ITreeProvider) element).getText(element); }
		// Other elements show empty text rather than null.
		return "";
	}
	
	public Image getImage(Object element)
	{
		if (element instanceof ITableModelProvider) { return ((ITableModelProvider) element).getColumnImage(column); }
		// Tree elements show their image only in the first column.
		if (element instanceof ITreeProvider && column == 0) { return ((ITreeProvider) element).getImage(element); }
		return null;
	}
	
	public Color getForeground(Object element)
	{
		// Only table models give colours; null keeps the viewer's default.
		if (element instanceof ITableModelProvider) { return ((ITableModelProvider) element).getForeground(element, column); }
		return null;
	}
	
	public Color getBackground(Object element)
	{
		if (element instanceof ITableModelProvider) { return ((ITableModelProvider) element).getBackground(element, column); }
		return null;
	}
}
