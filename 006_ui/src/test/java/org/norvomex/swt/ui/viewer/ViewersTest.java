/*
 * Exercises the viewer classes of this package on real SWT widgets placed in one shell per test.
 * Most tests build the small Row model from tree(), give it to a viewer, then drive the widgets by
 * sending the events SWT itself would send, and assert both the widget state and the model state.
 * Those events are Expand, Selection with CHECK detail, and button or column selections; drops go
 * through the view's own drop listener. The static helpers check, drag and all keep no state, so
 * any test can reuse them.
 */
package org.norvomex.swt.ui.viewer;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.norvomex.swt.ui.Ui;

class ViewersTest {
	/**
	 * JUnit 5 makes a new instance for each test method by default, so every test gets its own
	 * shell, and close disposes it afterwards.
	 */
	private final Shell shell = Ui.shell();

	@AfterEach
	void close() {
		// Disposing the shell also disposes every viewer control built on it, so no widget carries
		// over into the next test.
		shell.dispose();
	}

	/** What SWT sends when the user toggles an item's check box. */
	static void check(Widget control, Item item, boolean checked) {
		// The box is set before the event is sent, so a listener that reads getChecked sees the
		// new state, as after a real click; any item that is not a TreeItem is cast to TableItem.
		if (item instanceof TreeItem)
			((TreeItem) item).setChecked(checked);
		else
			((TableItem) item).setChecked(checked);
		Event e = new Event();
		e.item = item;
		// Detail CHECK marks the Selection event as a box toggle rather than a row selection.
		e.detail = SWT.CHECK;
		control.notifyListeners(SWT.Selection, e);
	}

	/**
	 * Children are added in order, so index 0 is a (value 1, with child a1, value 11) and index 1
	 * is b (value 2); the tests rely on these positions.
	 */
	static Row tree() {
		Row a = new Row("a", "1").add(new Row("a1", "11"));
		return new Row("root", "").add(a, new Row("b", "2"));
	}

	@Test
	void basicTreeViewerLoadsChildrenWhenANodeIsExpanded() {
		Row lazy = new Row("lazy", "");
		// These rows sit in the lazy list, not among the children, so they can only appear once
		// the node is expanded.
		lazy.lazy.add(new Row("x", ""));
		lazy.lazy.add(new Row("y", ""));
		CBasicTreeViewer viewer = new CBasicTreeViewer(shell);
		viewer.setInput(new Row("root", "").add(lazy));
		TreeItem item = viewer.getTree().getItem(0);
		assertEquals("lazy", item.getText());

		Event e = new Event();
		e.item = item;
		// The Expand event is what makes the viewer fetch the children: exactly one load is
		// expected, and both rows appear in insertion order.
		viewer.getTree().notifyListeners(SWT.Expand, e);
		assertEquals(1, lazy.expanded);
		assertEquals(2, item.getItemCount());
		assertEquals("y", item.getItem(1).getText());
	}

	/**
	 * Drags the selected node onto the item through the view's own drop adapter, as SWT calls it: enter,
	 * accept, then the drop of the dragged ids unless the drop was refused.
	 */
	static void drag(CBasicDragTreeView view, Row dragged, TreeItem onto) throws Exception {
		// The selection tells the view what is dragged; event.data below carries the same id, as
		// the transfer would.
		view.setSelection(new StructuredSelection(dragged));
		DropTarget target = (DropTarget) view.getTree().getData(DND.DROP_TARGET_KEY);
		// A DropTargetEvent can only be built from a DNDEvent, whose constructor is not public, so
		// reflection makes it accessible; the event's widget must be the drop target.
		Constructor<?> dnd = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		dnd.setAccessible(true);
		Event e = (Event) dnd.newInstance();
		e.widget = target;
		DropTargetEvent event = (DropTargetEvent) DropTargetEvent.class.getConstructors()[0].newInstance(e);
		event.item = onto;
		event.detail = DND.DROP_MOVE;
		// The data type comes from the view's own transfer, so the listener recognises the drag.
		event.currentDataType = CTableTreeNodeTransfer.getInstance().getSupportedTypes()[0];
		event.data = new String[] { dragged.getId() };
		DropTargetListener listener = target.getDropListeners()[0];
		listener.dragEnter(event);
		listener.dropAccept(event);
		// DragEnter or dropAccept refuse a drop by setting detail to DROP_NONE; drop is then
		// skipped, as SWT would skip it.
		if (event.detail != DND.DROP_NONE)
			listener.drop(event);
	}

	@Test
	void dragTreeMovesTheDraggedNodeUnderTheTargetButNotIntoItsOwnSubtree() throws Exception {
		Row root = tree();
		Row a = (Row) root.getChildren()[0], b = (Row) root.getChildren()[1], a1 = (Row) a.getChildren()[0];
		CBasicDragTreeView view = new CBasicDragTreeView(shell);
		view.setInput(root);
		view.installDND();
		view.expandAll();
		// Dropping a onto its own child a1 must be refused: a stays under root, a1 stays under a,
		// and root still shows two items.
		drag(view, a, view.getTree().getItem(0).getItem(0));
		assertSame(root, a.getParent());
		assertSame(a, a1.getParent());
		assertEquals(2, view.getTree().getItemCount());

		// Dropping a1 onto b is allowed: a1 moves from a to b, so after expandAll b's first item
		// is a1 and a has no items.
		drag(view, a1, view.getTree().getItem(1));
		assertSame(b, a1.getParent());
		assertFalse(a.hasChild(a1));
		TreeItem itemB = view.getTree().getItem(1);
		view.expandAll();
		assertEquals("a1", itemB.getItem(0).getText());
		assertEquals(0, view.getTree().getItem(0).getItemCount());
	}

