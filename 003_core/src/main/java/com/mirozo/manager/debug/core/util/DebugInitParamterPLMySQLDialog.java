/*
 * Builds a resizable dialog where the user sets values for a routine's debug parameters and sees a
 * live SQL preview with those values filled in. The constructor seeds each parameter's value.
 * createDialogArea builds a table whose value column is editable. Each edit updates the shared
 * DebugInitVar, records the value in a static map and rebuilds the preview from an untouched copy
 * of the original query. okPressed writes every recorded value to DebugParameterRegistry and saves
 * it. Callers read getListVar and getAnonymousBlock afterwards; a static helper toggles all
 * checkboxes in a checkbox table.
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

public class DebugInitParamterPLMySQLDialog extends StatusDialog {
	/**
	 * Row background colours used only by allSelectListener: gray for even rows, white for odd
	 * rows, blue when every row is checked.
	 */
	static final Color color_gray = new Color(Display.getCurrent(), new RGB(233, 237, 243));
	static final Color color_white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	static final Color color_blue = new Color(Display.getCurrent(), new RGB(191, 207, 224));
	private Shell shell;
	private String name;

	
	private SQLQuery query;
	private SQLQuery queryCopy;
	/**
	 * The caller's list, changed in place as values are edited, so getListVar returns the same
	 * objects with their updated default values.
	 */
	private List<DebugInitVar> parameters ;

	public List<DebugInitVar> getListVar() {
		return parameters;
	}
	
	
	/**
	 * Returns the text last built by updateQueryPreview, so it depends on createDialogArea having
	 * run, because queryCopy is first assigned there.
	 */
	public String getAnonymousBlock() {
		return queryCopy.getText();
	}

	/**
	 * Prefix joined to a parameter name to form its key in DebugParameterRegistry.
	 */
	private String paramID="";
	
	
	
	
	@SuppressWarnings("unused")
	private final Map<String, List<DebugInitVar>> dupParameters = new HashMap<String, List<DebugInitVar>>();
 
	/**
	 * Static, so it is shared by every dialog instance and kept across dialogs; it is keyed by the
	 * upper-cased name, so names differing only by case share one entry, and okPressed writes all
	 * entries, including those from earlier dialogs.
	 */
	private static Map<String, ParameterInfo> savedParamValues = new HashMap<String, ParameterInfo>();

	private Table paramTable;

	/**
	 * Handle from createSQLPanel; it stays null if creating the panel throws.
	 */
	private Object queryPreviewPanel;

	private String[] escapeChar;

	private String objectFullQualifiedName;
	
	private String objectExecuteKeyWord;
	
	/**
	 * Holds the argument list from the last fillQueryParameters run: the placeholder list, or the
	 * real values when PLMYSQLUtil returns them.
	 */
	private String preVar="";

	public DebugInitParamterPLMySQLDialog(Shell parentShell, String name, String objectFullQualifiedName, String objectExecuteKeyWord, List<DebugInitVar> listVar, SQLQuery sqlStatement, String paramID, String[] escapeCharacter) {
		super(parentShell);
		this.shell = parentShell;
		this.name = name;
		this.parameters = listVar;
		this.query = sqlStatement;
		this.paramID = paramID;
		this.escapeChar = escapeCharacter;
		this.objectFullQualifiedName = objectFullQualifiedName;
		this.objectExecuteKeyWord = objectExecuteKeyWord;
		shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		DebugParameterRegistry parameterRegistry = DebugParameterRegistry.getInstance();

		// Only parameters with no value yet are seeded. The value comes first from getData when
		// that is not an empty string, then from the registry entry for paramID plus name, then
		// the literal NULL. For example, data "" with a registry value abc gives abc.
		for(DebugInitVar var : parameters){
			if(var.getDefaultValue() == null){
				ParameterInfo parameterInfo = parameterRegistry.getParameter(paramID + var.getName());
				if ((!"".equals(var.getData()))) {
					var.setDefaultValue(var.getData().toString());
				} else if (parameterInfo != null) {
					var.setDefaultValue(parameterInfo.value);
				} else {
					var.setDefaultValue("NULL");
				}
			}
		}
	}

	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		// Passing false makes neither button the default, so a plain Enter does not close the
		// dialog; Ctrl+Enter in the value editor does it instead.
		if (id == IDialogConstants.OK_ID)
			label = DebugMessages.ok;
		if (id == IDialogConstants.CANCEL_ID)
			label = DebugMessages.cancel;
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
	protected Control createDialogArea(Composite parentComposite) {
		// Replaces the title set from name in configureShell, because this runs later.
		getShell().setText(SQLEditorMessages.dialog_sql_param_title);
		Composite dialogPane = (Composite) super.createDialogArea(parentComposite);

		SashForm sashForm = new SashForm(dialogPane, SWT.VERTICAL);
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Parameters
		Composite paramsComposite = UIUtils.createComposite(sashForm, 1);
		paramTable = new Table(paramsComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData paramGD = new GridData(GridData.FILL_BOTH);
		paramGD.widthHint = 600;
		paramGD.heightHint = 300;
		paramTable.setLayoutData(paramGD);
		paramTable.setHeaderVisible(true);
		paramTable.setLinesVisible(true);

		TableColumn colName = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_name);
		// Only the first three columns sort; the value column has no sort listener.
		colName.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 0));
		colName.setWidth(100);

		TableColumn  colType = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_type);
		colType.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 1));
		colType.setWidth(100);

		TableColumn colMode  = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_mode);
		colMode.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 2));
		colMode.setWidth(100);

		TableColumn colValue = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_value);
		colValue.setWidth(200);

		fillParameterList();

		
		CustomTableEditor editor = new CustomTableEditor(paramTable) {
			{
				// Limits editing and Tab traversal to column 3, the value column.
				this.firstTraverseIndex = 3;
				this.lastTraverseIndex = 3;
				this.editOnEnter = false;
			}

			@Override
			protected Control createEditor(final Table table, final int index, TableItem item) {
				if (index != 3) {
					return null;
				}
				final DebugInitVar parameter = (DebugInitVar) item.getData();
				final Text editor = new Text(table, SWT.NONE);
				editor.setText(CommonUtils.notEmpty(parameter.getDefaultValue()));
				editor.selectAll();
				editor.addTraverseListener(e -> {
					// Ctrl+Enter confirms the dialog
					if (e.detail == SWT.TRAVERSE_RETURN && (e.stateMask & SWT.CTRL) == SWT.CTRL) {
						UIUtils.asyncExec(DebugInitParamterPLMySQLDialog.this::okPressed);
					}
				});
				// Saves on every keystroke, so the model, the static map and the preview all
				// follow the text as it is typed.
				editor.addModifyListener(e -> saveEditorValue(editor, index, item));

				return editor;
			}

			@Override
			protected void saveEditorValue(Control control, int index, TableItem item) {
				final DebugInitVar parameter = (DebugInitVar) item.getData();
				Text editor = (Text) control;
				String newValue = editor.getText();
				// The default value is non-null here because the constructor seeds every
				// parameter; an unchanged value skips the preview rebuild.
				if (parameter.getDefaultValue().equals(newValue)) {
					return;
				}

				item.setText(3, newValue);
				parameter.setDefaultValue(newValue);

				// Only recorded here; it reaches the registry in okPressed, so values edited
				// before Cancel are not saved then, but a later OK in any dialog writes them.
				DebugInitParamterPLMySQLDialog.savedParamValues.put(parameter.getName().toUpperCase(Locale.ENGLISH),
						new ParameterInfo(paramID + parameter.getName(), newValue));
				// Update query preview
				updateQueryPreview();
			}

		};
		if (!parameters.isEmpty()) {
			// Deferred so the editor opens after the table has items and layout; the item count is
			// checked again when it runs.
			UIUtils.asyncExec(() -> {
				if (paramTable.getItemCount() > 0) {
					paramTable.select(0);
					editor.showEditor(paramTable.getItem(0), 3);
				}
			});
		}

		// Query
		{
			Composite statementComposite = new Composite(sashForm, SWT.BORDER);
			FillLayout fl = new FillLayout();
			statementComposite.setLayout(fl);

			// On failure the stack trace is printed and the dialog still opens without a preview
			// panel.
			try {
				String panelTitle = "Query preview";
				queryPreviewPanel = DBWorkbench.getService(UIServiceSQL.class).createSQLPanel(
						UIUtils.getActiveWorkbenchWindow().getActivePage().getActivePart().getSite(),
						statementComposite, new DataSourceContextProvider(query.getDataSource()), panelTitle, false,
						query.getText());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Splits the sash 60/40 between the parameter table and the preview.
		sashForm.setWeights(new int[] { 600, 400 });
		updateQueryPreview();

		return dialogPane;
	}

	private void updateQueryPreview() {
		// Starts again from the original query each time, so repeated edits never stack
		// substitutions; query itself is never changed.
		queryCopy = new SQLQuery(query.getDataSource(), query.getText(), query);
		List<DebugInitVar> setParams = new ArrayList<>(parameters);
		this.fillQueryParameters(queryCopy, setParams);
		UIUtils.syncExec(() -> DBWorkbench.getService(UIServiceSQL.class)
				.setSQLPanelText(queryPreviewPanel, queryCopy.getText()));
	}

	/**
	 * Runs two passes of literal text replacement. Each SET name = NULL; becomes SET name =
	 * value;. Then the call text objectFullQualifiedName(placeholders) becomes
	 * objectFullQualifiedName(values). For example, params a (IN) and b (OUT) give the
	 * placeholders NULL,<escaped b>.
	 */
	private void fillQueryParameters(SQLQuery sqlStatement, List<DebugInitVar> params) {
		// Reads queryCopy, which the caller has just reset to the original text.
		String query = this.getAnonymousBlock();
		StringBuilder unfilledArgs = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			DebugInitVar debugInitVar = params.get(i);
			if (i > 0) {
				unfilledArgs.append(",");
			}
			// IN parameters appear as NULL in the placeholder call, and any other mode appears as
			// its escaped name, matching how the original block is expected to be written.
			if(!"in".equalsIgnoreCase(debugInitVar.getModesType().toString())){
				unfilledArgs.append(StringUtil.escapeStringNew(debugInitVar.getName(), escapeChar, true));
			}else{
				unfilledArgs.append("NULL");
			}
			if(debugInitVar.getDefaultValue() != null){
				String dirtyString = "SET " + StringUtil.escapeStringNew(params.get(i).getName(), escapeChar, true) + " = NULL;";
				String cleanString = "SET " + StringUtil.escapeStringNew(params.get(i).getName(), escapeChar, true) + " = " + params.get(i).getDefaultValue() + ";";
				// Pattern.quote and quoteReplacement make both sides literal, so values containing
				// $ or backslash are inserted as typed.
				query = query.replaceAll(Pattern.quote(dirtyString), Matcher.quoteReplacement(cleanString));
			}
		}
		preVar = unfilledArgs.toString();
		String paramValues = PLMYSQLUtil.getParameterValuesString(params, escapeChar);
		// Returning here leaves sqlStatement unchanged, so the SET replacements already made in
		// the local string are dropped as well.
		if (paramValues == null) {
			return;
		}
		String dirtyString  = objectFullQualifiedName + "(" + preVar + ")";
		String cleanString = objectFullQualifiedName + "(" + paramValues + ")";
		preVar = paramValues.toString();
		query = query.replaceAll(Pattern.quote(dirtyString), Matcher.quoteReplacement(cleanString));
		sqlStatement.setText(query);
	}

	private void fillParameterList() {
		// Cleared first so a second call does not duplicate rows.
		paramTable.removeAll();
		for (DebugInitVar param : parameters) {
			TableItem item = new TableItem(paramTable, SWT.NONE);
			item.setData(param);
			item.setImage(DBeaverIcons.getImage(DBIcon.TREE_ATTRIBUTE));

			item.setText(0, StringUtil.escapeStringNew(param.getName(), escapeChar, true));
			item.setText(1, param.getDbTypeName());
			item.setText(2, param.getModesType().toString());
			// Each row keeps its DebugInitVar as data, which the table editor reads back when a
			// value is edited.
			item.setText(3, param.getDefaultValue() == null ? "" : param.getDefaultValue()); // $NON-NLS-1$
		}
	}

	@Override
	protected void okPressed() {
		// Pushes every recorded value to the shared registry and saves it before the dialog
		// closes.
		DebugParameterRegistry parameterRegistry = DebugParameterRegistry.getInstance();
		for (ParameterInfo param : savedParamValues.values()) {
			parameterRegistry.setParameter(param.name, param.value);
		}
		parameterRegistry.save();

		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}
	
	/**
	 * 实现全选或全不选。
	 * 
	 * @param table
	 * @param viewer Checkbox
	 */
	public static void allSelectListener(final Table table, final CheckboxTableViewer viewer,int columnIndex) {
		/**
		 * 表格选择框点击一次实现全选
		 */
		TableColumn column = table.getColumn(columnIndex);
		// Each header click flips the check state: if every row is checked, all are unchecked,
		// otherwise all are checked. For example, with 3 rows and 2 checked, all 3 become checked.
		column.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// 事件,全选,全不选
				viewer.setSelection(null);

				// The selection is cleared first so row highlighting does not hide the colours set
				// below.
				if (table.getItemCount() == viewer.getCheckedElements().length) {
					viewer.setAllChecked(false);
				} else {
					viewer.setAllChecked(true);
				}
				/**
				 * 点击一次后将表格行颜色变换
				 */
				TableItem[] items = table.getItems();
				for (int i = 0; i < items.length; i++) {
					// Counts again after the toggle. With all rows checked every row turns blue;
					// otherwise rows alternate by index, so row 0 is gray and row 1 is white.
					if (table.getItemCount() == viewer.getCheckedElements().length) {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground(color_blue);
					} else {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground(i % 2 == 0 ? color_gray
								: color_white);
						viewer.setSelection(null);// 取消选择
					}
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

	}
}
