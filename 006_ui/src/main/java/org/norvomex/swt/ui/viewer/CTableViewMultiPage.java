/*
 * Shows a list in a table one page at a time: the full list is kept in dataItems, and each paging
 * step slices pageItems rows from it and hands only that slice to the base viewer's setInput.
 * Footer buttons made by createForwardNextButtons change nowPage and re-slice, and two labels
 * report the page and row counts. A non-empty slice writes to those buttons and labels, so the
 * footer must be created before input is set. Clicking a column header flips that column's sort
 * direction and installs a comparator, which orders only the rows of the current page, since the
 * viewer holds nothing else.
 */
package org.norvomex.swt.ui.viewer;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 支持多页显示的表格控件
 * 添加 createForwardNextButtons() 函数，来生成第一页、上一页、最后一页、下一页等控件。
 * 用户可以使用 setLabel()函数来设置这些控件的内容。
 * 默认的控件文字 如下：
 * 首页按钮： “首页”
 * 上一页按钮：  “上一页”
 * 下一页按钮：  “下一页”
 * 尾页按钮:  “尾页”
 * 行数标签(包括当前行数，总行数):  “每页行数:会随实际记录变化/总行数:会随实际记录变化”
 * 页数标签(当前页，总页数): “当前页:会随实际记录变化 /总页数:会随实际记录变化”
 */

public class CTableViewMultiPage extends CBasicTableViewer{
	/**
	 * Taken from list.size() each time a page is sliced; every page slice is clamped against this
	 * count.
	 */
	private int totalItems; 		// 总行数
	/**
	 * Rows per page, stored by setInput; the row count is divided by it, so it must be positive.
	 */
	private int pageItems;	// 每页的行数量
	private int pages; 		// 总页数，每次分页时由列表长度确定
	
	// 创建对象
	public CTableViewMultiPage(Composite parent,String[] columnnames,int[] columnwidths) {
		super(parent,columnnames,columnwidths);
		// Each column gets its own listener, so each keeps its own direction: clicking column A
		// twice and then B once still sorts B descending.
		for(int i=0;i<getTable().getColumnCount();i++)
        {
        	TableColumn col = getTable().getColumn(i);
        	col.addSelectionListener(new ColumnSelectionListener());
        }
	}
	
	
    class ColumnSelectionListener extends SelectionAdapter {
            private int colIndex=0;
            private int updown=1;
            private ComparatorDelegate comparator = new ComparatorDelegate();
            
            private ViewerComparator getCurrentComparator(){
                return new ViewerComparator(){
                    public int compare(Viewer viewer, Object e1, Object e2) {
                        // The delegate's comparators read UP_DOWN when they run, so it is copied
                        // from updown on every comparison.
                        comparator.UP_DOWN = updown;
                        ITableModelProvider row1 = (ITableModelProvider)e1;
                        ITableModelProvider row2 = (ITableModelProvider)e2;
                        // getColumnText returns String, so getClass() is String.class and the
                        // delegate hands back its collator comparator; row1's text goes first, so
                        // with updown -1 the collator order is reversed and rows come out
                        // descending.
                        Object objectValue = row2.getColumnText(colIndex);
                        Object objectValue2 = row1.getColumnText(colIndex);
                        return comparator.getComparator(objectValue.getClass()).compare(objectValue2, objectValue);
                    }};}
        public void widgetSelected(SelectionEvent e) {
            // updown starts at 1, so the first click gives -1 and a descending SWT.DOWN sort, the
            // second ascending, and so on.
            updown = updown*-1; // 表格顺序逆向 选项
            TableColumn clickedColumn =  (TableColumn) e.widget;
            Table table = clickedColumn.getParent();
            // Finds the position of the clicked column, which getColumnText needs as its index.
            for (int i=0;i< table.getColumnCount();i++) {
                TableColumn col = table.getColumn(i);
                if (col == clickedColumn){
                    colIndex = i;
                    break;
                }
            }
            // A new comparator is installed on each click, and the header's sort arrow is then set
            // to match updown.
            setComparator(getCurrentComparator());
            getTable().setSortColumn(clickedColumn);
            getTable().setSortDirection(updown==1?SWT.UP:SWT.DOWN);
        }
    }

