/*
 * Builds a multi-select, full-row tree viewer with header and grid lines. It creates one or two
 * columns sized by weights or pixel widths, and each column gets a CColumnLabelProvider for its
 * index. installDND wires drag and drop through CTableTreeNodeTransfer, with this viewer acting as
 * the IDNDProvider the drop adapter consults. validate checks a drop target, move re-parents
 * container models and refreshes both parents, and findElement turns transferred ids back into
 * models. Expand and collapse events are forwarded to ITreeExpandable elements.
 */
package org.norvomex.swt.ui.viewer;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.norvomex.swt.ui.model.AbstractContainerModel;
import org.norvomex.swt.ui.model.IBasicModel;
import org.norvomex.swt.ui.model.IContainerModel;
import org.norvomex.swt.ui.util.SWTUtil;

/**
 * Tree viewer with header and grid lines, built with two columns (one for a single name), that
 * supports dragging and dropping IBasicModel nodes between containers.
 */
public class CTableTreeViewer2 extends TreeViewer implements IDNDProvider
{
	/**
	 * A zero-length weights array never matches the number of names, so constructors that pass it
	 * get the default 10/30 weights.
	 */
	private static final int[]	EMPTY		= new int[0];
	
	public CTableTreeViewer2(Composite parent, int style, String[] columnnames)
	{
		this(parent, style, columnnames, EMPTY, null);
	}
	public CTableTreeViewer2(Composite parent,  String[] columnnames)
	{
		// SWT.CHECK gives every row a check box.
		this(parent, SWT.CHECK, columnnames);
	}
	
	public CTableTreeViewer2(Composite parent, int style, String[] columnnames, int[] columnWeights)
	{
		this(parent, style, columnnames, columnWeights, null);
	}
	
	public CTableTreeViewer2(Composite parent, int style, String[] columnnames, int[] columnWeights, int[] columnWidths)
	{
		// The caller's style is added to the fixed multi-select, scrolling and full-row flags.
		super(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | style);
		COLUMNNAMEs = columnnames;
		COLUMNWEIGTs = columnWeights;
		COLUMNWIDTHs = columnWidths;
		Tree tree = getTree();
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		TableLayout layout = new TableLayout();
		tree.setLayout(layout);

		boolean customizeLayout = false;
		// At least one column name is required; the loop below builds one column per name, at
		// most two.
		if(getCOLUMNNAMEs()==null||getCOLUMNNAMEs().length==0){
			throw new RuntimeException("tabletree not any column! ");
		}

		// Weights are checked before widths, and either array customizes the layout only when its
		// length equals the number of names. For example, names {"A","B"} with weights {1,3}
		// customizes the layout, while weights {1} falls back to the defaults.
		if(getCOLUMNWEIGTs()!=null) {
			customizeLayout = getCOLUMNWEIGTs().length==getCOLUMNNAMEs().length;
		}else if(COLUMNWIDTHs!=null){
			customizeLayout = COLUMNWIDTHs.length==getCOLUMNNAMEs().length;
		}

		// the tree builds two columns, or one when only one name is given
		for (int i = 0; i < 2 && i < getCOLUMNNAMEs().length; i++)
		{
			ColumnLayoutData columnData;
			if(customizeLayout)	{
				// When both arrays are given, pixel widths win over weights, so the widths array
				// then needs an entry for each built column.
				if(COLUMNWIDTHs==null){
					columnData = new ColumnWeightData(COLUMNWEIGTs[i], true);
				}else{
					columnData = new ColumnPixelData(COLUMNWIDTHs[i], true);
				}
			}else {
				// With no usable arrays, columns 0 and 1 split the width 10:30, i.e. 1:3.
				if (i == 0) {
					if(COLUMNWIDTHs==null){
						columnData = new ColumnWeightData(10, true);
					}else{
						columnData = new ColumnPixelData(COLUMNWIDTHs[i], true);
					}
				} else {
					if(COLUMNWIDTHs==null){
						columnData = new ColumnWeightData(30, true);
					}else{
						columnData = new ColumnPixelData(COLUMNWIDTHs[i], true);
					}
				}
			}
			layout.addColumnData(columnData);
			TreeColumn tc = new TreeColumn(tree, SWT.NONE, i);
			tc.setText(getCOLUMNNAMEs()[i]);
			tc.setResizable(columnData.resizable);
			tc.setMoveable(false);
			TreeViewerColumn viewerColumn = new TreeViewerColumn(this,tc);
			viewerColumn.setLabelProvider(new CColumnLabelProvider(i));
		}
		this.setContentProvider(new CTreeStruredContentProvider());
		// Column properties are the column names, the same names handed to the cell modifier.
		this.setCellModifier(new CTableTreeCellModifier(this, getCOLUMNNAMEs()));
		setColumnProperties(getCOLUMNNAMEs());
	}
	
