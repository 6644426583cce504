/*
 * Shows a dialog for choosing the event a trigger is debugged with, and for editing the column
 * values of the table or view the trigger is attached to. The constructor splits the trigger's
 * comma-separated type into the combo's choices and takes the first as triggertype. It then loads
 * every column of the related table or view into listVar, with its type and default value. The
 * combo swaps the viewer input between listVar and an empty list, hiding rows for DELETE and
 * TRUNCATE, and getListVar applies the same rule, so callers get no values for those events. Only
 * the value column is editable, and edits are written directly into listVar's elements.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.KingbaseTableBase;
import com.mirozo.manager.model.KingbaseTableColumn;
import com.mirozo.manager.model.KingbaseTrigger;
import com.mirozo.manager.model.KingbaseView;

import java.util.ArrayList;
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
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

public class PLSQLDebugTriggerParamterDialog extends Dialog {

	/**
	 * Shared by all instances and created when the class loads. color_gray and color_white
	 * alternate row backgrounds after an uncheck-all, and color_blue marks rows after a check-all.
	 */
	static final Color color_gray = new Color(Display.getCurrent(),new RGB(233,237,243));
	static final Color color_white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	static final Color color_blue = new Color(Display.getCurrent(), new RGB(191,207,224));
    private Shell shell;
    private String dialogName;
	private CheckboxTableViewer tv;
	/**
	 * Filled in the constructor from the related object's columns. It starts empty, so a
	 * DBException leaves only the rows added before the failure.
	 */
	private List<DebugInitVar> listVar = new  ArrayList<DebugInitVar>();
	private KingbaseTrigger trigger;
	private String tableName;
	/**
	 * The trigger type split on commas, in order; these become the combo's items.
	 */
	private String[] listTypes;
	
	public List<DebugInitVar> getListVar() {
		// Checks the current triggertype, so the result follows the combo's last selection. For
		// DELETE or TRUNCATE a fresh empty list is returned and listVar is left as it is.
		if("DELETE".equals(triggertype) || "TRUNCATE".equals(triggertype))
			return new ArrayList<DebugInitVar>();
		return listVar;
	}

	/**
	 * Three column properties in column order; index 2, the value, is the only editable one.
	 */
	private String[] PROP_NAME = { "name","type", "value" };
	/**
	 * Caption for the name box. The constructor switches it to the view caption when the related
	 * object is a view.
	 */
	private String lbNameandview = DebugMessages.trigger_table+":";
	/**
	 * Empty until the constructor picks the first listTypes entry; the combo's selection listener
	 * overwrites it afterwards.
	 */
	private String triggertype = "";//用来表示触发类型

	public String getTriggertype() {
		return triggertype;
	}

	/**
	 * All database reads happen here, before any widget exists, so createDialogArea only displays
	 * what was loaded.
	 */
	public PLSQLDebugTriggerParamterDialog( Shell parentShell, String name,KingbaseTrigger trigger) {
		super(parentShell);
		this.shell = parentShell;
		this.dialogName = name;
		this.trigger = trigger;
		
		//获取关联表的所有参数
		this.tableName = trigger.getTableName();
		String types = trigger.getTriggerType();
		// Example: "INSERT,UPDATE" gives {INSERT, UPDATE} and triggertype INSERT; "DELETE" has no
		// comma and becomes the one-element {DELETE}.
		if(types.contains(",")){
			listTypes = types.split(",");
		}else{
			listTypes = new String[]{types};
		}
		// Guards the case where split returns nothing, such as a type made only of commas like
		// ",", which leaves triggertype empty.
		if(listTypes.length>0){
			this.triggertype = listTypes[0];
		}
		String tablekind = trigger.getTableKind();
		// Any kind other than "v" is looked up as a table by the trigger's tgrelid; "v" is looked
		// up as a view.
		if(!tablekind.equals("v")){
			try {
				// VoidProgressMonitor runs each lookup without progress reporting.
				KingbaseTableBase tablebase = trigger.getSchema().getTable(new VoidProgressMonitor(),trigger.getTgrelid());
				List<KingbaseTableColumn> tableColumns = tablebase.getAttributes(new VoidProgressMonitor());
				for(int i=0;i<tableColumns.size();i++){
					KingbaseTableColumn column = tableColumns.get(i);
					DebugInitVar var = new DebugInitVar();
					var.setName(column.getName());
					Tools.setDatatypeName(var, column);
					// A null default becomes an empty string, so the value column and
					// getData().toString() have a value to show.
					var.setData(column.getDefaultValue() == null ? "" : column.getDefaultValue());
					listVar.add(var);
				}
			} catch (DBException e) {
				// The error is only printed, so construction continues and the dialog opens with
				// the rows gathered so far.
				e.printStackTrace();
			}
			
		}else{
			// Set here so it is ready before createDialogArea reads it for the name label.
			lbNameandview = DebugMessages.trigger_view+":";
			try {
				KingbaseView view = trigger.getSchema().getView(new VoidProgressMonitor(),trigger.getTgrelid());
				List<KingbaseTableColumn> viewColumns = view.getAttributes(new VoidProgressMonitor());
				for(int i=0;i<viewColumns.size();i++){
					KingbaseTableColumn column = viewColumns.get(i);
					DebugInitVar var = new DebugInitVar();
					var.setName(column.getName());
					Tools.setDatatypeName(var, column);
					var.setData(column.getDefaultValue() == null ? "" : column.getDefaultValue());
					listVar.add(var);
				}
			} catch (DBException e) {
				e.printStackTrace();
			}
		}
		shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(dialogName);
	}


	/**
	 * Replaces the OK and Cancel captions with the DebugMessages texts. Passing false means no
	 * button becomes the shell's default button.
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
		// Six equal columns: each label takes one and its field spans the other five, so a label
		// and its field share a row. The table's composite spans all six.
		group.setLayout(new GridLayout(6,true));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true,true, 1,  1);
		group.setLayoutData(data);
		group.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		
		Label lbName = new Label(group, SWT.NONE);
		lbName.setText(lbNameandview);
		lbName.setLayoutData(new GridData());
		lbName.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		final Text txtTable = new Text(group, SWT.BORDER);
		GridData dataS = new GridData(SWT.FILL, SWT.FILL, true,true, 5,  1);
		txtTable.setLayoutData(dataS);
		txtTable.setText(tableName);
		// Read-only; the related table or view name is shown but cannot be edited.
		txtTable.setEditable(false);

		Label lbType = new Label(group, SWT.NONE);
		lbType.setText(DebugMessages.trigger_type+":");
		lbType.setLayoutData(new GridData());
		lbType.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		final CCombo cbo = new CCombo(group, SWT.BORDER);
		cbo.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		cbo.setLayout(new GridLayout());
		// Not editable, so triggertype can only become one of the listTypes entries.
		cbo.setEditable(false);
		cbo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,true, 5,  1));
		cbo.setItems(listTypes);
		cbo.setText(triggertype);
		// Each selection stores the chosen type and swaps the viewer input: DELETE or TRUNCATE
		// shows an empty list, and any other type shows listVar again. Switching back keeps
		// earlier edits, because listVar's elements are never replaced.
		cbo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				triggertype = cbo.getText();
				if(triggertype.equals("DELETE") || triggertype.equals("TRUNCATE")){
					tv.setInput(new ArrayList<DebugInitVar>());
				}else{
					tv.setInput(listVar);
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {	
			}
		});
		

		
		// The table sits in its own composite that spans all six columns, with a 280 pixel height
		// hint.
		GridData dataTable = new GridData(SWT.FILL, SWT.FILL, true,true);
		dataTable.horizontalSpan = 6;
		dataTable.heightHint = 280;
		Composite comp = new Composite(group,SWT.NONE);
		comp.setLayoutData(dataTable);
		comp.setLayout(new GridLayout());
		comp.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE ));
		final Table table = new Table(comp,SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);	
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,true));
		String[] headers = { DebugMessages.parame_name, DebugMessages.parame_type,DebugMessages.parame_value};
		for (int i = 0; i < headers.length; i++) {	
			TableColumn column = new TableColumn(table, SWT.CENTER );
			column.setText(headers[i]);
			// Name and type get 80 pixels each, and the value column gets 260.
			if(i==0){
				column.setWidth(80);
			}else if(i==1){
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
		tv.setInput(listVar);//获取参数
		// The initial input follows the default triggertype with the same rule as the combo
		// listener, so a first type of DELETE or TRUNCATE opens with an empty table.
		if(triggertype.equals("DELETE") || triggertype.equals("TRUNCATE")){
			tv.setInput(new ArrayList<DebugInitVar>());
		}else{
			tv.setInput(listVar);
			
		}
		// Makes column 0's header the check-all toggle; the columns must already exist for
		// getColumn to succeed.
		allSelectListener(table,tv,0);
		
		// One text editor per column. Only the value editor is used, because canModify allows only
		// PROP_NAME[2].
		CellEditor[] editors = new CellEditor[3];
		editors[0] = new TextCellEditor(tv.getTable());
		editors[1] = new TextCellEditor(tv.getTable());
		editors[2] = new TextCellEditor(tv.getTable());
		
		tv.setCellModifier(new ParamterModifier(tv));
		tv.setCellEditors(editors);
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
		 * Any List becomes rows. The empty ArrayList used for DELETE and TRUNCATE gives none, and
		 * so does any input that is not a List.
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
			if (property.equals(PROP_NAME[2])) {
				return true;
			}
			return false;
		}

		/**
		 * Returns the text the editor starts with; an unknown property gives null.
		 */
		public Object getValue(Object element, String property) {
			DebugInitVar  v = (DebugInitVar ) element;
			if (property.equals(PROP_NAME[0]))     
				return v.getName();	
			if (property.equals(PROP_NAME[1]))     
				return v.getDbTypeName();
			if (property.equals(PROP_NAME[2]))
				return v.getData().toString();
			
			return null;
		}

		/**
		 * Receives the TableItem, so the row object is taken from its data. Editing reaches only
		 * the value branch, which stores the editor's String in the row.
		 */
		public void modify(Object element, String property, Object value) {
			TableItem item = (TableItem) element;  
	        DebugInitVar  v= (DebugInitVar ) item.getData();  
	        
	        if (property.equals(PROP_NAME[0]))
	        	v.setName((String)value);	        	
	        else if (property.equals(PROP_NAME[1]))
	        	v.setDbTypeName((String)value);
	        else if (property.equals(PROP_NAME[2]))
	        	v.setData((String)value);
	        // Repaints that row's labels so the edit shows.
	        tv.update(v, null); 
		}
	}
	
	  /**
	   * Example: with 4 rows and none checked, 4 != 0, so all are checked; then 4 == 4, so each
	   * row turns blue. With all 4 checked, they are unchecked, rows 0 and 2 turn gray, and rows 1
	   * and 3 turn white.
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
	                	// Evaluated after the toggle, so the branch follows the new check state;
	                	// the checked count is recomputed for every row.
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
