// Stand-in for the host workbench's API: in-place cell editing of a table. A click on a cell (or Enter, if
// editOnEnter) opens the editor that createEditor makes for it; Tab and Shift+Tab move the editor through
// the columns firstTraverseIndex..lastTraverseIndex and on to the next or previous row; Enter and Escape
// close it.
package org.jkiss.dbeaver.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public abstract class CustomTableEditor {

    private final Table table;
    private final TableEditor tableEditor;
    private Control editor;
    protected int firstTraverseIndex = -1;
    protected int lastTraverseIndex = -1;
    protected boolean editOnEnter = true;

    public CustomTableEditor(Table table) {
        this.table = table;
        this.tableEditor = new TableEditor(table);
        tableEditor.horizontalAlignment = SWT.LEFT;
        tableEditor.grabHorizontal = true;
        tableEditor.grabVertical = true;
        table.addListener(SWT.MouseDown, this::onMouseDown);
        table.addListener(SWT.KeyDown, e -> {
            if (editOnEnter && e.keyCode == SWT.CR && table.getSelectionCount() == 1) {
                showEditor(table.getSelection()[0], Math.max(firstTraverseIndex, 0));
            }
        });
    }

    protected abstract Control createEditor(Table table, int index, TableItem item);

    protected abstract void saveEditorValue(Control control, int index, TableItem item);

    public void showEditor(TableItem item, int column) {
        closeEditor();
        table.showItem(item);
        Control control = createEditor(table, column, item);
        if (control == null) {
            return;
        }
        editor = control;
        control.addListener(SWT.Traverse, e -> onTraverse(e, control, item, column));
        tableEditor.setEditor(control, item, column);
        control.setFocus();
    }

    public void closeEditor() {
        if (editor != null && !editor.isDisposed()) {
            editor.dispose();
        }
        editor = null;
    }

    private void onMouseDown(Event e) {
        TableItem item = table.getItem(new Point(e.x, e.y));
        if (item == null) {
            return;
        }
        for (int column = 0; column < table.getColumnCount(); column++) {
            if (item.getBounds(column).contains(e.x, e.y)) {
                showEditor(item, column);
                return;
            }
        }
    }

    private void onTraverse(Event e, Control control, TableItem item, int column) {
        switch (e.detail) {
        case SWT.TRAVERSE_ESCAPE:
            e.doit = false;
            closeEditor();
            break;
        case SWT.TRAVERSE_RETURN:
            e.doit = false;
            saveEditorValue(control, column, item);
            closeEditor();
            break;
        case SWT.TRAVERSE_TAB_NEXT:
        case SWT.TRAVERSE_TAB_PREVIOUS:
            if (firstTraverseIndex < 0 || lastTraverseIndex < firstTraverseIndex) {
                return;
            }
            e.doit = false;
            saveEditorValue(control, column, item);
            boolean next = e.detail == SWT.TRAVERSE_TAB_NEXT;
            int row = table.indexOf(item);
            int col = column + (next ? 1 : -1);
            if (col > lastTraverseIndex || col < firstTraverseIndex) {
                col = next ? firstTraverseIndex : lastTraverseIndex;
                row += next ? 1 : -1;
            }
            if (row >= 0 && row < table.getItemCount()) {
                table.setSelection(row);
                showEditor(table.getItem(row), col);
            }
            break;
        default:
            break;
        }
    }
}
