// Stand-in for the host workbench's API: sorts a table's rows by the text of one column when its header is
// clicked, ascending then descending.
package org.jkiss.dbeaver.ui.controls;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableColumnSortListener implements Listener {

    private final Table table;
    private final int column;
    private boolean ascending;

    public TableColumnSortListener(Table table, int column) {
        this.table = table;
        this.column = column;
    }

    @Override
    public void handleEvent(Event event) {
        ascending = !ascending;
        int columns = Math.max(table.getColumnCount(), 1);
        List<Object[]> rows = new ArrayList<>();
        for (TableItem item : table.getItems()) {
            String[] texts = new String[columns];
            Image[] images = new Image[columns];
            for (int i = 0; i < columns; i++) {
                texts[i] = item.getText(i);
                images[i] = item.getImage(i);
            }
            rows.add(new Object[] {texts, images, item.getData()});
        }
        Comparator<Object[]> order = Comparator.comparing(row -> ((String[]) row[0])[column]);
        rows.sort(ascending ? order : order.reversed());
        TableItem[] items = table.getItems();
        for (int i = 0; i < items.length; i++) {
            items[i].setText((String[]) rows.get(i)[0]);
            items[i].setImage((Image[]) rows.get(i)[1]);
            items[i].setData(rows.get(i)[2]);
        }
        table.setSortColumn(table.getColumn(column));
        table.setSortDirection(ascending ? SWT.UP : SWT.DOWN);
    }
}
