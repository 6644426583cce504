/*
 * Checkbox table whose check marks mirror a selected flag on ICTableTreeModel rows, with FIXED
 * rows shown grayed and kept from toggling. Instances come only from newCheckList, which stores
 * the column names and widths before init reads them to create the columns, providers and check
 * listener. User clicks write back to the model through that listener. doSetInput and refresh push
 * model state onto the rows through initCheckboxTableViewer.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public final class CCheckboxTableViewer extends CheckboxTableViewer {

    /**
     * Private so that construction goes through newCheckList; a viewer built without init would
     * have no columns, providers or check listener.
     */
    private CCheckboxTableViewer(final Table table) {
        super(table);
    }

    private void init() {
        final Table table = this.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        final TableLayout layout = new TableLayout();
        for (int i = 0; i < this.getCOLUMNNAMEs().length; i++) {
            final TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(this.getCOLUMNNAMEs()[i]);
            ColumnWeightData weightData = null;
            // Same rule as the basic table: widths are used only when there is one per name, else
            // weight 10 for the first column and 30 for each other, here without a minimum width.
            if (this.getCOLUMNWIDTHs().length == this.getCOLUMNNAMEs().length) {
                // 设置列宽度
                weightData = new ColumnWeightData(this.getCOLUMNWIDTHs()[i], true);
            } else {
                // 默认列宽度
                if (i == 0) {
                    weightData = new ColumnWeightData(10, true);
                } else {
                    weightData = new ColumnWeightData(30, true);
                }
            }
            layout.addColumnData(weightData);
        }
        table.setLayout(layout);
        this.setContentProvider(new CTreeStruredContentProvider());
        this.setLabelProvider(new CTableTreeLabelProvider());
        // The modifier and setColumnProperties share the same names array, so property strings
        // resolve back to the right column index.
        this.setCellModifier(new CTableTreeCellModifier(this, this.getCOLUMNNAMEs()));
        this.setColumnProperties(this.getCOLUMNNAMEs());
        this.addCheckStateListener(new ICheckStateListener() {

            @Override
            public void checkStateChanged(final CheckStateChangedEvent event) {
                final Object data = event.getElement();
                final boolean check = event.getChecked();
                // Rows whose element is not an ICTableTreeModel are ignored.
                if (!(data instanceof ICTableTreeModel)) {
                    return;
                }
                final ICTableTreeModel currentModel = (ICTableTreeModel) data;
                // items with status 4 cannot be toggled; revert the check state
                if (currentModel.getStatus() == INodeStatus.FIXED) {
                    // For a FIXED row the click is undone on the widget only and the model keeps
                    // its old value; other rows store the new state in the model.
                    final TableItem item = CCheckboxTableViewer.this.getTableItem(currentModel);
                    if (item != null) {
                        item.setChecked(!check);
                    }
                    return;
                }
                currentModel.setSelected(check);
            }
        });
    }

    /**
     * Linear scan comparing row data by identity, so an equal but distinct model object does not
     * match; returns null when the model has no row.
     */
    private TableItem getTableItem(final ICTableTreeModel model) {
        final TableItem[] items = this.getTable().getItems();
        for (int i = 0; i < items.length; i++) {
            final TableItem current = items[i];
            if (current.getData() == model) {
                return current;
            }
        }
        return null;
    }

    private void setItemColor(final TableItem item) {
        // 设置禁用的颜色
        final Object child = item.getData();
        // Assumes the row holds an ICTableTreeModel; the cast throws otherwise, so callers check
        // the data first.
        final ICTableTreeModel childModel = (ICTableTreeModel) child;
        final int status = childModel.getStatus();
        item.setForeground(INodeStatus.Status.getStatusColor(status));
    }

    private void initCheckboxTableViewer() {
        final Table table = this.getTable();
        for (int i = 0; i < table.getItemCount(); i++) {
            final TableItem item = table.getItem(i);
            final Object itemData = item.getData();
            // Stops at the first row whose data is not an ICTableTreeModel, so rows after it keep
            // their previous check, gray and colour state.
            if ((itemData == null)
                    || !(itemData instanceof ICTableTreeModel)) {
                return;
            }
            final ICTableTreeModel itemModel = (ICTableTreeModel) itemData;
            final boolean selected = itemModel.getSelected();
            final boolean fixed = (itemModel.getStatus() == INodeStatus.FIXED);
            // FIXED rows are grayed, but the check mark still follows the model's selected flag.
            item.setGrayed(fixed);
            item.setChecked(selected);
            this.setItemColor(item);
        }
    }


    @Override
    public void refresh() {
        // Widget states are synced after the refresh, so rows it adds or updates get them too.
        super.refresh();
        initCheckboxTableViewer();
    }

    public void doSetInput(final Object input) {
        // Syncs check, gray and colour state right after the input is set, so rows match their
        // models from the start.
        super.setInput(input);
        this.initCheckboxTableViewer();
    }

    /**
     * Empty until newCheckList sets it; the getter returns this array itself, not a copy.
     */
    private int[] COLUMNWIDTHs = new int[0];

    public int[] getCOLUMNWIDTHs() {
        return this.COLUMNWIDTHs;
    }

    /**
     * Empty until newCheckList sets it; init reads it for column count, titles and column
     * properties.
     */
    private String[] COLUMNNAMEs = new String[0];

    public String[] getCOLUMNNAMEs() {
        return this.COLUMNNAMEs;
    }

    private void setCOLUMNNAMEs(final String[] columnnames) {
        this.COLUMNNAMEs = columnnames;
    }

    private void setCOLUMNWIDTHs(final int[] columnwidths) {
        this.COLUMNWIDTHs = columnwidths;
    }

    public static CCheckboxTableViewer newCheckList(final Composite parent,
            final String[] columnnames) {
        // With no widths given, every column gets the default weights.
        return newCheckList(parent, columnnames, new int[0]);
    }

    public static CCheckboxTableViewer newCheckList(final Composite parent,
            final String[] columnnames, final int[] columnwidths) {
        // The table always has check boxes, full-row selection and a border. The names and widths
        // must be stored before init runs, because init reads them.
        final Table table = new Table(parent, (SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER));
        final CCheckboxTableViewer viewer = new CCheckboxTableViewer(table);
        viewer.setCOLUMNNAMEs(columnnames);
        viewer.setCOLUMNWIDTHs(columnwidths);
        viewer.init();
        return viewer;
    }
}
