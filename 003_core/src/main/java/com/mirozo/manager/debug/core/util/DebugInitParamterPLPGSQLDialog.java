/*
 * Shows a resizable dialog that lists a debug target's parameters (name, type, mode, value) with
 * an editable value column above a SQL preview, and turns the entered values into a "call
 * <object>(...);" statement. The constructor seeds each parameter's value from its own data or
 * from DebugParameterRegistry. Each edit then updates the parameter, a static map of pending
 * values and the preview text in one step. On OK the pending values are written to the registry
 * and saved, and any non-blank preview text replaces the query. Callers read the final statement
 * through getAnonymousBlock and the values through getListVar. A static helper adds toggle-all
 * checking with row coloring to a checkbox table.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseClass;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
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

@SuppressWarnings("deprecation")
public class DebugInitParamterPLPGSQLDialog extends StatusDialog {

    /**
     * Row colors used only by allSelectListener: gray and white stripe the rows when not every row
     * is checked, and blue marks a fully checked table.
     */
    final static Color color_gray = new Color(Display.getCurrent(), new RGB(233, 237, 243));
    final static Color color_white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
    final static Color color_blue = new Color(Display.getCurrent(), new RGB(191, 207, 224)); //bfCfe0
    private Shell shell;
    private String name;
    private SQLQuery query;
    private List<DebugInitVar> parameters;
    private String paramID = "";
    /**
     * Static, so pending values outlive a single dialog and are written to the registry again by
     * every later OK. The key is the upper-cased parameter name alone, while the stored
     * ParameterInfo carries the paramID-prefixed name used as the registry key.
     */
    private static Map<String, ParameterInfo> savedParamValues = new HashMap<>();

    private Table paramTable;
    /**
     * Stays null when the preview panel cannot be created; okPressed checks for that before
     * reading the text back.
     */
    private Object queryPreviewPanel;
    private IKingbaseDebugObject debugObj;
    private String objectFullQualifiedName;

    public List<DebugInitVar> getListVar() {
        return this.parameters;
    }
    
    public String getAnonymousBlock() {
        return query.getText();
    }

    public DebugInitParamterPLPGSQLDialog(Shell shell, String name, List<DebugInitVar> listVars, SQLQuery query, String paramID, IKingbaseDebugObject object, String objectFullQualifiedName) {
        super(shell);
        this.shell = shell;
        this.name = name;
        this.parameters = listVars;
        this.query = query;
        this.paramID = paramID;
        this.debugObj = object;
        this.objectFullQualifiedName = objectFullQualifiedName;
        this.shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        //load all bind parameter
        DebugParameterRegistry registry = DebugParameterRegistry.getInstance();
        // Only parameters with no value yet are seeded, so values set before the dialog opened are
        // kept. The order of preference is: the parameter's own data unless it equals the empty
        // string, then the registry entry for paramID plus the name (the registry upper-cases the
        // key), then the empty string.
        for (DebugInitVar param : parameters) {
            if (param.getDefaultValue() != null) {
                continue;
            }
            ParameterInfo paramInfo = registry.getParameter(paramID + param.getName());
            if (!"".equals(param.getData())) {
                param.setDefaultValue(param.getData().toString());
            } else if (paramInfo != null) {
                param.setDefaultValue(paramInfo.value);
            } else {
                param.setDefaultValue("");
            }
        }
    }

    /**
     * Every button is created as non-default, so pressing Enter in the value editor does not close
     * the dialog; Ctrl+Enter in the editor is the keyboard path to OK.
     */
    protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
        if (id == IDialogConstants.OK_ID) {
            label = DebugMessages.ok;
        }
        if (id == IDialogConstants.CANCEL_ID) {
            label = DebugMessages.cancel;
        }
        return super.createButton(parent, id, label, false);
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(name);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    public boolean isHelpAvailable() {
        return false;
    }

    @Override
    protected Control createDialogArea(Composite parent) {


        getShell().setText(SQLEditorMessages.dialog_sql_param_title);

        final Composite composite = (Composite) super.createDialogArea(parent);
        // The sash stacks the parameter table above the SQL preview; the weights set further down
        // split the height 600 to 400, that is 60% and 40%.
        final SashForm sash = new SashForm(composite, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite paramsComposite = UIUtils.createComposite(sash, 1);
        paramTable = new Table(paramsComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 600;
        gd.heightHint = 300;
        paramTable.setLayoutData(gd);
        paramTable.setHeaderVisible(true);
        paramTable.setLinesVisible(true);

        // Name, type and mode columns sort on a header click; the value column has no sort
        // listener.
        TableColumn nameColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_name);
        nameColumn.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 0));
        nameColumn.setWidth(100);
        TableColumn typeColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_type);
        typeColumn.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 1));
        typeColumn.setWidth(100);
        TableColumn modeColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_mode);
        modeColumn.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 2));
        modeColumn.setWidth(100);
        TableColumn valueColumn = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_value);
        valueColumn.setWidth(200);

        fillParameterList();

        // Traversal is limited to column 3, the value column, and editing is not started by
        // pressing Enter.
        CustomTableEditor tableEditor = new CustomTableEditor(paramTable) {
            {
                firstTraverseIndex = 3;
                lastTraverseIndex = 3;
                this.editOnEnter = false;
            }

            @Override
            protected Control createEditor(Table table, int index, TableItem item) {
                if (index != 3) {
                    return null;
                }
                final DebugInitVar param = (DebugInitVar) item.getData();
                final Text editor = new Text(table, SWT.NONE);
                editor.setText(CommonUtils.notEmpty(param.getDefaultValue()));
                editor.selectAll();
                // Parameters whose type relation kind is x get a read-only editor, so their value
                // cannot be changed here.
                boolean enable = !KingbaseClass.RelKind.x.equals(param.getTypeRelKind());
                editor.setEditable(enable);
                // Ctrl+Enter confirms the dialog
                editor.addTraverseListener(e -> {
                    if (e.detail == SWT.TRAVERSE_RETURN && (e.stateMask & SWT.CTRL) == SWT.CTRL) {
                        // okPressed runs later through the display's async queue, after this key
                        // event has been handled.
                        UIUtils.asyncExec(() -> {
                            okPressed();
                        });
                    }
                });
                // Saves on every keystroke, so the table cell, the parameter, the pending map and
                // the preview follow the editor text without waiting for focus loss.
                editor.addModifyListener(e -> {
                    saveEditorValue(editor, index, item);
                });
                return editor;
            }

            @Override
            protected void saveEditorValue(Control control, int index, TableItem item) {
                DebugInitVar param = (DebugInitVar) item.getData();

                String newValue = ((Text) control).getText();
                item.setText(3, newValue);
                param.setDefaultValue(newValue);

                // Example: with paramID "P1" and parameter "a", the map key is "A" and the
                // registry name is "P1a", which the registry stores under "P1A".
                savedParamValues.put(param.getName().toUpperCase(Locale.ENGLISH), new ParameterInfo(paramID + param.getName(), newValue));

                updateQueryPreview();
            }
        };

        // Deferred until the table is laid out; then the first row is selected and its value
        // editor opened so typing can start at once.
        if (!parameters.isEmpty()) {
            UIUtils.asyncExec(() -> {
                if (paramTable.getItemCount() > 0) {
                    paramTable.select(0);
                    tableEditor.showEditor(paramTable.getItem(0), 3);
                }
            });
        }

        Composite queryComposite = new Composite(sash, SWT.BORDER);
        queryComposite.setLayout(new FillLayout());
        try {
            UIServiceSQL serviceSQL = DBWorkbench.getService(UIServiceSQL.class);
            // Failures here only print a stack trace; the dialog still opens, without a preview
            // panel.
            queryPreviewPanel = serviceSQL.createSQLPanel(UIUtils.getActiveWorkbenchWindow().getActivePage().getActivePart().getSite(), queryComposite, new DataSourceContextProvider(query.getDataSource()), "Query preview", false, query.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        sash.setWeights(new int[]{600, 400});
        // Rebuilds the call text from the seeded values right away, so the preview shows the
        // generated call instead of the query text passed in.
        updateQueryPreview();

        return composite;

    }

    /**
     * Rewrites the query with the generated call and pushes it to the preview asynchronously; the
     * query is changed even when no preview panel exists.
     */
    private void updateQueryPreview() {
        fillQueryParameters();
        UIUtils.asyncExec(() -> DBWorkbench.getService(UIServiceSQL.class).setSQLPanelText(queryPreviewPanel, query.getText()));
    }

    private void fillQueryParameters() {
        String sql = this.getAnonySQL();
        query.setText(sql);
    }

    /**
     * Joins parameter values in list order, inserting each value verbatim with no quoting, and
     * writes ? for an empty value. Example: values 1, empty and 'x' for object s.f give call
     * s.f(1,?,'x');. An empty parameter list gives call s.f();.
     */
    private String getAnonySQL() {
        String sql = "";
        // Empty values become "?" placeholders
        StringBuilder params = new StringBuilder();
        String value;
        for (int i = 0; i < parameters.size(); i++) {
            value = parameters.get(i).getDefaultValue();
            if (i == 0) {
                if ("".equals(value)) {
                    params.append("?");
                } else {
                    params.append(value);
                }
            } else if ("".equals(value)) {
                params.append(",?");
            } else {
                params.append("," + value);
            }
        }
        sql = "call " + this.objectFullQualifiedName + "(" + params + ");";
        return sql;
    }

    private void fillParameterList() {
        // Rows are rebuilt from scratch; each row's data is its DebugInitVar, which the table
        // editor reads back by cast.
        paramTable.removeAll();
        for (DebugInitVar param : parameters) {
            TableItem item = new TableItem(paramTable, SWT.NONE);
            item.setData(param);
            item.setImage(DBeaverIcons.getImage(DBIcon.TREE_ATTRIBUTE));
            item.setText(0, param.getName());
            item.setText(1, param.getDbTypeName());
            item.setText(2, param.getModesType().toString());
            // A null value is shown as an empty cell.
            item.setText(3, param.getDefaultValue() == null ? "" : param.getDefaultValue());
        }
    }


    @Override
    protected void okPressed() {
        // Writes every pending value to the registry and saves the whole file before the dialog
        // closes.
        DebugParameterRegistry registry = DebugParameterRegistry.getInstance();
        for (ParameterInfo param : savedParamValues.values()) {
            registry.setParameter(param.name, param.value);
        }
        registry.save();
        // Text typed directly into the preview wins over the generated call; blank preview text
        // leaves the generated call in place.
        if (queryPreviewPanel != null) {
            String sqlText = DBWorkbench.getService(UIServiceSQL.class).getSQLPanelText(queryPreviewPanel);
            if (StringUtils.isNotBlank(sqlText)) {
                query.setText(sqlText);
            }
        }
        super.okPressed();
    }

    @Override
    protected void cancelPressed() {
        super.cancelPressed();
    }

    /**
     * Makes a header click on column col toggle all checks: if any row is unchecked every row gets
     * checked, otherwise all are unchecked. Rows are then painted blue when all are checked, or
     * else in alternating stripes by row index, gray for even rows and white for odd ones.
     */
    public static void allSelectListener(final Table table, final CheckboxTableViewer checkboxTableViewer, int col) {
        TableColumn tc = table.getColumn(col);

        tc.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {

            }

            public void widgetSelected(SelectionEvent selectionevent) {
                checkboxTableViewer.setSelection(null);
                checkboxTableViewer.setAllChecked(table.getItemCount() != checkboxTableViewer.getCheckedElements().length);
                TableItem[] tableItems = table.getItems();
                for (int i = 0; i < tableItems.length; i++) {
                    if (table.getItemCount() == checkboxTableViewer.getCheckedElements().length) {
                        tableItems[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                        tableItems[i].setBackground(color_blue);
                    } else {
                        tableItems[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                        tableItems[i].setBackground(i % 2 == 0 ? color_gray : color_white);
                        checkboxTableViewer.setSelection(null);
                    }
                }
            }

        });

    }
	
	
}
