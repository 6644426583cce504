/*
 * A JFace status dialog that collects values for a debug routine's init variables and rewrites an
 * anonymous block with them. The constructor gives each variable without a default a value taken
 * from its data, then from the shared DebugParameterRegistry, else the text NULL. createDialogArea
 * builds an editable table above an SQL preview panel. Every edit updates the variable, records it
 * in the static savedParamValues map and rebuilds the preview copy of the query. okPressed writes
 * the recorded values to the registry, after which callers read getListVar and getAnonymousBlock.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.model.DBIcon;
import org.jkiss.dbeaver.model.impl.DataSourceContextProvider;
import org.jkiss.dbeaver.model.sql.SQLQuery;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.runtime.ui.UIServiceSQL;
import org.jkiss.dbeaver.ui.DBeaverIcons;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.controls.CustomTableEditor;
import org.jkiss.dbeaver.ui.controls.TableColumnSortListener;
import org.jkiss.dbeaver.ui.editors.sql.internal.SQLEditorMessages;
import org.jkiss.utils.CommonUtils;

public class DebugInitParamterDialog extends StatusDialog{
	
	/**
	 * Shared by every dialog instance; allSelectListener uses gray and white for row striping and
	 * blue for the all-checked state.
	 */
	static final Color color_gray=new Color(Display.getCurrent(),new RGB(233,237,243));
	static final Color color_white=Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	static final Color color_blue = new Color(Display.getCurrent(), new RGB(191, 207, 224));

	
	private Shell shell;
	private String name;
	private SQLQuery query;
	/**
	 * Rebuilt from query by each updateQueryPreview call, so it stays null until createDialogArea
	 * has run.
	 */
	private SQLQuery queryCopy;
	private List<DebugInitVar> parameters;
	
	public List<DebugInitVar> getListVar(){
		return parameters;
	}
	
	public String getAnonymousBlock(){
		// Returns the last preview copy, so it includes every value typed before the dialog
		// closed.
		return this.queryCopy.getText();
	}
	
	private String paramID = "";
	private final Map<String, List<DebugInitVar>> dupParameters = new HashMap<>();
	/**
	 * Static, so entries survive across dialog instances; keys are upper-cased names, and values
	 * carry the registry key paramID plus the name.
	 */
	private static Map<String, ParameterInfo> savedParamValues = new HashMap<>();
	private Table paramTable;
	
	private Object queryPreviewPanel;
	private String[] escapeChar;
	
	/**
	 * Only variables whose default is null are seeded. Data that is not empty wins, then the
	 * registry entry stored under paramID plus the name, then "NULL". For example, with paramID
	 * "P1", a variable "X" with empty data and a registry entry "P1X" of "5" gets the default "5".
	 */
	public DebugInitParamterDialog(Shell parentShell, String name, List<DebugInitVar> listVar, SQLQuery sqlStatement, String paramID, String[] escapeCharacter) {
        super(parentShell);
        this.shell = parentShell;
        this.name = name;
        this.parameters=listVar;
        this.query=sqlStatement;
        this.paramID = paramID;
        this.escapeChar = escapeCharacter;
        this.shell.setBackground(this.shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        DebugParameterRegistry registry = DebugParameterRegistry.getInstance(); 
        for (DebugInitVar param: parameters){
    		if(param.getDefaultValue() == null ){
    			ParameterInfo paramInfo = registry.getParameter(paramID + param.getName());
    			if ( !"".equals(param.getData())) {
        			param .setDefaultValue(param.getData().toString());
    			}else if(paramInfo != null){
    				param .setDefaultValue(paramInfo.value);
    			} else{
        			param .setDefaultValue("NULL");
        		}	
    		}    
    	}
	}
	
	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
        if (id == IDialogConstants.OK_ID){
        	label = DebugMessages.ok;
        }
		
        if (id == IDialogConstants.CANCEL_ID){
        	label = DebugMessages.cancel; 
        }
		// Passing false keeps either button from becoming the shell's default, so Enter alone does
		// not close the dialog; Ctrl+Enter in the value editor does instead.
		return super.createButton(parent, id, label, false);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(name);
	}
	
	@Override
    protected boolean isResizable() {
        return true;
    }
	
	@Override
    public boolean isHelpAvailable() {
        return false;
    }
	
	@Override
    protected Control createDialogArea(Composite parent)
    {   
		// Overrides the name set in configureShell, because JFace configures the shell before it
		// creates the dialog area.
		this.getShell().setText(SQLEditorMessages.dialog_sql_param_title);
        Composite composite = (Composite) super.createDialogArea(parent);
        SashForm sash = new SashForm(composite, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite paramsComposite = UIUtils.createComposite(sash, 1);

        paramTable = new Table(paramsComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 600;
        gd.heightHint = 300;
        paramTable.setLayoutData(gd);
        paramTable.setHeaderVisible(true);
        paramTable.setLinesVisible(true);
        // Column indexes 0 to 3 must match the setText indexes in fillParameterList and the
        // editable index 3 in the editor below.
        TableColumn nameColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_name);
        nameColumn.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 0));
        nameColumn.setWidth(100);
        TableColumn typeColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_type);
        typeColumn.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 1));
        typeColumn.setWidth(100);
        TableColumn modeColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_mode);
        modeColumn.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 2));
        modeColumn.setWidth(100);
        // The value column gets no sort listener, so only name, type and mode can be sorted.
        TableColumn valueColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_value);
        valueColumn.setWidth(200);

        fillParameterList();

        CustomTableEditor tableEditor = new CustomTableEditor(paramTable)
        {
            {
                // Keyboard traversal starts and ends on the value column, so Tab never moves focus
                // to a read-only cell.
                firstTraverseIndex = lastTraverseIndex = 3;
                editOnEnter = false;
            }

            @Override
            protected Control createEditor(Table table, int index, final TableItem item)
            {
            	if (index != 3) {
                    return null;
                }
            	// only value is editable
            	
                final DebugInitVar param = (DebugInitVar) item.getData();
                final Text editor = new Text(table, SWT.NONE);

                editor.setText(CommonUtils.notEmpty(param.getDefaultValue()));
                editor.selectAll();
                // Ctrl+Enter accepts the dialog; asyncExec defers okPressed until the traverse
                // event has returned.
                editor.addTraverseListener(event -> {
                    if (event.detail == SWT.TRAVERSE_RETURN && (event.stateMask & SWT.CONTROL) == SWT.CONTROL) {
                        UIUtils.asyncExec(DebugInitParamterDialog.this::okPressed);
                    }
                });
                // Saving on every modification keeps the row, the variable and the preview in step
                // as the user types, so no separate commit step is needed.
                editor.addModifyListener(event -> saveEditorValue(editor, index, item));
                return editor;
            }

            @Override
            protected void saveEditorValue(Control control, int index, TableItem item)
            {
                DebugInitVar param = (DebugInitVar) item.getData();
                String newValue = ((Text) control).getText();
                item.setText(3, newValue);

                param.setDefaultValue(newValue);
                // Because the key is upper-cased, two variables that differ only in case share one
                // entry, and the later edit wins.
                savedParamValues.put(param.getName().toUpperCase(Locale.ENGLISH), new ParameterInfo(paramID + param.getName(), newValue));
                updateQueryPreview();
                
            }
        };

        if (!parameters.isEmpty()) {
            // Open editor on first parameter
            UIUtils.asyncExec(() -> {
                if (paramTable.getItemCount() > 0) {
                    paramTable.select(0);
                    tableEditor.showEditor(paramTable.getItem(0), 3);
                }
            });
        }

        // Query
        Composite queryComposite = new Composite(sash, SWT.BORDER);
        queryComposite.setLayout(new FillLayout());
        
        // If the panel cannot be created, the stack trace is printed, queryPreviewPanel stays
        // null, and the dialog opens without a preview.
        try {
     		queryPreviewPanel = DBWorkbench.getService(UIServiceSQL.class).createSQLPanel(UIUtils.getActiveWorkbenchWindow().getActivePage().getActivePart().getSite(), queryComposite, new DataSourceContextProvider(query.getDataSource()), "Query preview", false, query.getText());
     	} catch (Exception e1) {
     		e1.printStackTrace();
     	}

        // Splits the sash about 60/40 between the table and the preview.
        sash.setWeights(new int[]{600, 400});
        
        // The first preview shows the defaults seeded by the constructor.
        updateQueryPreview();

        return composite;
    }

    private void updateQueryPreview()
    {
    	// Each call copies the original query, so substitutions never pile up and query keeps its
    	// ":= NULL" text.
    	queryCopy = new SQLQuery(query.getDataSource(), query.getText(), query);
		List<DebugInitVar> setParams = new ArrayList<DebugInitVar>(parameters);
    	
    	fillQueryParameters(queryCopy, setParams);
        UIUtils.asyncExec(() -> DBWorkbench.getService(UIServiceSQL.class).setSQLPanelText(queryPreviewPanel, queryCopy.getText()));

    }
    
    private void fillQueryParameters(SQLQuery sqlStatement, List<DebugInitVar> params)
    {
        String query = sqlStatement.getText();
        for (int i = 0; i < params.size(); i++) {
            // Variables whose default is null or the literal NULL are skipped and keep ":= NULL"
            // in the block.
            if(params.get(i).getDefaultValue() != null && ( !"NULL".equals(params.get(i).getDefaultValue().toString()))){
            	// For name v_id, type NUMBER and value 5, the text "v_id NUMBER := NULL" becomes
            	// "v_id NUMBER :=5". Pattern.quote matches the text literally, and
            	// quoteReplacement keeps any $ or \ in the value literal.
            	String regex = Pattern.quote(StringUtil.escapeStringNew(params.get(i).getName(), this.escapeChar ,true)
            			+ " " + params.get(i).getDbTypeName() + " := NULL");
            	String replacement = Matcher.quoteReplacement(StringUtil.escapeStringNew(params.get(i).getName(), this.escapeChar ,true)
            			+ " " + params.get(i).getDbTypeName() + " :=" + params.get(i).getDefaultValue());
            	// replaceAll rewrites every occurrence of the declaration, not only the first.
            	query = query.replaceAll(regex, replacement);
        	}

        }
        sqlStatement.setText(query);
    }
    
    private void fillParameterList()
    {
        // Clearing first keeps a refill from duplicating rows.
        paramTable.removeAll();
    	for (DebugInitVar param : parameters) {
            TableItem item = new TableItem(paramTable, SWT.NONE);
            item.setData(param);
            item.setImage(DBeaverIcons.getImage(DBIcon.TREE_ATTRIBUTE));
            item.setText(0, StringUtil.escapeStringNew(param.getName(), this.escapeChar, true));
            item.setText(1, param.getDbTypeName());
            item.setText(2, param.getModesType().toString());
            // A null default shows as an empty cell.
            item.setText(3, param.getDefaultValue() == null ? "" : param.getDefaultValue());
        }
    }
    
    @Override
    protected void okPressed() {
    	DebugParameterRegistry registry = DebugParameterRegistry.getInstance(); 
        // The map is static, so this writes values edited in any instance since the class was
        // loaded, not only in this dialog.
        for (ParameterInfo param : savedParamValues.values()) {
            registry.setParameter(param.name, param.value);
        }
        // Persists the registry, so the constructor of a later dialog can pick these values up as
        // defaults.
        registry.save();
        super.okPressed();
    }
    
    @Override
    protected void cancelPressed() {
        super.cancelPressed();
    }
    
    /**
     * Clicking column index toggles all checks. If any row is unchecked, all rows get
     * checked; otherwise all are cleared.
     */
    public static void allSelectListener(Table table, CheckboxTableViewer viewer, int index) {
		TableColumn column = table.getColumn(index);
		column.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent event) {
				//first quit select
				viewer.setSelection(null);
				viewer.setAllChecked((table.getItemCount() != viewer.getCheckedElements().length)? true: false);
				TableItem[] items = table.getItems();
				for (int i = 0; i < items.length; i++) {
					// Checked after the toggle: when every row is checked, all rows turn blue;
					// otherwise rows are striped gray and white by even and odd index.
					if (table.getItemCount() == viewer.getCheckedElements().length) {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground(color_blue);
					} else {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground((i % 2 == 0) ? color_gray : color_white);
						viewer.setSelection(null);
					}
				}
			}
		});
	}
    
}