	@Test
	void tableTreeShowsTwoColumnsAndACellEditReachesTheModel() {
		Row root = tree();
		Row a = (Row) root.getChildren()[0];
		CTableTreeViewer2 viewer = new CTableTreeViewer2(shell, SWT.NONE, new String[] { "Name", "Value" });
		viewer.setInput(root);
		viewer.expandAll();
		assertEquals(2, viewer.getTree().getColumnCount());
		TreeItem item = viewer.getTree().getItem(0);
		assertEquals("a", item.getText(0));
		assertEquals("1", item.getText(1));
		// Column 1 shows the value, and expandAll makes the child row a1 with 11 visible.
		assertEquals("11", item.getItem(0).getText(1));

		// CanModify takes the model element while modify takes the TreeItem; the edit must reach
		// both a.value and the item's label.
		assertTrue(viewer.getCellModifier().canModify(a, "Value"));
		viewer.getCellModifier().modify(item, "Value", "edited");
		assertEquals("edited", a.value);
		assertEquals("edited", viewer.getTree().getItem(0).getText(1));

		CTableTreeViewer2 single = new CTableTreeViewer2(shell, SWT.NONE, new String[] { "Name" });
		single.setInput(root);
		// A single column name gives a one-column tree that still shows names.
		assertEquals(1, single.getTree().getColumnCount());
		assertEquals("a", single.getTree().getItem(0).getText(0));
	}

	@Test
	void tableTreeRefusesToMoveANodeIntoItsOwnSubtree() {
		Row root = tree();
		Row a = (Row) root.getChildren()[0], b = (Row) root.getChildren()[1], a1 = (Row) a.getChildren()[0];
		CTableTreeViewer2 viewer = new CTableTreeViewer2(shell, SWT.NONE, new String[] { "Name", "Value" });
		viewer.setInput(root);
		// The first argument is the node that moves, as move(b, a) below shows. Moving a under its
		// own child fails, moving a1 under a, where it already sits, also returns false, and
		// neither call changes the model.
		assertFalse(viewer.move(a, a1));
		assertFalse(viewer.move(a1, a));
		assertSame(a, a1.getParent());
		assertTrue(viewer.move(b, a));
		assertSame(a, b.getParent());
		// After b moves under a, only a is left under root.
		assertEquals(1, root.getChildrenSize());
	}

	@Test
	void basicTableAndListShowTheContainersRows() {
		Row root = tree();
		// The rows are root's children a and b; the widths 30 and 70 go with the two columns.
		CBasicTableViewer table = new CBasicTableViewer(shell, root, new String[] { "Name", "Value" }, new int[] { 30, 70 });
		assertEquals(2, table.getTable().getItemCount());
		assertEquals("2", table.getTable().getItem(1).getText(1));
		// Row 1 is b, so the edit has to land in b.value and in the cell's text.
		table.getCellModifier().modify(table.getTable().getItem(1), "Value", "changed");
		assertEquals("changed", ((Row) root.getChildren()[1]).value);
		assertEquals("changed", table.getTable().getItem(1).getText(1));

		CBasicListViewer list = new CBasicListViewer(shell);
		list.setInput(root);
		assertArrayEquals(new String[] { "a", "b" }, list.getList().getItems());
	}

	/**
	 * Adds c and then all of its descendants, depth first and parent before children, into out and
	 * returns that same list.
	 */
	static List<Control> all(Control c, List<Control> out) {
		out.add(c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, out);
		return out;
	}

