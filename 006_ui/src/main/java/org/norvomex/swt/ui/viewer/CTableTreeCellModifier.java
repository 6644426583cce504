/*
 * Cell modifier that routes JFace cell editing to ITableModelProvider rows, turning the column
 * property into a column index by its position in the given names. After each modify call it
 * refreshes the whole owning viewer if that viewer's control is not disposed.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

public class CTableTreeCellModifier implements ICellModifier {

    private String[] columns = null;
    /**
     * Refreshed after every modification so edited values reach the widgets.
     */
    private Viewer parent = null; // 用于更新值后进行refresh

    public CTableTreeCellModifier(final Viewer parent, final String[] columns) {
        this.columns = columns;
        this.parent = parent;
    }

    /**
     * Returns -1 when the property is not among the names or no names were given, and that -1 is
     * passed on to the model unchanged. For names {"Name","Size"} and property "Size" the result
     * is 1.
     */
    private int getColumnIndex(final String property) {
        for (int i = 0; (this.columns != null) && (i < this.columns.length); i++) {
            if (this.columns[i].equals(property)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean canModify(final Object element, final String property) {
        if (element instanceof ITableModelProvider) {
            final int columnIndex = this.getColumnIndex(property);
            return ((ITableModelProvider) element).canModify(columnIndex);
        }
        return false;
    }

    @Override
    public Object getValue(final Object element, final String property) {
        if (element instanceof ITableModelProvider) {
            final int columnIndex = this.getColumnIndex(property);
            return ((ITableModelProvider) element).getValue(columnIndex);
        } else if (element instanceof ITreeProvider) {
            return ((ITreeProvider) element).getText(element);
        } else {
            return "";
        }
    }

    @Override
    public void modify(final Object element, final String property, final Object value) {
        // JFace passes the widget item here rather than the model, so the row's data is unwrapped
        // first. For any other element the placeholder object matches no provider and nothing is
        // modified.
        Object model = new Object();

        if (element instanceof TableItem) {
            final TableItem item = (TableItem) element;
            model = item.getData();
        } else if (element instanceof TreeItem) {
            final TreeItem item = (TreeItem) element;
            model = item.getData();
        }
        if (model instanceof ITableModelProvider) {
            final int columnIndex = this.getColumnIndex(property);
            ((ITableModelProvider) model).modify(columnIndex, value);
        }
        // The refresh runs even when nothing was modified, and it is skipped once the viewer's
        // control is disposed.
        if ((this.parent != null) && (!this.parent.getControl().isDisposed())) {
            this.parent.refresh();
        }
    }
}
