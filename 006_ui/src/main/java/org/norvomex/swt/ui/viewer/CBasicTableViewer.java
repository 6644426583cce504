/*
 * Table viewer that builds its columns from parallel arrays of names and weights and binds its
 * rows to a container model. The Composite constructors create the Table and delegate to the Table
 * constructor. That constructor lays out the columns, installs the shared label, content and
 * cell-modifier providers, and sets the input last. The two constructors that take only a style
 * skip columns and input entirely.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.norvomex.swt.ui.model.IContainerModel;

public class CBasicTableViewer extends TableViewer {

    public CBasicTableViewer(final Composite parent, final IContainerModel container,
            final String[] columnnames, final int[] columnwidths) {
        this(new Table(parent, (SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER)), container, columnnames, columnwidths);
    }

    public CBasicTableViewer(final Composite parent, final IContainerModel container,
            final String[] columnnames, final int[] columnwidths, final int style) {
        this(
                new Table(
                        parent, (SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER) | style),
                container, columnnames, columnwidths);
    }

    public CBasicTableViewer(final Table table, final IContainerModel container,
            final String[] columnnames, final int[] columnwidths) {
        // Without an explicit minimum, each column is kept at least 20 pixels wide.
        this(table, container, columnnames, columnwidths, 20);
    }

    public CBasicTableViewer(final Table table, final IContainerModel container,
            final String[] columnnames, final int[] columnwidths, int minimumWidth) {
        super(table);
        final Composite parent = table.getParent();

        // Fill-both layout data is attached only when the parent uses GridLayout; other layouts
        // are left alone.
        if (parent.getLayout() instanceof GridLayout) {
            final GridData griddata = new GridData(GridData.FILL_BOTH);
            table.setLayoutData(griddata);
        }


        final TableLayout layout = new TableLayout();
        // Non-positive minimums fall back to 20.
        if (minimumWidth <= 0) {
            minimumWidth = 20;
        }
        for (int i = 0; i < columnnames.length; i++) {
            final TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(columnnames[i]);
            ColumnWeightData weightData = null;
            // Widths are used only when there is exactly one per name; otherwise the first column
            // gets weight 10 and each other column 30. With three names and no widths that gives
            // 10, 30, 30: the first column takes 10/70 of the width and each other 30/70, none
            // narrower than minimumWidth. Both arrays must be non-null.
            if (columnwidths.length == columnnames.length) {
                // 设置列宽度
                weightData = new ColumnWeightData(columnwidths[i], minimumWidth, true);
            } else {
                // 默认列宽度
                if (i == 0) {
                    weightData = new ColumnWeightData(10, minimumWidth, true);
                } else {
                    weightData = new ColumnWeightData(30, minimumWidth, true);
                }
            }
            layout.addColumnData(weightData);
        }
        table.setLayout(layout);
        this.setUseHashlookup(true);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // The column properties are the names themselves, which CTableTreeCellModifier matches
        // against to find a column index.
        this.setColumnProperties(columnnames);
        this.setLabelProvider(new CTableTreeLabelProvider());
        this.setContentProvider(new CTreeStruredContentProvider());
        this.setCellModifier(new CTableTreeCellModifier(this, columnnames));
        // The input is set after the providers because the viewer needs the content provider to
        // turn the container into rows.
        this.setInput(container);
    }

    public CBasicTableViewer(final Composite parent, final String[] columnnames,
            final int[] columnwidths) {
        this(parent, null, columnnames, columnwidths);
    }

    public CBasicTableViewer(final Composite parent, final int style) {
        // Builds a bare table with both scrollbars and no columns or input; the caller supplies
        // those.
        super(parent, (SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER) | style);
        this.setLabelProvider(new CTableTreeLabelProvider());
        this.setContentProvider(new CTreeStruredContentProvider());
    }

    public CBasicTableViewer(final Composite parent) {
        // Defaults to single selection.
        this(parent, SWT.SINGLE);
    }
}