	@Test
	void multiPageTablePagesAndSortsTheCurrentPage() {
		CTableViewMultiPage viewer = new CTableViewMultiPage(shell, new String[] { "Name", "Value" }, new int[] { 50, 50 });
		Composite footer = (Composite) viewer.createForwardNextButtons(shell);
		List<ITableModelProvider> rows = new ArrayList<>();
		for (int i = 1; i <= 95; i++)
			rows.add(new Row(String.format("r%03d", i), ""));
		viewer.setInput(rows);
		// With 95 rows and 40 per page, the pages hold 40, 40 and 15 rows, so there are 3 pages
		// and the first shows 40 rows.
		assertEquals(40, viewer.getTable().getItemCount());
		List<Control> controls = all(footer, new ArrayList<>());
		List<String> texts = new ArrayList<>();
		for (Control c : controls)
			if (c instanceof Label)
				texts.add(((Label) c).getText());
		assertTrue(texts.contains("当前页:1/总页数:3"), texts.toString());
		assertTrue(texts.contains("每页行数:40/总行数:95"), texts.toString());

		// Footer children are picked by position; the fourth is the last-page button whose text is
		// checked.
		Button last = (Button) footer.getChildren()[3];
		assertEquals("尾页", last.getText());
		last.notifyListeners(SWT.Selection, new Event());
		// The last page holds rows 81 to 95: 15 rows, starting with r081.
		assertEquals(15, viewer.getTable().getItemCount());
		assertEquals("r081", viewer.getTable().getItem(0).getText());
		assertFalse(((Button) footer.getChildren()[2]).getEnabled());

		// Clicking the first column header sorts only the current page in descending order, so
		// r095 comes first and r081 ends up at index 14, with no rows from other pages.
		viewer.getTable().getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertEquals(SWT.DOWN, viewer.getTable().getSortDirection());
		assertEquals("r095", viewer.getTable().getItem(0).getText());
		assertEquals("r081", viewer.getTable().getItem(14).getText());

		// The viewer reads the same list it was given, so removing index 94 (r095) and refreshing
		// leaves 14 rows on the last page.
		rows.remove(94);
		viewer.refresh();
		assertEquals(14, viewer.getTable().getItemCount(), "a row removed from the list leaves the last page");
		// Clearing indexes 80 to 93 leaves 80 rows, exactly 2 pages; the emptied third page gives
		// way to page 2 with 40 rows.
		rows.subList(80, 94).clear();
		viewer.refresh();
		assertEquals(40, viewer.getTable().getItemCount(), "the page before an emptied last page shows");
		assertFalse(((Button) footer.getChildren()[2]).getEnabled());
	}

	@Test
	void comparatorDelegateSortsBoxedIntegers() {
		List<Integer> values = new ArrayList<>(List.of(1, 3, 2));
		// The comparator is picked by the element class Integer, and the expected result 3, 2, 1
		// is descending order.
		values.sort(new ComparatorDelegate().getComparator(values.get(0).getClass()));
		assertEquals(List.of(3, 2, 1), values);
	}

	@Test
	void transferCarriesTheIdsOfTheModelsOfAMixedSelection() {
		CTableTreeNodeTransfer transfer = CTableTreeNodeTransfer.getInstance();
		TransferData data = transfer.getSupportedTypes()[0];
		// The String in the middle is not a model, so only the two Rows' ids come back, in their
		// order.
		transfer.javaToNative(new Object[] { new Row("a", ""), "text", new Row("b", "") }, data);
		assertArrayEquals(new String[] { "a", "b" }, (String[]) transfer.nativeToJava(data));
	}

	@Test
	void checkboxTableChecksReachTheModelAndFixedRowsKeepTheirState() {
		Row free = new Row("free", ""), fixed = new Row("fixed", "");
		// A FIXED row that is already selected should show both grayed and checked.
		fixed.status = INodeStatus.FIXED;
		fixed.selected = true;
		CCheckboxTableViewer viewer = CCheckboxTableViewer.newCheckList(shell, new String[] { "Name", "Value" });
		List<Row> rows = new ArrayList<>(List.of(free, fixed));
		viewer.doSetInput(rows);
		TableItem[] items = viewer.getTable().getItems();
		assertTrue(items[1].getGrayed() && items[1].getChecked());

		check(viewer.getTable(), items[0], true);
		assertTrue(free.selected);
		check(viewer.getTable(), items[0], false);
		assertFalse(free.selected);
		// Unchecking the fixed row is undone: its box stays checked and its model stays selected.
		check(viewer.getTable(), items[1], false);
		assertTrue(items[1].getChecked());
		assertTrue(fixed.selected);

		Row added = new Row("added", "");
		added.status = INodeStatus.FIXED;
		added.selected = true;
		// The added row goes into the list the viewer already holds, so a refresh alone must show
		// it with its states.
		rows.add(added);
		viewer.refresh();
		TableItem item = viewer.getTable().getItem(2);
		assertTrue(item.getGrayed() && item.getChecked(), "a row added before a refresh gets its states");
	}

	@Test
	void checkboxTreeChecksReachTheModelAndFixedNodesKeepTheirState() {
		Row root = tree();
		Row a = (Row) root.getChildren()[0], b = (Row) root.getChildren()[1], a1 = (Row) a.getChildren()[0];
		b.status = INodeStatus.FIXED;
		b.selected = true;
		CCheckboxTreeViewer viewer = new CCheckboxTreeViewer(shell);
		viewer.doSetInput(root);
		TreeItem itemA1 = viewer.getTree().getItem(0).getItem(0), itemB = viewer.getTree().getItem(1);
		assertTrue(itemB.getGrayed() && itemB.getChecked());

		check(viewer.getTree(), itemA1, true);
		assertTrue(a1.selected);
		check(viewer.getTree(), itemA1, false);
		assertFalse(a1.selected);
		// Checking a selects a but leaves the fixed b checked.
		check(viewer.getTree(), viewer.getTree().getItem(0), true);
		assertTrue(a.selected);
		assertTrue(itemB.getChecked());
		check(viewer.getTree(), itemB, false);
		assertTrue(itemB.getChecked());
		assertTrue(b.selected);
	}
}
