/*
 * Tree viewer with the shared label and content providers that forwards expand and collapse events
 * to model nodes implementing ITreeExpandable, and lets callers suppress selection events. While
 * setInChange(true) is in effect, setSelection only moves the widget selection. Otherwise it also
 * notifies selection and post-selection listeners.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.norvomex.swt.ui.util.SWTUtil;

public class CBasicTreeViewer extends TreeViewer {
    public CBasicTreeViewer(final Composite parent, final int style) {
        this(
                new Tree(
                        parent,
                        (SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER) | style));
    }

    public CBasicTreeViewer(final Composite parent) {
        this(parent, SWT.SINGLE);
    }

    public CBasicTreeViewer(final Tree tree) {
        // Every constructor ends here, so each instance gets the same label and content providers.
        super(tree);
        this.setLabelProvider(new CTableTreeLabelProvider());
        this.setContentProvider(new CTreeStruredContentProvider());
    }

    public void dispose() {
        this.getTree().dispose();
    }

    public void doSetInput(final ICTableTreeModel input) {
        this.setInput(input);
    }

    @Override
    protected void handleTreeExpand(final TreeEvent event) {
        // The default expansion runs first. The node's treeExpanded callback then runs through
        // SWTUtil.busyShow, and the node is expanded one more level so the tree shows the children
        // present after the callback.
        super.handleTreeExpand(event);
        final Object element = event.item.getData();
        if (element instanceof ITreeExpandable) {
            final ITreeExpandable treeNode = (ITreeExpandable) element;
            SWTUtil.busyShow(new Runnable() {
                public void run() {
                    treeNode.treeExpanded();
                    CBasicTreeViewer.this.expandToLevel(treeNode, 1);
                }
            });
        }
    }

    @Override
    protected void handleTreeCollapse(final TreeEvent event) {
        // The default collapse runs before the node is told it collapsed.
        super.handleTreeCollapse(event);
        final Object element = event.item.getData();
        if (element instanceof ITreeExpandable) {
            final ITreeExpandable treeNode = (ITreeExpandable) element;
            treeNode.treeCollapsed();
        }
    }

    public void installSorter() {
    }

    /**
     * While true, setSelection changes only the widget and fires no events; it stays set until
     * setInChange(false).
     */
    private boolean inChange = false;

    @Override
    public void setSelection(final ISelection selection, final boolean reveal) {
        final Control control = getControl();
        // A missing or disposed control makes the call a no-op.
        if (control == null || control.isDisposed()) {
            return;
        }
        if (!this.inChange) {
            setSelectionToWidget(selection, reveal);
            // The selection is read back from the widget rather than reusing the argument, so
            // listeners receive what the tree actually selected.
            final ISelection sel = getSelection();
            updateSelection(sel);
            firePostSelectionChanged(new SelectionChangedEvent(this, sel));
        } else {
            setSelectionToWidget(selection, reveal);
        }
    }

    public boolean isInChange() {
        return inChange;
    }

    public void setInChange(final boolean inChange) {
        this.inChange = inChange;
    }
}
