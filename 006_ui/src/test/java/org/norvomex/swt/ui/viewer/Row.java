/*
 * A row model for the viewer tests with a name column and a value column, of which only the value
 * column can be edited. Its children can stay pending until the row is first expanded.
 */
package org.norvomex.swt.ui.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.norvomex.swt.ui.model.AbstractContainerModel;

/** A row model as a caller writes one: name and value columns, a check, a status, lazy children. */
class Row extends AbstractContainerModel<Object> implements ICTableTreeModel, ITreeProvider {
	/**
	 * The text of column 1.
	 */
	String value;
	int status = RAW;
	boolean selected;
	/**
	 * The number of treeExpanded calls.
	 */
	int expanded;
	/**
	 * Children held back until the row is expanded.
	 */
	final List<Row> lazy = new ArrayList<>();

	Row(String name, String value) {
		super(name);
		// The id passed to super is also set as the display name.
		setName(name);
		this.value = value;
	}

	Row add(Row... rows) {
		for (Row r : rows)
			addChild(r);
		return this;
	}

	@Override
	public boolean hasChildren() {
		// Pending children count too, so the row shows as expandable before any child has been
		// added.
		return super.hasChildren() || !lazy.isEmpty();
	}

	public void treeExpanded() {
		expanded++;
		// Moves the pending rows into the children and clears the list, so a later expansion does
		// not add them again.
		lazy.forEach(this::addChild);
		lazy.clear();
	}

	public void treeCollapsed() {
	}

	public void setSelected(boolean select) {
		selected = select;
	}

	public boolean getSelected() {
		return selected;
	}

	public int getStatus() {
		return status;
	}

	public String getColumnText(int columnIndex) {
		return columnIndex == 0 ? getName() : value;
	}

	public Image getColumnImage(int columnIndex) {
		return null;
	}

	public boolean canModify(int columnIndex) {
		return columnIndex == 1;
	}

	public Object getValue(int columnIndex) {
		return getColumnText(columnIndex);
	}

	/**
	 * Only column 1 takes a value; other columns are ignored.
	 */
	public void modify(int columnIndex, Object v) {
		if (columnIndex == 1)
			value = (String) v;
	}

	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	public Color getBackground(Object element, int columnIndex) {
		return null;
	}

	public Image getImage(Object element) {
		return null;
	}

	public String getText(Object element) {
		return getName();
	}
}
