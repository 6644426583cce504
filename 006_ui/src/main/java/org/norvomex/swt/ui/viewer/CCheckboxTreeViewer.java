/*
 * Checkbox tree whose check marks mirror a selected flag on ICTableTreeModel nodes, with FIXED
 * nodes grayed and their toggles undone. Both constructors call init, which installs the shared
 * providers and a check listener that writes user clicks into the model. doSetInput sets the input
 * and then walks the model from the root, copying each node's state onto its tree item where one
 * is found. setChecked is a separate widget-only cascade: it pushes a check to all descendants and
 * recomputes the immediate parent's checked or grayed state without touching any model.
 */
package org.norvomex.swt.ui.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.norvomex.swt.ui.model.IContainerModel;
import org.norvomex.swt.ui.util.SWTUtil;

public class CCheckboxTreeViewer extends CheckboxTreeViewer {

    public CCheckboxTreeViewer(final Composite parent) {
        super(
                parent,
                (SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));
        this.init();
    }

    public CCheckboxTreeViewer(final Tree parent) {
        super(parent);
        this.init();
    }

    public void doSetInput(final Object input) {
        super.setInput(input);
        // Syncing runs only after setInput, because findItem needs the items that the input
        // creates.
        this.initCheckboxTreeViewer(input);
    }

    private void initCheckboxTreeViewer(final Object input) {
        List children = null;
        // Runs once per visited node. Each call expands the tree to level 2 from the root, and a
        // node for which findItem yields neither a TreeItem nor the Tree gets no state, although
        // its children are still visited.
        this.expandToLevel(2);
        if (input instanceof ICTableTreeModel) {
            final ICTableTreeModel itemModel = (ICTableTreeModel) input;
            final Widget widget = this.findItem(itemModel);
            if (widget instanceof TreeItem) {
                final TreeItem treeItem = (TreeItem) widget;
                if (treeItem != null) {
                    final boolean fixed = (itemModel.getStatus() == INodeStatus.FIXED);
                    treeItem.setGrayed(fixed);
                    treeItem.setChecked(itemModel.getSelected());
                    this.setItemColor(treeItem);
                }
            } else if (widget instanceof Tree) {
                final Tree tree = (Tree) widget;
                // findItem returns the Tree itself for the input element, which has no item of its
                // own, so the root's state goes onto the tree's top item instead.
                final TreeItem treeItem = tree.getTopItem();
                if (treeItem != null) {
                    final boolean fixed = (itemModel.getStatus() == INodeStatus.FIXED);
                    treeItem.setGrayed(fixed);
                    treeItem.setChecked(itemModel.getSelected());
                    this.setItemColor(treeItem);
                }
            }
        }
        // The walk descends through a container's children list or a List's entries; any other
        // node ends that branch.
        if (input instanceof IContainerModel) {
            final IContainerModel root = (IContainerModel) input;
            children = (List) root.getChildrenList();
        } else if (input instanceof List) {
            children = (List) input;
        }
        if (children != null) {
            final int n = children.size();
            for (int i = 0; i < n; i++) {
                final Object child = children.get(i);
                this.initCheckboxTreeViewer(child);
            }
        } else {
            return;
        }
    }

    private void setItemColor(final TreeItem item) {
        // 设置禁用的颜色
        final Object child = item.getData();
        // Assumes the item's data is an ICTableTreeModel; the cast throws otherwise.
        final ICTableTreeModel childModel = (ICTableTreeModel) child;
        final int status = childModel.getStatus();
        item.setForeground(INodeStatus.Status.getStatusColor(status));
    }

    private TreeItem[] getCheckedItems() {
        // Only top-level items are examined; checked descendants are not collected.
        final TreeItem[] children = this.getTree().getItems();
        final List checkedItems = new ArrayList(children.length);

        for (int i = 0; i < children.length; i++) {
            final TreeItem item = children[i];
            if (item.getChecked()) {
                checkedItems.add(item);
            }
        }

        return (TreeItem[]) checkedItems.toArray(new TreeItem[checkedItems.size()]);
    }