	/**
	 * Field initializers run before the constructor body, so the constructor's assignments replace
	 * these empty arrays.
	 */
	private String[] COLUMNNAMEs = new String[0];
	
	private String[] getCOLUMNNAMEs()
	{
		return COLUMNNAMEs;
	}
	
	private int[] COLUMNWEIGTs = new int[0];
	private int[] COLUMNWIDTHs = new int[0];
	
	private int[] getCOLUMNWEIGTs()
	{
		return COLUMNWEIGTs;
	}
	
	/**
	 * A non-null adapter marks drag and drop as installed.
	 */
	private CViewerDropAdapter	dropAdapter;

	public void installDND()
	{
		// Repeated calls do nothing, so transfers are never added twice.
		if (dropAdapter != null) { return; }
		// Drops accept copy, move and default, while drags offer only copy and move.
		int ops = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT;
		
		CTableTreeNodeTransfer transfer = CTableTreeNodeTransfer.getInstance();
		Transfer[] transfers = new Transfer[] { transfer };
		dropAdapter = new CViewerDropAdapter(this);
		dropAdapter.setDNDProvider(this);
		addDropSupport(ops, transfers, dropAdapter);
		

		CViewerDragAdapter dragAdapter = new CViewerDragAdapter(this);
		addDragSupport(DND.DROP_COPY | DND.DROP_MOVE , transfers, dragAdapter);
	}
	@Override
	protected void handleTreeExpand(TreeEvent event)
	{
		super.handleTreeExpand(event);
		Object element = event.item.getData();
		if (element instanceof ITreeExpandable)
		{
			final ITreeExpandable treeNode = (ITreeExpandable) element;
			// The node updates itself in treeExpanded, then expandToLevel shows its first level of
			// children, after the standard expansion done by super.
			SWTUtil.busyShow(new Runnable()
			{
				public void run()
				{
					treeNode.treeExpanded();
					expandToLevel(treeNode, 1);
				}
			});
		}
	}
	
	@Override
	protected void handleTreeCollapse(TreeEvent event)
	{
		super.handleTreeCollapse(event);
		Object element = event.item.getData();
		if (element instanceof ITreeExpandable)
		{
			ITreeExpandable treeNode = (ITreeExpandable) element;
			treeNode.treeCollapsed();
		}
	}
	
	public boolean copy(IBasicModel source, Object target)
	{
		// Copying is always refused.
		return false;
	}
	
	public boolean move(IBasicModel source, Object target)
	{
		if(source == target) return false;
		if (target instanceof AbstractContainerModel)
		{
			AbstractContainerModel newParent = (AbstractContainerModel) target;
			// The source must be an AbstractContainerModel whenever the target is one; any other
			// source type throws ClassCastException.
			AbstractContainerModel sourceModel = (AbstractContainerModel) source;
			// Refuses a drop into the source's own subtree, which would form a cycle, and a drop
			// onto the parent that already holds it.
			if (!isSubModel(sourceModel, newParent))
			{
				if (!isChildModule(sourceModel, newParent))
				{
					AbstractContainerModel oldParent = (AbstractContainerModel) source.getParent();
					if (oldParent != null)
					{
						// The node is detached and its old parent refreshed before it is added to
						// the new parent.
						oldParent.removeChild(source);
						refresh(oldParent);
					}
					// The parent link is set even if addChild reports false, and that result is
					// what move returns.
					boolean result = newParent.addChild(source);
					source.setParent(newParent);
					refresh(newParent);
					return result;
				}
			}
		}
		return false;
	}
	