	/**
	 * Current page, counted from 1; the buttons move it, and sortAllItems pulls it back to the
	 * last page when it overshoots.
	 */
	private int nowPage = 1;
	private Label lblItems;
	private Label lblPages;
	/**
	 * IDs accepted by setLabel to choose which control's text and tooltip to change.
	 */
	public static final int FIRST_BUTTON = 1;
	public static final int BACK_BUTTON = 2;
	public static final int NEXT_BUTTON = 3;
	public static final int LAST_BUTTON = 4;
	public static final int PAGE_LABEL = 5; // 页 标签
	public static final int ITEM_LABEL = 6; // 行数 标签
	/**
	 * 返回的容器有一个 6个项目的布局，其中标签可以通过setlabel接口进行设置
	 */
	public  Control createForwardNextButtons(Composite parent){
		Composite footer= new Composite(parent, SWT.NONE);
		// Six columns: the four buttons take one cell each and the label panel spans the remaining
		// two, so the footer is one row.
		GridLayout layout = new GridLayout(6,false);
		layout.marginLeft = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		footer.setLayout(layout);
		
		btnFirst = new Button(footer, SWT.FLAT );
		btnFirst.setEnabled(true);
		btnFirst.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				nowPage = 1;
				sortAllItems();
			}});
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		btnFirst.setLayoutData(gridData);
		btnFirst.setText("首页");
		btnFirst.setToolTipText("首页");
		
		btnPre = new Button(footer, SWT.FLAT );
		btnPre.setEnabled(true);
		btnPre.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				nowPage--;
				sortAllItems();
			}});
		gridData = new GridData(GridData.FILL_VERTICAL);
		btnPre.setLayoutData(gridData);
		btnPre.setToolTipText("上一页");
		btnPre.setText("上一页");
		
		btnNext = new Button(footer, SWT.FLAT );
		btnNext.setEnabled(true);
		btnNext.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				nowPage++;
				sortAllItems();
			}});
		gridData = new GridData(GridData.FILL_VERTICAL);
		btnNext.setLayoutData(gridData);
		btnNext.setText("下一页");
		btnNext.setToolTipText("下一页");
		
		btnLast = new Button(footer, SWT.FLAT );
		btnLast.setEnabled(true);
		btnLast.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				nowPage = pages;
				sortAllItems();
			}});
		gridData = new GridData(GridData.FILL_VERTICAL);
		btnLast.setLayoutData(gridData);
		btnLast.setText("尾页");
		btnLast.setToolTipText("尾页");
		
		
		// The panel's four columns hold a blank label, the page label, a blank label and the row
		// label; the blanks pad around the two texts.
		Composite panel = new Composite(footer,SWT.NULL);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan=2;
		panel.setLayoutData(gridData);
		GridLayout layout2 = new GridLayout(4,false);
		panel.setLayout(layout2);
		
		// 空白居中控制
		new Label(panel,SWT.NULL);
		
		// 标签
		String prefix_lines_per = "每页行数:";
		String prefix_total_lines = "/总行数:";
		String prefix_cur_line = "当前页:";
		String prefix_total_pages = "/总页数:";
		lblPages = new Label(panel,SWT.NULL);
		lblPages.setText(prefix_cur_line+"0"+prefix_total_pages+"0");

		// 空白居中控制
		new Label(panel,SWT.NULL);
		
		lblItems =  new Label(panel,SWT.NULL);
		lblItems.setText(prefix_lines_per+"0"+prefix_total_lines+"0");

		
		return footer;
	}
	/**
	 * Sets text and tooltip together; an ID outside 1 to 6 matches nothing, and a control not yet
	 * created or already disposed is skipped.
	 */
	public void setLabel(int controlID,String label){
		Button button = null;
		Label lab = null;
		switch(controlID){
			case FIRST_BUTTON:button = btnFirst;break;
			case BACK_BUTTON: button = btnPre;break;
			case NEXT_BUTTON: button = btnNext;break;
			case LAST_BUTTON: button = btnLast;break;
			case PAGE_LABEL : lab = lblPages;break;
			case ITEM_LABEL : lab = lblItems; break;
			default: button = null;break;
		}
		if(button!=null&&!button.isDisposed()){
			button.setText(label);
			button.setToolTipText(label);
		}
		if(lab!= null && !lab.isDisposed()){
			lab.setText(label);
			lab.setToolTipText(label);
		}
	}
	private Button btnFirst = null;
	private Button btnPre = null;
	private Button btnNext = null;
	private Button btnLast = null;
	
	
	// 该个函数将根据当前的页数来將原来的 数据进行修改
	private List dataItems = null;
	/**
	 * Re-slices the stored list; returns false while no list has been set.
	 */
	private boolean sortAllItems(){
		if(dataItems == null) return false;
		return sortAllItems(dataItems);
	}
	private boolean sortAllItems(List input){
		String prefix_lines_per = "每页行数:";
		String prefix_total_lines = "/总行数:";
		String prefix_cur_line = "当前页:";
		String prefix_total_pages = "/总页数:";
		if(input == null) return false;
		if(input!=dataItems) dataItems = input; // 保存原始数据
		// The counts follow the list as it is now, so rows added or removed since setInput are
		// paged too; a page that no longer exists gives way to the last one.
		totalItems = input.size();
		// Page count rounds up: 95 rows at 40 per page gives 95/40 = 2, and since 95 > 80 one more
		// page is added, 3.
		pages = totalItems/pageItems;
		if(totalItems>pages * pageItems) pages++;
		// With an empty list pages is 0 and nowPage is left as it is; the empty branch below does
		// not read it.
		if(nowPage>pages && pages>0) nowPage = pages;
		if(input.size()!=0){
			lblItems.setText(prefix_lines_per+pageItems+prefix_total_lines+totalItems);
			lblItems.pack();
			lblPages.setText(prefix_cur_line+nowPage+prefix_total_pages+pages);
			lblPages.pack();
			List subList = null;
			// Only a short last page ends at totalItems: with 95 rows page 3 is rows 80 to 95,
			// while with 80 rows the last page is full and the else branch slices 40 to 80.
			if((pageItems*pages-totalItems)>0 && nowPage==pages){
				subList = input.subList((nowPage-1)*pageItems,totalItems);
			}
			else{
				subList =  input.subList((nowPage-1)*pageItems, nowPage*pageItems);
			}
			if(subList == null) return false;
			// Buttons follow the position: all off for a single page, the back pair off on the
			// first page, the forward pair off on the last, all on between; this keeps the
			// nowPage-- and nowPage++ handlers inside 1 to pages.
			if(pages<=1){
				btnFirst.setEnabled(false);
				btnPre.setEnabled(false);
				btnNext.setEnabled(false);
				btnLast.setEnabled(false);
			}
			else if(nowPage == 1 && pages>1){
				btnFirst.setEnabled(false);
				btnPre.setEnabled(false);
				btnNext.setEnabled(true);
				btnLast.setEnabled(true);
			}
			else if(nowPage == pages && pages>1){
				btnFirst.setEnabled(true);
				btnPre.setEnabled(true);
				btnNext.setEnabled(false);
				btnLast.setEnabled(false);
			}
			else if(nowPage>1 && nowPage<pages){
				btnFirst.setEnabled(true);
				btnPre.setEnabled(true);
				btnNext.setEnabled(true);
				btnLast.setEnabled(true);
			}
			// Only the slice reaches the base viewer, so it never holds more than pageItems rows.
			super.setInput(subList);
		}
		else{
			// An empty list resets both labels to zero and clears the viewer; the buttons keep
			// whatever enabled state they had.
			lblItems.setText(prefix_lines_per+"0"+prefix_total_lines+"0");
			lblItems.pack();
			lblPages.setText(prefix_cur_line+"0"+prefix_total_pages+"0");
			lblPages.pack();
			super.setInput(null);
		}
		return true;
	}
	/**
	 * Always starts at page 1; pageItems is stored even for a null list, which is otherwise
	 * ignored, and sortAllItems recomputes the counts set here.
	 */
	public void setInput(List list,int itemsPage) {
		pageItems = itemsPage;
		if(list == null) return;
		totalItems = list.size();
		pages = totalItems/pageItems;
		if(totalItems>pages * pageItems) pages++;
		nowPage = 1;
		dataItems = list;
		sortAllItems(list);
	}
	@Override
	public void refresh(Object element) {
		// Here the base refresh runs first, and the current page is then re-sliced from dataItems.
		super.refresh(element);
		sortAllItems();
	}
	@Override
	public void refresh() {
		// The page is re-sliced first, so the base refresh never reads a slice of the list from
		// before it changed.
		sortAllItems();
		super.refresh();
	}
	public final void setInput(List<ITableModelProvider> list) {
		// Uses 40 rows per page.
		setInput(list,40);
	}

}
