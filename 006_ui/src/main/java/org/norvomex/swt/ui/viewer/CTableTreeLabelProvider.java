/*
 * Supplies a viewer's text, images and colors by asking each element about itself. Elements that
 * implement ITableModelProvider answer per column, ITreeProvider elements give one text and image
 * for the whole row, and other elements get defaults. Only getImage runs its result through the
 * decorators added with addLabelDecorator, in the order they were added.
 */
package org.norvomex.swt.ui.viewer;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class CTableTreeLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider
{
	
	public String getColumnText(Object element, int columnIndex)
	{
		if (element instanceof ITableModelProvider)
		{
			return ((ITableModelProvider) element).getColumnText(columnIndex);
		}
		else if (element instanceof ITreeProvider)
		{
			ITreeProvider node = (ITreeProvider) element;
			// The column index is ignored, so every column of a tree node shows the same text.
			return node.getText(element);
		}
		return "";
	}
	
	public Image getColumnImage(Object element, int columnIndex)
	{
		if (element instanceof ITableModelProvider)
		{
			return ((ITableModelProvider) element).getColumnImage(columnIndex);
		}
		
		else if (element instanceof ITreeProvider)
		{
			ITreeProvider node = (ITreeProvider) element;
			// Column 1 of a tree node never shows an image.
			if (columnIndex == 1)
			{
				return null;
			}
			// Column 0 gets the node's image undecorated. Columns 2 and above fall through to the
			// base LabelProvider image, not to this class's decorating getImage.
			if (columnIndex == 0) { return node.getImage(element); }
		}
		return super.getImage(element);
	}
	
	public Image getImage(Object element)
	{
		Image result = null;
		if (element instanceof ITreeProvider)
		{
			ITreeProvider node = (ITreeProvider) element;
			result = node.getImage(element);
		}
		// Only a non-null image is decorated, so elements without an image stay without one.
		if (result != null)
		{
			return decorateImage(result, element);
		}
		return result;
	}
	
	/**
	 * Created lazily on the first addLabelDecorator call; null means no decoration.
	 */
	private ArrayList fLabelDecorators = null;
	
	public void addLabelDecorator(ILabelDecorator decorator)
	{
		if (fLabelDecorators == null)
		{
			fLabelDecorators = new ArrayList(2);
		}
		fLabelDecorators.add(decorator);
	}
	
	protected Image decorateImage(Image image, Object element)
	{
		if (fLabelDecorators != null && image != null)
		{
			// Each decorator receives the previous one's output, so adding A then B yields B
			// applied to A's result.
			for (int i = 0; i < fLabelDecorators.size(); i++)
			{
				ILabelDecorator decorator = (ILabelDecorator) fLabelDecorators.get(i);
				image = decorator.decorateImage(image, element);
			}
			return image;
		}
		return image;
	}
	
	public String getText(Object element)
	{
		if (element instanceof ITreeProvider)
		{
			ITreeProvider node = (ITreeProvider) element;
			return node.getText(element);
		}
		// A null element gives an empty string instead of failing.
		return element == null ? "" : element.toString();
	}
	
	public Color getForeground(Object element, int columnIndex)
	{
		// Colors come only from ITableModelProvider elements; null leaves the viewer's default
		// color.
		if (element instanceof ITableModelProvider) { return ((ITableModelProvider) element).getForeground(element, columnIndex); }
		return null;
	}
	
	public Color getBackground(Object element, int columnIndex)
	{
		if (element instanceof ITableModelProvider) { return ((ITableModelProvider) element).getBackground(element, columnIndex); }
		return null;
	}
	
}
