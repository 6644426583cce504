/*
 * Shows a dialog that lists procedure parameters as DebugInitVar rows in a checkbox table, with
 * name, type, mode and value columns; only the value cell can be edited. The list passed to the
 * constructor becomes the viewer input. ParamterModifier writes each edited value straight into
 * its DebugInitVar, so getListVar returns those same objects, carrying the edits, after the dialog
 * closes. createDialogArea connects the content provider, label provider, column properties, cell
 * editors and modifier, and PROP_NAME ties the modifier's property strings to the column order.
 * Clicking the first column header checks or unchecks all rows and recolors them.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;

import java.util.List;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PLSQLDebugProcedureParamterDialog extends Dialog {

	/**
	 * Shared by all instances and created when the class loads. color_gray and color_white
	 * alternate row backgrounds after an uncheck-all, and color_blue marks every row after a
	 * check-all.
	 */
	static final Color color_gray = new Color(Display.getCurrent(),new RGB(233,237,243));
	static final Color color_white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	static final Color color_blue = new Color(Display.getCurrent(), new RGB(191,207,224));
    private Shell shell;
    private String dialogName;
	private CheckboxTableViewer tv;
	/**
	 * The caller's own list, not a copy: it is the viewer input, and edits land in its elements.
	 */
	private List<DebugInitVar> listVar;
	
	public List<DebugInitVar> getListVar() {
		return listVar;
	}

	/**
	 * Column property names in column order. Index 3, the value, is the only editable one, and the
	 * modifier compares incoming property strings against these entries.
	 */
	private String[] PROP_NAME = { "name","type", "modeType","value" };

	/**
	 * Only stores its arguments and whitens the parent shell; no widgets exist until the dialog
	 * area is built when the dialog is created.
	 */
	public PLSQLDebugProcedureParamterDialog( Shell parentShell, String name,List<DebugInitVar> listVar) {
		super(parentShell);
		this.shell = parentShell;
		this.dialogName = name;
		this.listVar = listVar;
		shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
	}

	/**
	 * Replaces the OK and Cancel captions with the DebugMessages texts, and other ids keep their
	 * label. Passing false instead of defaultButton means no button becomes the shell's default
	 * button.
	 */
	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		if (id == IDialogConstants.OK_ID) {
			label = DebugMessages.ok;
		}
		if (id == IDialogConstants.CANCEL_ID) {
			label = DebugMessages.cancel;
		}
		parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		return super.createButton(parent, id, label, false);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(dialogName);
	}

	/**
	 * Fixed size of 600 by 500 pixels, instead of the size computed from the contents.
	 */
	protected Point getInitialSize() {
		return new Point(600, 500);
	}

	protected Control createDialogArea(Composite parent) {
		parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,true, 1, 1));
		composite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 6;
		layout.marginLeft = 5;
		layout.marginRight = 1;
		layout.marginBottom = 11;
		composite.setLayout(layout);
		
		Group group = new Group(composite, SWT.NONE);
		group.setText(DebugMessages.parame);
		// Thirteen equal columns; the table below spans all 13, so it fills a whole row.
		group.setLayout(new GridLayout(13,true));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true,false, 1,  1);
		group.setLayoutData(data);
		group.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		
		// Grabs extra space in both directions, with a 300 pixel height hint.
		GridData dataTable = new GridData(SWT.FILL, SWT.FILL, true,true);
		dataTable.horizontalSpan = 13;
		dataTable.heightHint = 300;
		
		Table table = new Table(group,SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);	
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(dataTable);
		String[] headers = { DebugMessages.parame_name, DebugMessages.parame_type,DebugMessages.parame_mode,DebugMessages.parame_value };
		for (int i = 0; i < headers.length; i++) {
			TableColumn column = new TableColumn(table, SWT.CENTER );
			column.setText(headers[i]);
			// Name, type and mode get 80 pixels each, and the value column gets 260.
			if(i==0 || i==1 || i==2){
				column.setWidth(80);
			}else{
				column.setWidth(260);
			}
		}
		table.redraw();
		
		tv = new CheckboxTableViewer(table);
		tv.setContentProvider(new TableViewContentProvider());
		tv.setLabelProvider(new ParamterProvider());
		tv.setColumnProperties(PROP_NAME);
		// Makes column 0's header the check-all toggle. This must follow the column loop, because
		// getColumn(0) fails on a table with no columns.
		allSelectListener(table,tv,0);
		
		// One text editor per column, in PROP_NAME order. Only the value editor is ever activated,
		// because canModify refuses the other properties.
		CellEditor[] editors = new CellEditor[4];
		editors[0] = new TextCellEditor(tv.getTable());
		editors[1] = new TextCellEditor(tv.getTable());
		editors[2] = new TextCellEditor(tv.getTable());
		editors[3] = new TextCellEditor(tv.getTable());
		
		tv.setCellModifier(new ParamterModifier(tv));
		tv.setCellEditors(editors);
		// Input is set after the providers, since a JFace viewer needs its content provider before
		// setInput.
		tv.setInput(listVar);//获取参数
		return parent;
	}

	@Override
	protected void okPressed() {	
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}

	public class TableViewContentProvider implements IStructuredContentProvider {

		/**
		 * Turns any List into an array of rows; any other input yields no rows.
		 */
		public Object[] getElements(Object object) {
			if (object instanceof List) {
				return ((List<?>) object).toArray();
			} else {
				return new Object[] {};
			}
		}
	}

	class ParamterProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			DebugInitVar  entity = (DebugInitVar ) element;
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
					return "";
			}
		}
	}
	class ParamterModifier implements ICellModifier {

		private TableViewer tv;

		public ParamterModifier(TableViewer tv) {
			this.tv = tv;
		}

		public boolean canModify(Object element, String property) {
			// 只允许修改参数值列
			if (property.equals(PROP_NAME[3])) {
				return true;
			}
			return false;
		}

		/**
		 * Supplies the text editor's starting string for a property; a property not in PROP_NAME
		 * gives null.
		 */
		public Object getValue(Object element, String property) {
			DebugInitVar  v = (DebugInitVar ) element;
			if (property.equals(PROP_NAME[0]))     
				return v.getName();	
			if (property.equals(PROP_NAME[1]))     
				return v.getDbTypeName();
			if (property.equals(PROP_NAME[2]))     
				return v.getModesType().toString();
			if (property.equals(PROP_NAME[3]))
				return v.getData().toString();
			
			return null;
		}

		/**
		 * JFace passes the TableItem here, not the row, so the DebugInitVar is read from its data.
		 * Through editing, only the value branch runs, since canModify rejects the others, and
		 * value is the editor's String.
		 */
		public void modify(Object element, String property, Object value) {
			TableItem item = (TableItem) element;  
	        DebugInitVar  v= (DebugInitVar ) item.getData();  
	        
	        if (property.equals(PROP_NAME[0]))
	        	v.setName((String)value);	        	
	        else if (property.equals(PROP_NAME[1]))
	        	v.setDbTypeName((String)value);
	        else if (property.equals(PROP_NAME[2]))
	        	v.setModesType((String)value);
	        else if (property.equals(PROP_NAME[3]))
	        	v.setData((String)value);
	        // Refreshes that row's labels so the new value appears.
	        tv.update(v, null); 
		}
	}
	
	  /**
	   * Toggles every row's check state when the header of column index is clicked, then recolors
	   * the rows. Example: with 3 rows and 1 checked, 3 != 1, so all are checked; then 3 == 3, so
	   * every row turns blue. With all 3 checked, they are unchecked; then 3 != 0, so even rows
	   * turn gray and odd rows white.
	   */
	  public static void allSelectListener(final Table table, final CheckboxTableViewer viewer, int index)  
	    {  
	        final TableColumn col = table.getColumn(index);  
	        col.addSelectionListener(new SelectionListener(){  
	            public void widgetDefaultSelected(SelectionEvent e) {}  
	  
	            public void widgetSelected(SelectionEvent e){  
	                viewer.setSelection(null);  
	                viewer.setAllChecked(!(table.getItemCount() == viewer.getCheckedElements().length));  
	                TableItem[] item = table.getItems();  
	                for(int i = 0;i<item.length;i++){  
	                	// Evaluated after the toggle, so it reflects the new state. An empty table
	                	// gets setAllChecked(false) and the loop paints nothing.
	                	if(table.getItemCount() == viewer.getCheckedElements().length){
	                		item[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK ));
		                    item[i].setBackground(color_blue); 
	                	}else{
	                		item[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK ));
		                    item[i].setBackground(i % 2 == 0 ? color_gray : color_white);  
		                    viewer.setSelection(null); 
	                	} 
	                }  
	            }  
	        });  
	    }
}