	/**
	 * Depth-first search of the source's descendants; it recurses only into children that have
	 * children of their own.
	 */
	protected boolean isSubModel(AbstractContainerModel source, AbstractContainerModel newParent)
	{
		java.util.List listChildren = (java.util.List) (source.getChildrenList());
		int n = listChildren.size();
		for (int i = 0; i < n; i++)
		{
			AbstractContainerModel child = (AbstractContainerModel) listChildren.get(i);
			if (child == newParent) return true;
			else if (child.getChildren().length > 0 && isSubModel(child, newParent)) { return true; }
		}
		return false;
	}
	
	/**
	 * Checks direct children only: true means the source already sits directly under newParent.
	 */
	protected boolean isChildModule(AbstractContainerModel source, AbstractContainerModel newParent)
	{
		java.util.List listChildren = (java.util.List) (newParent.getChildrenList());
		int n = listChildren.size();
		for (int i = 0; i < n; i++)
		{
			AbstractContainerModel child = (AbstractContainerModel) listChildren.get(i);
			if (child == source) return true;
		}
		return false;
	}
	
	public IBasicModel findElement(String handleIdentifier)
	{
		Object inputElement = getInput();
		// Any other input, including null, gives null without searching.
		if (inputElement instanceof IContainerModel || inputElement instanceof java.util.List)
		{
			return findInternalElement(inputElement, handleIdentifier);
		}
		return null;
	}
	
	/**
	 * Each node's own id is checked before its children, and list children are tried in order, so
	 * the first match in depth-first order wins. handleIdentifier must not be null.
	 */
	private IBasicModel findInternalElement(Object input, String handleIdentifier)
	{
		if (input instanceof IBasicModel)
		{
			IBasicModel child = (IBasicModel) input;
			if (handleIdentifier.equals(child.getId())) { return child; }
		}
		
		if (input instanceof IContainerModel)
		{
			IContainerModel parent = (IContainerModel) input;
			return findInternalElement(parent.getChildrenList(), handleIdentifier);
		}
		else if (input instanceof java.util.List)
		{
			java.util.List list = (java.util.List) input;
			for (int i = 0; i < list.size(); i++)
			{
				Object child = list.get(i);
				IBasicModel found = findInternalElement(child, handleIdentifier);
				if (found != null) { return found; }
			}
			return null;
		}
		else
		{
			return null;
		}
	}
	
	public boolean validate(IBasicModel current, Object newParent)
	{
		if (current instanceof AbstractContainerModel)
		{
			if (newParent instanceof AbstractContainerModel)
			{
				AbstractContainerModel container = (AbstractContainerModel) current;
				// False when the target is a child of current or, through the recursion below,
				// lies anywhere deeper. Otherwise the target is accepted, as is any pair that is
				// not two containers.
				boolean contain = container.hasChild((AbstractContainerModel) newParent);
				if (contain) { return false; }
				for (Iterator it = container.getChildrenList().iterator(); it.hasNext();)
				{
					IBasicModel child = (IBasicModel) it.next();
					boolean valid = validate(child, newParent);
					// False from the child means newParent was found below it.
					if (!valid) { return false; }
				}
			}
			return true;
		}
		else
		{
			return true;
		}
	}
	
	public boolean relation(java.util.List<IBasicModel> list, Object target)
	{
		// Always false for any list and target.
		return false;
	}
}
