/*
 * Collects values for a debug target's parameters in a dialog and builds the runnable SQL text
 * from them. The constructor gives each parameter without a value a starting value, taken from its
 * own data, then from the shared registry, then the literal NULL. createDialogArea builds an
 * editable parameter table above a SQL preview panel. Every edit in the value column updates the
 * parameter, records it in a static map and regenerates the preview from the untouched original
 * query. okPressed writes the recorded values to the registry and takes the preview text as the
 * final block, which callers read through getListVar and getAnonymousBlock.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.DebugInitVar;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseClass;
import com.mirozo.manager.model.KingbaseFunction;
import com.mirozo.manager.model.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class DebugInitParamterPLMSSQLDialog extends StatusDialog {
	// 灰色
	static final Color color_gray = new Color(Display.getCurrent(), new RGB(233, 237, 243));
	// 白色
	static final Color color_white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	// 蓝色即全选色
	static final Color color_blue = new Color(Display.getCurrent(), new RGB(191, 207, 224));

	private Shell shell;
	private String name;
	private SQLQuery query;
	/**
	 * Rebuilt from query on every preview update, so getAnonymousBlock only works once
	 * createDialogArea has run.
	 */
	private SQLQuery queryCopy;
	private List<DebugInitVar> parameters;
	
	public List<DebugInitVar> getListVar() {
		return parameters;
	}

	/**
	 * After OK this is the preview panel's text when that text is not blank, otherwise the last
	 * generated substitution.
	 */
	public String getAnonymousBlock() {
		return queryCopy.getText();
	}

	private String paramID = "";
	/**
	 * Static, so it is shared by every dialog instance and survives cancel; each okPressed writes
	 * every entry, including ones left by earlier dialogs. The key is the parameter name
	 * upper-cased with the English locale, so names differing only in case share one entry.
	 */
	private static Map<String, ParameterInfo> savedParamValues = new HashMap<>();

	private Table paramTable;
	private Object queryPreviewPanel;
	private IKingbaseDebugObject debugObj;
	private String objectFullQualifiedName;

	/**
	 * Argument list used by the table-valued substitution, reset to the NULL list at the start of
	 * every such update.
	 */
	private String preVar = "";
	private String[] escapeChar;

	public DebugInitParamterPLMSSQLDialog(Shell parentShell, String name, List<DebugInitVar> listVar, SQLQuery sqlStatement, String paramID, IKingbaseDebugObject debugObj, String objectFullQualifiedName, String[] escapeChar) {
		super(parentShell);
		
		this.shell = parentShell;
		this.name = name;
		// Kept by reference, so values set here and in the editor are visible to whoever passed
		// the list in.
		this.parameters = listVar;  
		this.query = sqlStatement;
		this.paramID = paramID;
		this.debugObj = debugObj;
		this.objectFullQualifiedName = objectFullQualifiedName;
		this.escapeChar = escapeChar;

		shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		DebugParameterRegistry registry = DebugParameterRegistry.getInstance();
		// Only parameters with no value yet are seeded: non-empty data wins, then the registry
		// entry under paramID plus name (paramID "p1" and name "x" give key "p1x"), else the text
		// NULL.
		for (DebugInitVar param : this.parameters) {
			if (param.getDefaultValue() == null) {
				ParameterInfo paramInfo = registry.getParameter(paramID + param.getName());
				if (!"".equals(param.getData())) {
					param.setDefaultValue(param.getData().toString());
				}else if (paramInfo != null) {
					param.setDefaultValue(paramInfo.value);
				} else {
					param.setDefaultValue("NULL");
				}
			}
		}
	}

	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		if (id == IDialogConstants.OK_ID) {
			label = DebugMessages.ok;
		}
		if (id == IDialogConstants.CANCEL_ID) {
			label = DebugMessages.cancel;
		}
		// No button becomes the shell default, so a plain Enter in the value editor does not close
		// the dialog; Ctrl+Enter is handled in the editor instead.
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
	protected Control createDialogArea(Composite parent) {
		// Replaces the title that configureShell set from name.
		getShell().setText(SQLEditorMessages.dialog_sql_param_title);
		Composite composite = (Composite) super.createDialogArea(parent);
		
		SashForm sash = new SashForm(composite, SWT.VERTICAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite paramsComposite = UIUtils.createComposite(sash, 1);

		paramTable = new Table(paramsComposite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 600;
		gd.heightHint = 300;
		paramTable.setLayoutData(gd);
		paramTable.setHeaderVisible(true);
		paramTable.setLinesVisible(true);
		
		// Only the first three columns get sort listeners; the value column at index 3 is not
		// sortable.
		TableColumn name = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_name);
		name.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 0));
		name.setWidth(100);

		TableColumn type = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_type);
		type.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 1));
		type.setWidth(100);

		TableColumn mode = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_mode);
		mode.addListener(SWT.Selection, new TableColumnSortListener(paramTable, 2));
		mode.setWidth(100);

		TableColumn column = UIUtils.createTableColumn(paramTable, SWT.LEFT, DebugMessages.parame_value);
		column.setWidth(200);

		// Rows must exist before the editor is attached, because the editor reads each row's
		// DebugInitVar from item data.
		fillParameterList();

		CustomTableEditor editor = new CustomTableEditor(paramTable) {
			{
				// Keyboard traversal stays within the value column, and editing opens on click
				// rather than on Enter.
				this.firstTraverseIndex = 3;
				this.lastTraverseIndex = 3;
				this.editOnEnter = false;
			}

			@Override
			protected Control createEditor(final Table table, int index, TableItem item) {
				// Only the value column gets an editor.
				if (index != 3) {
					return null;
				}

				final DebugInitVar param = (DebugInitVar) item.getData();
				final Text editor = new Text(table, SWT.NONE);
				editor.setText(CommonUtils.notEmpty(param.getDefaultValue()));
				editor.selectAll();
				// The editor is read-only when the parameter's type rel kind equals
				// KingbaseClass.RelKind.x.
				editor.setEditable(!KingbaseClass.RelKind.x.equals(param.getTypeRelKind()));

				editor.addTraverseListener(event -> {
					// Ctrl+Enter 确认对话框
					if (event.detail == SWT.TRAVERSE_RETURN && (event.stateMask & SWT.CTRL) == SWT.CTRL) {
						// 异步执行 okPressed 方法
						UIUtils.asyncExec(DebugInitParamterPLMSSQLDialog.this::okPressed);
					}
				});

				// Runs on every keystroke, so the preview is regenerated per character typed.
				editor.addModifyListener(event -> {
					// 保存编辑器中的值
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

				// Stores the registry key (paramID plus the original-case name) beside the value,
				// so okPressed can persist it without knowing paramID.
				savedParamValues.put(param.getName().toUpperCase(Locale.ENGLISH), new ParameterInfo(paramID + param.getName(), newValue));
				updateQueryPreview(); // 更新查询预览
			}
		};

		if (!parameters.isEmpty()) {
			// Deferred so the editor opens on the first row after the dialog is laid out; the item
			// count is checked again because the table may have changed by then.
			UIUtils.asyncExec(() -> {
				if (paramTable.getItemCount() > 0) {
					paramTable.select(0);
					editor.showEditor(paramTable.getItem(0), 3);
				}
			});
		}

		Composite queryComposite = new Composite(sash, SWT.BORDER);
		queryComposite.setLayout(new FillLayout());

		try {
			// If the panel cannot be created, queryPreviewPanel stays null and okPressed skips
			// reading the preview text.
			queryPreviewPanel = DBWorkbench.getService(UIServiceSQL.class).createSQLPanel(
					UIUtils.getActiveWorkbenchWindow().getActivePage().getActivePart().getSite(), queryComposite,
					new DataSourceContextProvider(query.getDataSource()), "Query preview", false, query.getText());
		} catch (Exception e) {
			e.printStackTrace();
		}

		sash.setWeights(new int[] {600, 400});

		updateQueryPreview(); // 更新查询预览

		return composite;
	}

	private void updateQueryPreview() {
		// Starting from the original query each time keeps earlier substitutions from compounding.
		this.queryCopy = new SQLQuery(query.getDataSource(), query.getText(), query);
		List<DebugInitVar> setParams = new ArrayList<>(parameters);

		KingbaseFunction kingbaseFunction = null;
		if (debugObj != null) {
			if (debugObj instanceof KingbaseFunction) {
				kingbaseFunction = (KingbaseFunction) debugObj;
			}
		}
		
		// Functions whose prokind is "m" go through the call-argument substitution; all other
		// objects use the name = NULL replacement.
		if (kingbaseFunction != null && "m".equalsIgnoreCase(kingbaseFunction.getProkind())) {
			fillQueryParametersForTableValuedFunction(queryCopy, setParams);
		} else {
			fillQueryParameters(queryCopy, setParams);
		}

		UIUtils.asyncExec(() -> DBWorkbench.getService(UIServiceSQL.class).setSQLPanelText(queryPreviewPanel, queryCopy.getText()));
	}

	/**
	 * For each parameter whose value is set and is not the text NULL, every literal occurrence of
	 * "<escaped name> = NULL" becomes "<escaped name> = <value>". For example, if the escaped name
	 * is E and the value is 5, "E = NULL" turns into "E = 5". The value is inserted unquoted, and
	 * quote/quoteReplacement stop regex characters or $ in the name or value from being
	 * interpreted.
	 */
	private void fillQueryParameters(SQLQuery sqlStatement, List<DebugInitVar> params) {
		String query = sqlStatement.getText();

		for (int i = 0; i < params.size(); i++) {
			if (params.get(i).getDefaultValue() != null && !"NULL".equals(params.get(i).getDefaultValue().toString())) {
				String regex = Pattern.quote(StringUtil.escapeStringNew(params.get(i).getName(), escapeChar, true) + " = NULL");
				String replacement = Matcher.quoteReplacement(StringUtil.escapeStringNew(params.get(i).getName(), escapeChar, true) + " = " + params.get(i).getDefaultValue());
				query = query.replaceAll(regex, replacement);
			}
		}

		sqlStatement.setText(query);
	}

	private void fillQueryParametersForTableValuedFunction(SQLQuery sqlStatement, List<DebugInitVar> params) {
		// Reads queryCopy, which is the same object as sqlStatement here, so it sees the freshly
		// copied original text.
		String query = getAnonymousBlock();
		StringBuilder unfilledArgs = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			// Builds one NULL per parameter whose mode is not "table". Modes in, table and out
			// give "NULL,NULL".
			if (!"table".equalsIgnoreCase(params.get(i).getModesType().toString())) {
				if (unfilledArgs.length() > 0) {
					unfilledArgs.append(",");
				}
				unfilledArgs.append("NULL");
			}
		}

		preVar = unfilledArgs.toString();


		String parameterValues = PLMSSQLUtil.getParameterValuesString(params);
		// When no value string can be produced, the copied text is left unchanged.
		if (parameterValues == null) {
			return;
		}

		// Substitution only happens if the query contains exactly "<qualified name>(NULL,...)"
		// with that NULL count and no spaces.
		String regex = Pattern.quote(objectFullQualifiedName + "(" + preVar + ")");
		String replacement = Matcher.quoteReplacement(objectFullQualifiedName + "(" + parameterValues + ")");

		preVar = parameterValues.toString();
		query = query.replaceAll(regex, replacement);

		sqlStatement.setText(query);
	}

	private void fillParameterList() {
		paramTable.removeAll();
		for (DebugInitVar param : parameters) {
			TableItem item = new TableItem(paramTable, SWT.NONE);
			item.setData(param);
			item.setImage(DBeaverIcons.getImage(DBIcon.TREE_ATTRIBUTE));
			item.setText(0, param.getName());
			item.setText(1, param.getDbTypeName());
			item.setText(2, param.getModesType().toString());
			// A null value shows as an empty cell.
			item.setText(3, param.getDefaultValue() == null ? "" : param.getDefaultValue());
		}
	}

	@Override
	protected void okPressed() {
		// Persists every recorded value before closing, then saves the registry once.
		DebugParameterRegistry registry = DebugParameterRegistry.getInstance();

		for (ParameterInfo param : savedParamValues.values()) {
			registry.setParameter(param.name, param.value);
		}
		registry.save();

		if (queryPreviewPanel != null) {
			String sqlText = DBWorkbench.getService(UIServiceSQL.class).getSQLPanelText(queryPreviewPanel);
			// Hand edits made directly in the preview panel override the generated text, unless
			// the panel is empty or whitespace only.
			if (StringUtils.isNotBlank(sqlText)) {
				queryCopy.setText(sqlText);
			}
		}

		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		// Nothing is persisted on cancel, but values already recorded in the static map stay there
		// for a later OK.
		super.cancelPressed();
	}

	/***
	 * 此方法是列标题的监听事件,1.在这里实现表头点击全选
	 * 
	 * @param table
	 */
	public static void allSelectListener(final Table table, final CheckboxTableViewer viewer, int index) {
		// Clicking the column header checks every row unless all rows are already checked, in
		// which case it clears them all. After the toggle, fully checked tables get the blue
		// background on every row. Otherwise rows alternate gray and white by index, with even
		// rows gray. With four rows and two checked, one click makes all blue, and a second click
		// leaves rows 0 and 2 gray and rows 1 and 3 white.
		final TableColumn column = table.getColumn(index);
		column.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {

			}
			public void widgetSelected(SelectionEvent event) {
				viewer.setSelection(null);
				viewer.setAllChecked(table.getItemCount() != viewer.getCheckedElements().length ? true : false);
				TableItem[] items = table.getItems();
				for (int i = 0; i < items.length; i++) {
					if (table.getItemCount() == viewer.getCheckedElements().length) {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground(color_blue);
					}
					else {
						items[i].setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
						items[i].setBackground(i % 2 == 0 ? color_gray : color_white);
						viewer.setSelection(null);
					}
				}
			}
		});
	}
}
