/*
 * Tree viewer that lets users move model nodes between containers by drag and drop. installDND
 * wires one drop adapter and one drag adapter that share the single CTableTreeNodeTransfer type,
 * and registers this viewer with the drop adapter as its IDNDProvider. validate, findElement,
 * move, copy and relation implement that interface. When isRelation is set, findElement searches
 * getRelationInput instead of the viewer input, and the drop adapter reports a fixed current
 * operation.
 */
package org.norvomex.swt.ui.viewer;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.norvomex.swt.ui.model.AbstractContainerModel;
import org.norvomex.swt.ui.model.IBasicModel;
import org.norvomex.swt.ui.model.IContainerModel;

public class CBasicDragTreeView extends CBasicTreeViewer implements IDNDProvider {
    /**
     * Non-null once installDND has run; it also acts as the guard that turns repeated installDND
     * calls into no-ops.
     */
    private CViewerDropAdapter dropAdapter;
    /**
     * Set only at construction; it selects both the drop adapter variant and the input that
     * findElement searches.
     */
    private boolean isRelation = false;

    public CBasicDragTreeView(final Composite parent, final int style) {
        super(parent, style);
    }

    public CBasicDragTreeView(final Composite parent) {
        super(parent);
    }

    public CBasicDragTreeView(final Composite parent, final int style, final boolean isRelation) {
        // Chains to the two-argument constructor first, so the flag is assigned after the tree and
        // providers exist; it only takes effect once installDND is called afterwards.
        this(parent, style);
        this.isRelation = isRelation;
    }

    public void installDND() {
        if (dropAdapter != null) {
            return;
        }
        // Drops accept default, move and copy, while dragging from this tree offers only move and
        // copy.
        final int ops = DND.DROP_DEFAULT | DND.DROP_MOVE | DND.DROP_COPY;
        final CTableTreeNodeTransfer transfer = CTableTreeNodeTransfer.getInstance();
        final Transfer[] transfers = new Transfer[]{transfer};

        if (isRelation) {
            // Relation views replace the adapter's current operation with Integer.MAX_VALUE on
            // every call; the plain view keeps the adapter's own logic.
            dropAdapter = new CViewerDropAdapter(this) {
                @Override
                protected int getCurrentOperation() {
                    return Integer.MAX_VALUE;
                }
            };
        } else {
            dropAdapter = new CViewerDropAdapter(this);
        }

        dropAdapter.setDNDProvider(this);
        addDropSupport(ops, transfers, dropAdapter);

        final CViewerDragAdapter dragAdapter = new CViewerDragAdapter(this);
        // Set the drag source on the source TreeViewer
        this.addDragSupport(DND.DROP_MOVE | DND.DROP_COPY, transfers, dragAdapter);
    }


    @Override
    public boolean copy(final IBasicModel source, final Object target) {
        // Copying is never performed here.
        return false;
    }

    @Override
    public boolean move(final IBasicModel source, final Object target) {
        // Dropping a node on itself, or on anything that is not an AbstractContainerModel, returns
        // false with no changes.
        if (source == target) {
            return false;
        } else if (target instanceof AbstractContainerModel) {
            AbstractContainerModel newParent = (AbstractContainerModel) target;
            // The old parent is cast to AbstractContainerModel, so a parent of another type throws
            // ClassCastException before anything is moved.
            AbstractContainerModel oldParent = (AbstractContainerModel) source.getParent();
            if (oldParent != null) {
                // The node leaves its old parent, and that parent is refreshed, before it is added
                // to the new one. setParent and the refresh of the new parent run even when
                // addChild returns false.
                oldParent.removeChild(source);
                refresh(oldParent);
            }
            boolean result = newParent.addChild(source);
            source.setParent(newParent);
            refresh(newParent);
            return result;
        }
        return false;
    }

    @Override
    public IBasicModel findElement(final String handleIdentifier) {
        Object inputElement = null;
        // Only a container or a List input is searched; any other input, including null, gives
        // null.
        if (isRelation) {
            inputElement = getRelationInput();
        } else {
            inputElement = getInput();
        }

        if (inputElement instanceof IContainerModel || inputElement instanceof List) {
            return findInternalElement(inputElement, handleIdentifier);
        }
        return null;
    }

    /**
     * Returns null here, so with isRelation set findElement finds nothing unless a subclass
     * overrides this.
     */
    public Object getRelationInput() {
        return null;
    }

    /**
     * Depth-first search by id. A model element is matched first, then a container descends into
     * its children list and a List is scanned in order, returning the first hit. handleIdentifier
     * must be non-null because equals is called on it.
     */
    private IBasicModel findInternalElement(final Object input, final String handleIdentifier) {
        if (input instanceof IBasicModel) {
            IBasicModel child = (IBasicModel) input;
            if (handleIdentifier.equals(child.getId())) {
                return child;
            }
        }
        if (input instanceof IContainerModel) {
            IContainerModel parent = (IContainerModel) input;
            return findInternalElement(parent.getChildrenList(), handleIdentifier);
        } else if (input instanceof List) {
            List list = (List) input;
            for (int i = 0; i < list.size(); i++) {
                Object child = list.get(i);
                IBasicModel found = findInternalElement(child, handleIdentifier);
                if (found != null) {
                    return found;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public boolean validate(final IBasicModel current, final Object newParent) {
        // Rejects the drop when current is a container and hasChild reports newParent on it or,
        // recursively, on any of its children, so a container cannot land inside its own subtree.
        // For example, with A holding B and B holding C, dropping A on C: if A.hasChild(C) is
        // false the loop validates B, B.hasChild(C) is true, and false is returned. Children must
        // be IBasicModel instances. Non-container arguments always pass.
        if (current instanceof AbstractContainerModel && newParent instanceof AbstractContainerModel) {
            AbstractContainerModel container = (AbstractContainerModel) current;
            boolean contain = container.hasChild((AbstractContainerModel) newParent);
            if (contain) {
                return false;
            } else {
                for (Iterator it = container.getChildrenList().iterator(); it.hasNext(); ) {
                    final IBasicModel child = (IBasicModel) it.next();
                    boolean valid = validate(child, newParent);
                    if (!valid) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean relation(final List<IBasicModel> list, final Object target) {
        // Relation drops are never handled here.
        return false;
    }
}
