/*
 * A modal JFace dialog that shows the parameters of one named routine in an editable checkbox
 * table and returns the edited list to its caller. The constructor stores a map from names to
 * parameter lists and the one name to show. createDialogArea makes that name the only combo entry
 * and feeds map.get(name) to a CheckboxTableViewer. The viewer's inner content, label and
 * cell-modifier classes read and write DebugInitVar fields. Only the value column is editable, and
 * edits change the DebugInitVar objects in place. After OK, getList and getCheckObjectName return
 * the input list and combo text captured just before the dialog closed.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PLSQLDebugPackageChardParamterDialog extends Dialog {
	/**
	 * Row background colors shared by every instance and by the static allSelectListener: gray and
	 * white stripe the rows when not every row is checked, and blue marks them all when every row
	 * is checked.
	 */
	static final Color color_gray = new Color(Display.getCurrent(), new RGB(233, 237, 243));
	static final Color color_white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	static final Color color_blue = new Color(Display.getCurrent(), new RGB(191, 207, 224));
	private Shell shell;
	private String dialogName;
	private CheckboxTableViewer tv;
	/**
	 * Maps a routine name to its parameter rows; only the entry under debugName is shown, and the
	 * DebugInitVar objects in it are edited in place.
	 */
	private Map<String, List<DebugInitVar>> map;
	/**
	 * Result read by getList: it stays an empty list if the dialog is cancelled and becomes the
	 * viewer input on OK.
	 */
	private List<DebugInitVar> list = new ArrayList<DebugInitVar>();
	private String checkObjectName = "";
	private CCombo cbo;
	/**
	 * The single name offered in the combo, also used as the key for looking up the table rows.
	 */
	private String debugName = "";

	/**
	 * Column property keys, in the same order as the table columns; the cell modifier compares
	 * against them, so index 3 is the only editable column.
	 */
	private String[] PROP_NAME = new String[] { "name", "type", "modeType", "value" };

	public PLSQLDebugPackageChardParamterDialog(Shell parentShell, String name, Map<String, List<DebugInitVar>> map,String debugName) {
		super(parentShell);
		this.shell = parentShell;
		this.dialogName = name;
		this.map = map;
		this.debugName = debugName;
		shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(this.dialogName);
	}

	// 自定义Button按钮
	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		if (id == IDialogConstants.OK_ID) {
			label = DebugMessages.ok;
		}
		if (id == IDialogConstants.CANCEL_ID) {
			label = DebugMessages.cancel;
		}

		parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		return super.createButton(parent, id, label, false);
	}

	protected Point getInitialSize() {
		// Fixed size in pixels; the size the layout would compute is not used.
		return new Point(700, 550);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 6;
		layout.marginLeft = 5;
		layout.marginRight = 1;
		layout.marginBottom = 11;
		composite.setLayout(layout);

		final Group group = new Group(composite, SWT.NONE);
		group.setText(DebugMessages.parame);
		// Four equal-width columns: the label plus the combo (spanning three) fill the first row,
		// and the blank spacer label and the table each span all four.
		group.setLayout(new GridLayout(4, true));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		group.setLayoutData(data);
		group.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// 函数名标签
		final Label lbname = new Label(group, SWT.NONE);
		lbname.setText(DebugMessages.internal_function_name + "：");
		lbname.setLayoutData(new GridData());
		lbname.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// 下拉框
		cbo = new CCombo(group, SWT.BORDER);
		cbo.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		cbo.setLayout(new GridLayout());
		cbo.setEditable(false);
		cbo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		// The combo holds only debugName and cannot be typed into, so the selection listener below
		// can only reselect that same name.
		cbo.setItems(new String[] {debugName });
		cbo.setText(debugName);
		cbo.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Empty text is skipped; for an unknown name map.get returns null, which the
				// content provider shows as an empty table.
				if (!"".equals(cbo.getText())) {
					List<DebugInitVar> list = map.get(cbo.getText());
					tv.setInput(list);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Label lb = new Label(group, SWT.NONE);
		lb.setText("");
		lb.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		lb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));

		GridData dataTable = new GridData(SWT.FILL, SWT.FILL, true, true);
		dataTable.horizontalSpan = 4;
		dataTable.heightHint = 300;

		// SWT.CHECK gives each row the checkbox that CheckboxTableViewer drives; FULL_SELECTION
		// lets a click anywhere in a row select it.
		Table table = new Table(group, SWT.CHECK | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(dataTable);

		String[] headers = new String[] { DebugMessages.parame_name, DebugMessages.parame_type, DebugMessages.parame_mode,
				DebugMessages.parame_value };
		// Widths are 100 each for name, type and mode and 260 for value, 560 pixels in total
		// inside the 700-pixel dialog.
		for (int i = 0; i < headers.length; i++) {
			TableColumn column = new TableColumn(table, SWT.CENTER);
			column.setText(headers[i]);
			if (i == 0) {
				column.setWidth(100);
			} else if (i == 1 || i == 2) {
				column.setWidth(100);
			} else {
				column.setWidth(260);
			}
		}

		table.redraw();
		tv = new CheckboxTableViewer(table);
		tv.setContentProvider(new TableViewContentProvider());//设置内容提供者
		tv.setLabelProvider(new ParamterProvider());//设置标签提供者
		// JFace passes these property strings to the ICellModifier to name the edited column, so
		// they must be set for cell editing to work.
		tv.setColumnProperties(PROP_NAME);//设置列属性

		// 为表格监听事件
		allSelectListener(table, tv, 0);

		//设置单元格编辑器
		CellEditor[] editors = new CellEditor[4];
		// One text editor per column, but canModify allows only the value column, so editors 0 to
		// 2 are never activated.
		editors[0] = new TextCellEditor(tv.getTable());
		editors[1] = new TextCellEditor(tv.getTable());
		editors[2] = new TextCellEditor(tv.getTable());
		editors[3] = new TextCellEditor(tv.getTable());
		tv.setCellModifier(new ParamterModifier(tv));//单元格修改器
		tv.setCellEditors(editors);
		// With a null or empty map the table gets no input and shows no rows; otherwise it loads
		// the list stored under the combo text, which is debugName.
		if(map != null && map.size() > 0){
			tv.setInput(map.get(cbo.getText()));
		}
		return parent;
	}

	protected void okPressed() {
		// Captured before super.okPressed because closing the dialog disposes the combo and
		// viewer. The list is the object given to setInput, so cell edits are already in it; it is
		// null if debugName has no entry in map.
		list = (List<DebugInitVar>) this.tv.getInput();
		checkObjectName = cbo.getText();
		super.okPressed();
	}

	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * Turns a List input into its array of rows; any other input, including null, yields no rows.
	 */
	public class TableViewContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object object) {
			if (object instanceof List) {
				return ((List<?>) object).toArray();
			}
			return new Object[0];
		}

	}

	//将DebugInitVar对象中的属性设置到table中
	class ParamterProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Column index follows header order: name, database type, mode, then value, with mode
			// and data shown through toString.
			DebugInitVar entity = (DebugInitVar) element;
			switch (columnIndex) {
			case 0:
				return entity.getName();
			case 1:
				return entity.getDbTypeName();
			case 2:
				return entity.getModesType().toString();
			case 3:
				return entity.getData().toString();
			default:
				break;
			}
			return "";
		}
	}

	class ParamterModifier implements ICellModifier {
		private TableViewer tv;

		public ParamterModifier(TableViewer tv) {
			this.tv = tv;
		}

		@Override
		public boolean canModify(Object element, String property) {
			// Only "value" may be edited; name, type and mode stay read-only.
			if (property.equals(PROP_NAME[3])) {
				return true;
			}
			return false;
		}

		@Override
		public Object getValue(Object element, String property) {
			// Receives the DebugInitVar itself, unlike modify below, which receives the TableItem
			// that wraps it.
			DebugInitVar v = (DebugInitVar) element;

			if (property.equals(PROP_NAME[0])) {
				return v.getName();
			} else if (property.equals(PROP_NAME[1])) {
				return v.getDbTypeName();
			} else if (property.equals(PROP_NAME[2])) {
				return v.getModesType().toString();
			} else if (property.equals(PROP_NAME[3])) {
				return v.getData().toString();
			}

			return null;
		}

		@Override
		public void modify(Object element, String property, Object value) {
			// JFace passes the table item here, so the DebugInitVar is taken from its data; values
			// arrive as the String produced by the TextCellEditor.
			TableItem item = (TableItem) element;
			DebugInitVar v = (DebugInitVar) item.getData();
			if (property.equals(PROP_NAME[0])) {
				v.setName((String) value);
			} else if (property.equals(PROP_NAME[1])) {
				v.setDbTypeName((String) value);
			} else if (property.equals(PROP_NAME[2])) {
				v.setModesType((String) value);
			} else if (property.equals(PROP_NAME[3])) {
				v.setData((String) value);
			}
			// Refreshes only this row's labels so the new value shows without reloading the whole
			// input.
			tv.update(v, null);
		}

	}

	/**
	 * An empty list before OK and after Cancel; after OK, the viewer input captured in okPressed.
	 */
	public List<DebugInitVar> getList() {
		return list;
	}

	/**
	 * The combo text at OK time, or "" if the dialog was not confirmed.
	 */
	public String getCheckObjectName() {
		return checkObjectName;
	}

	/**
	 * Clicking the header of column index toggles every checkbox: if some rows are unchecked, all
	 * become checked, otherwise all become unchecked. For example, with three rows and one
	 * checked, 3 != 1, so all rows become checked and turn blue; a second click finds 3 == 3,
	 * unchecks all rows and repaints the stripes.
	 */
	public static void allSelectListener(final Table table, final CheckboxTableViewer viewer, int index) {
		final TableColumn column = table.getColumn(index);
		column.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent event) {
				viewer.setSelection(null);
				// With no rows, 0 equals 0, so setAllChecked(false) runs and the loop below does
				// nothing.
				viewer.setAllChecked(table.getItemCount() != viewer.getCheckedElements().length);

				TableItem[] items = table.getItems();
				for (int i = 0; i < items.length; i++) {
					// The checked count is read after the toggle above, so this branch reflects
					// the new state, not the state before the click.
					if (table.getItemCount() == viewer.getCheckedElements().length) {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground(color_blue);
					} else {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						// Even-index rows get gray and odd ones white: row 0 gray, row 1 white,
						// row 2 gray.
						items[i].setBackground(i % 2 == 0 ? color_gray : color_white);
						viewer.setSelection(null);
					}
				}
			}
		});
	}
}