    private void init() {
        this.setLabelProvider(new CTableTreeLabelProvider());
        this.setContentProvider(new CTreeStruredContentProvider());
        this.addCheckStateListener(new ICheckStateListener() {
            @Override
            public void checkStateChanged(final CheckStateChangedEvent event) {
                // The changed item's check state goes to its model; a status 4 item is reverted.
                final TreeItem item = (TreeItem) CCheckboxTreeViewer.this.findItem(event.getElement());
                CCheckboxTreeViewer.this.checkStateChanged(new TreeItem[] { item });
            }
        });
    }


    @Override
    protected void handleTreeExpand(final TreeEvent event) {
        // Same expand handling as CBasicTreeViewer: the default expansion runs first, then the
        // node's callback, then one more level is expanded.
        super.handleTreeExpand(event);
        final Object element = event.item.getData();
        if (element instanceof ITreeExpandable) {
            final ITreeExpandable treeNode = (ITreeExpandable) element;
            SWTUtil.busyShow(new Runnable() {
                public void run() {
                    treeNode.treeExpanded();
                    CCheckboxTreeViewer.this.expandToLevel(treeNode, 1);
                }
            });
        }
    }

    @Override
    protected void handleTreeCollapse(final TreeEvent event) {
        super.handleTreeCollapse(event);
        final Object element = event.item.getData();
        if (element instanceof ITreeExpandable) {
            final ITreeExpandable treeNode = (ITreeExpandable) element;
            treeNode.treeCollapsed();
        }
    }

    /**
     * Items are handled in order, but the method returns at the first item whose data is not a
     * model or whose model is FIXED, leaving later items untouched. For a FIXED model the widget
     * check is inverted back and the model keeps its value.
     */
    private void checkStateChanged(final TreeItem[] items) {
        for (int i = 0; i < items.length; i++) {
            final TreeItem current = items[i];
            final Object data = current.getData();
            final boolean currentChecked = current.getChecked();
            if (!(data instanceof ICTableTreeModel)) {
                return;
            }
            final ICTableTreeModel currentModel = (ICTableTreeModel) data;
            if (currentModel.getStatus() == INodeStatus.FIXED) {
                current.setChecked(!currentChecked);
                return;
            }
            currentModel.setSelected(currentChecked);
        }
    }

    /**
     * Pushes ti's current check state to all its descendants and clears its gray mark, then
     * recomputes only the immediate parent from ti and its siblings; grandparents are not updated.
     * Returns ti's element; a top-level item returns right after the cascade.
     */
    public Object setChecked(final TreeItem ti) {
        ti.setGrayed(false);
        final Object object = ti.getData();
        this.setItemChecked(ti);
        //假如父节点不为空
        if (ti.getParentItem() == null) {
            return object;
        }
        //查询当前节点的父节点有没有不一致的
        final TreeItem[] siblings = ti.getParentItem().getItems();
        // With three siblings of which two are checked, both flags end false, so the parent
        // becomes checked and grayed. With all three checked it is checked and not grayed, and
        // with none it is unchecked and not grayed.
        boolean allChecked = true, allUnchecked = true;
        for (int i = 0; i < siblings.length; i++) {
            if (siblings[i].getChecked()) {
                allUnchecked = false;
            }
            if (!siblings[i].getChecked()) {
                allChecked = false;
            }
        }
        if (allChecked) {
            ti.getParentItem().setChecked(true);
            ti.getParentItem().setGrayed(false);
        }
        if (allUnchecked) {
            ti.getParentItem().setChecked(false);
            ti.getParentItem().setGrayed(false);
        }
        if (!allUnchecked && !allChecked) {
            ti.getParentItem().setChecked(true);
            ti.getParentItem().setGrayed(true);
        }
        return object;
    }

    /**
     * Each child copies its direct parent's check, which has just been set, so the whole subtree
     * ends up equal to parItem. Gray marks on descendants are left as they were.
     */
    private void setItemChecked(final TreeItem parItem) {
        final TreeItem[] items = parItem.getItems();
        for (int i = 0; i < items.length; i++) {
            items[i].setChecked(parItem.getChecked());
            this.setItemChecked(items[i]);
        }
    }
}
