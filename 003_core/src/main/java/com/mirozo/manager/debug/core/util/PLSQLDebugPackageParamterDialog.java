/*
 * A modal JFace dialog that lets the user search a package's routine names, pick one, and edit
 * that routine's parameter values in a checkbox table. The constructor takes two maps: the keys of
 * mapType fill the combo at first, while map supplies the DebugInitVar rows shown for the chosen
 * name. The search button refills the combo with the keys of map that start with the typed prefix,
 * and both the search and a combo selection reload the table input. Cell edits go through the
 * inner modifier straight into the DebugInitVar objects. On OK, the current input list and combo
 * text are kept for getList and getCheckObjectName.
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
import org.eclipse.swt.widgets.Text;

public class PLSQLDebugPackageParamterDialog extends Dialog {
	/**
	 * Shared row colors used by the static allSelectListener: gray and white stripes when not
	 * every row is checked, blue when every row is checked.
	 */
	static final Color color_gray = new Color(Display.getCurrent(), new RGB(233, 237, 243));
	static final Color color_white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	static final Color color_blue = new Color(Display.getCurrent(), new RGB(191, 207, 224));
	private Shell shell;
	private String dialogName;
	private CheckboxTableViewer tv;
	/**
	 * Name-to-rows map that backs both the table input and the search; the DebugInitVar objects in
	 * it are changed in place by cell edits.
	 */
	private Map<String, List<DebugInitVar>> map;
	/**
	 * Only the keys are read, as the initial combo entries; its values are not used here.
	 */
	private Map<String, String> mapType;
	/**
	 * Stays an empty list if the dialog is cancelled; on OK it is replaced with the viewer input,
	 * which can be null.
	 */
	private List<DebugInitVar> list = new ArrayList<DebugInitVar>();
	private String checkObjectName = "";
	private CCombo cbo;

	/**
	 * Property keys in table-column order; index 3, "value", is the only one the cell modifier
	 * lets the user edit.
	 */
	private String[] PROP_NAME = new String[] { "name", "type", "modeType", "value" };

	public PLSQLDebugPackageParamterDialog(Shell parentShell, String name, Map<String, List<DebugInitVar>> map,Map<String, String> mapType) {
		super(parentShell);
		this.shell = parentShell;
		this.dialogName = name;
		this.map = map;
		this.mapType = mapType;
		shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}

	// 自定义Button按钮
	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		// Swaps in localized OK and Cancel labels, and forces defaultButton to false so no button
		// becomes the shell default.
		if (id == IDialogConstants.OK_ID) {
			label = DebugMessages.ok;
		}
		if (id == IDialogConstants.CANCEL_ID) {
			label = DebugMessages.cancel;
		}

		parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		return super.createButton(parent, id, label, false);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(this.dialogName);
	}

	protected Point getInitialSize() {
		// A fixed 700 by 550 pixel size that overrides the computed layout size.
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
		// Four equal columns: the search label, the text field spanning two and the button make
		// one row, and the name label with the combo spanning three make the next.
		group.setLayout(new GridLayout(4, true));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		group.setLayoutData(data);
		group.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// 搜索框
		final Label lbSearch = new Label(group, SWT.NONE);
		lbSearch.setText(DebugMessages.search_name + "：");
		lbSearch.setLayoutData(new GridData());
		lbSearch.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		final Text txtSearch = new Text(group, SWT.BORDER);
		GridData dataS = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		dataS.heightHint = 10;
		txtSearch.setLayoutData(dataS);

		Button btnSearch = new Button(group, SWT.NONE);
		btnSearch.setText(DebugMessages.search);
		btnSearch.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true, 1, 1));
		btnSearch.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Case-sensitive prefix match against the keys of map, not mapType; an empty text
				// matches every key. For example, keys PKG_A, PKG_B and X with the text "PKG" give
				// the combo PKG_A and PKG_B in key-set iteration order, select PKG_A and load its
				// rows.
				String name = txtSearch.getText();
				// With no map there is nothing to search, so the combo and table keep their
				// current contents.
				if(map == null || map.size() <= 0){
					return;
				}
				List<String> list = new ArrayList<String>();
				List<DebugInitVar> debugList = new ArrayList<DebugInitVar>();
				// Walks the keys by index over a fresh array copy of the key set, keeping only
				// those with the prefix.
				for (int i = 0; i < map.keySet().size(); i++) {
					if (map.keySet().toArray()[i].toString().startsWith(name)) {
						list.add(map.keySet().toArray()[i].toString());
					}
				}
				if(list.size() > 0){
					cbo.setItems(list.toArray(new String[list.size()]));
					cbo.setText(list.get(0));
					tv.setInput(map.get(list.get(0)));
				} else {
					// With no match the combo is emptied and the input set to null, which the
					// content provider shows as an empty table.
					cbo.setItems(new String[]{});
					tv.setInput(null);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// 函数名标签
		final Label lbname = new Label(group, SWT.NONE);
		lbname.setText(DebugMessages.internal_function_name + "：");
		lbname.setLayoutData(new GridData());
		lbname.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// 下拉框
		cbo = new CCombo(group, SWT.BORDER);
		cbo.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		cbo.setLayout(new GridLayout());
		// Not typeable, so the user can only pick a name placed there by the initial fill or by a
		// search.
		cbo.setEditable(false);
		cbo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		cbo.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A name that exists in mapType but not in map gives null here, which shows as an
				// empty table.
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
		lb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 6, 1));

		GridData dataTable = new GridData(SWT.FILL, SWT.FILL, true, true);
		dataTable.horizontalSpan = 4;
		dataTable.heightHint = 300;

		// SWT.CHECK adds the row checkboxes that CheckboxTableViewer and allSelectListener rely
		// on; FULL_SELECTION selects the whole row on click.
		Table table = new Table(group, SWT.CHECK | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(dataTable);

		String[] headers = new String[] { DebugMessages.parame_name, DebugMessages.parame_type, DebugMessages.parame_mode,
				DebugMessages.parame_value };
		// Name, type and mode get 100 pixels each and value gets 260.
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
		// These strings are what JFace hands to ParamterModifier to identify the edited column, so
		// they are needed before the cell editors work.
		tv.setColumnProperties(PROP_NAME);//设置列属性

		// 为表格监听事件
		allSelectListener(table, tv, 0);

		//设置单元格编辑器
		CellEditor[] editors = new CellEditor[4];
		// An editor exists for every column, but canModify only ever opens the one for value.
		editors[0] = new TextCellEditor(tv.getTable());
		editors[1] = new TextCellEditor(tv.getTable());
		editors[2] = new TextCellEditor(tv.getTable());
		editors[3] = new TextCellEditor(tv.getTable());
		tv.setCellModifier(new ParamterModifier(tv));//单元格修改器
		tv.setCellEditors(editors);
		// The initial fill lists mapType's keys in its key-set order and selects the first; the
		// table then loads map's rows under that name, or none if map lacks it.
		if(map != null && map.size() > 0){
			Object[] objects = mapType.keySet().toArray();
			String[] names = new String[objects.length];
			for(int i=0; i<objects.length; i++){
				names[i] = objects[i].toString();
			}
			cbo.setItems(names);
			// names[0] throws when mapType is empty even though map is not, because only map is
			// checked above.
			cbo.setText(names[0]);
			tv.setInput(map.get(cbo.getText()));
			return parent;
		}
		return parent;
	}

	protected void okPressed() {
		// Read before super.okPressed, which closes the dialog and disposes the widgets. The list
		// is the object given to setInput, so it already holds the cell edits; it is null after a
		// search with no matches.
		list = (List<DebugInitVar>) this.tv.getInput();
		checkObjectName = cbo.getText();
		super.okPressed();
	}

	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * A List input becomes its array of rows; anything else, including the null set after a failed
	 * search, yields an empty table.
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
			// Columns map in header order to name, database type, mode and data, with mode and
			// data converted through toString.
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
			// Limits editing to the value column; the other three columns display only.
			if (property.equals(PROP_NAME[3])) {
				return true;
			}
			return false;
		}

		@Override
		public Object getValue(Object element, String property) {
			// JFace gives the row object itself here, while modify gets the TableItem.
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
			// The DebugInitVar is read from the item's data; the new value is the String typed
			// into the TextCellEditor.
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
			// Relabels just this element so the edited value appears without resetting the input.
			tv.update(v, null);
		}

	}

	/**
	 * The viewer input saved on OK, or the initial empty list if the dialog was cancelled.
	 */
	public List<DebugInitVar> getList() {
		return list;
	}

	/**
	 * The routine name selected when OK was pressed; "" otherwise.
	 */
	public String getCheckObjectName() {
		return checkObjectName;
	}

	/**
	 * A header click on column index checks every row if any are unchecked and unchecks every row
	 * if all are checked, then recolors them. For example, with 4 rows and 2 checked, 4 != 2
	 * checks all and paints them blue; clicking again unchecks all and restores the stripes.
	 */
	public static void allSelectListener(final Table table, final CheckboxTableViewer viewer, int index) {
		final TableColumn column = table.getColumn(index);
		column.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent event) {

				viewer.setSelection(null);
				// An empty table compares 0 with 0, so it calls setAllChecked(false) and the loop
				// below has no rows to paint.
				viewer.setAllChecked(table.getItemCount() != viewer.getCheckedElements().length);

				TableItem[] items = table.getItems();
				for (int i = 0; i < items.length; i++) {
					// The count is taken after the toggle, so the colors follow the new checked
					// state.
					if (table.getItemCount() == viewer.getCheckedElements().length) {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground(color_blue);
					} else {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						// Alternating stripes start with gray at row 0, then white at row 1, and
						// so on.
						items[i].setBackground(i % 2 == 0 ? color_gray : color_white);
						viewer.setSelection(null);
					}
				}
			}
		});
	}
}
