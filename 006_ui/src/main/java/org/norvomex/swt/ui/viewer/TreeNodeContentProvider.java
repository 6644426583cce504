/*
 * Supplies a JFace TreeViewer with the children of AbstractTreeNodeModel nodes, hides children
 * below a depth limit, and keeps the viewer current by listening for model changes. inputChanged
 * registers this provider as a property-change listener on a root input and its whole subtree.
 * propertyChange then adds or removes listeners as children come and go and refreshes the affected
 * parent. dispose detaches the listeners from the last root.
 */
package org.norvomex.swt.ui.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.norvomex.swt.ui.model.AbstractTreeNodeModel;
import org.norvomex.swt.ui.model.IContainerModel;

/**
 * 树控件缺省的提供者，显示基于AbstractTreeNodeModel的树结构
 * 节点的展开深度默认为全部展开,可以在构造器传递一个自定义的展开值
 * @see AbstractTreeNodeModel
 */
public class TreeNodeContentProvider implements ITreeContentProvider, PropertyChangeListener {
	/**
	 * Depth limit compared with calculateLevel; a node whose level is above it reports no
	 * children.
	 */
	private int visiableLevel;
	/**
	 * Large enough that in practice every level can expand.
	 */
	public static final int defaultLevel = 99999;
	private TreeViewer viewer;

	/**
	 * 构造器，设定可以展开的深度
	 */
	public TreeNodeContentProvider(int visiableLevel) {
		this.visiableLevel = visiableLevel;
	}

	/**
	 * 构造器.整个树将全部展开
	 */
	public TreeNodeContentProvider() {
		this(defaultLevel);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof AbstractTreeNodeModel) {
			// A root with no parent has level 1, so with visiableLevel 1 the root's children are
			// shown, but a child at level 2 returns null and cannot expand.
			if (calculateLevel((AbstractTreeNodeModel) parentElement) > visiableLevel)
				return null;
			else
				return ((AbstractTreeNodeModel) parentElement).getChildren();
		} else
			return null;
	}

	public Object getParent(Object element) {
		// Casts without a check, so any element that is not a model node throws
		// ClassCastException.
		return ((AbstractTreeNodeModel) element).getParent();
	}

	/**
	 * Counts the node plus each ancestor up to the top, e.g. root → child → grandchild gives 3 for
	 * the grandchild.
	 */
	private int calculateLevel(IContainerModel node) {
		int i = 0;
		while (node != null) {
			node = node.getParent();
			i++;
		}
		return i;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof AbstractTreeNodeModel) {
			AbstractTreeNodeModel node = (AbstractTreeNodeModel) element;
			// Uses the same level test as getChildren so the expand arrow appears only where
			// children will actually be returned.
			if (node.getChildrenList().size() > 0 && calculateLevel(node) <= visiableLevel)
				return true;
			else
				return false;
		} else
			return false;
	}

	public Object[] getElements(Object inputElement) {
		// The input's children become the top-level items, so the root node itself is not
		// displayed.
		return getChildren(inputElement);
	}

	public void dispose() {
		// Detaches the descendants first, then the root; also called from inputChanged when the
		// root is replaced.
		unstallPropertyListener(oldRoot);
		if (oldRoot != null)
			oldRoot.removePropertyChangeListener(this);
	}

	private AbstractTreeNodeModel oldRoot = null;

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (viewer == null)
			return;
		// Null or non-model input is ignored, leaving the previous root and its listeners in
		// place.
		if (newInput == null || (!(newInput instanceof AbstractTreeNodeModel)))
			return;
		this.viewer = (TreeViewer) viewer;
		// remove listeners from the previous root before switching to the new one
		if (oldRoot != newInput)
			dispose();
		oldRoot = (AbstractTreeNodeModel) newInput;
		// A non-root input is remembered but gets no listeners, so its changes do not refresh the
		// viewer.
		if (!oldRoot.isRoot())
			return;
		oldRoot.addPropertyChangeListener(this);
		installPropertyListener(oldRoot);
	}

	private void installPropertyListener(AbstractTreeNodeModel node) {
		// Registers the node's descendants; the caller registers the node itself.
		for (int i = 0; node != null && i < node.getChildren().length; i++) {
			AbstractTreeNodeModel child = (AbstractTreeNodeModel) node.getChildren()[i];
			child.addPropertyChangeListener(this);
			installPropertyListener(child);
		}
	}

	private void unstallPropertyListener(AbstractTreeNodeModel node) {
		for (int i = 0; node != null && i < node.getChildren().length; i++) {
			AbstractTreeNodeModel child = (AbstractTreeNodeModel) node.getChildren()[i];
			child.removePropertyChangeListener(this);
			unstallPropertyListener(child);
		}
	}

	private void refresh(AbstractTreeNodeModel node) {
		if (viewer != null && node != null)
			viewer.refresh(node, true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only events whose new value is a node are handled; add and remove events carry the
		// affected child there.
		if (!(event.getNewValue() instanceof AbstractTreeNodeModel))
			return;
		AbstractTreeNodeModel node = (AbstractTreeNodeModel) event.getNewValue();
		// Property names are compared by identity, so events must be fired with these same
		// constant strings.
		if (event.getPropertyName() == AbstractTreeNodeModel.P_ADD_CHILD) {
			// Registers the new subtree so later changes inside it also reach this listener.
			node.addPropertyChangeListener(this);
			installPropertyListener(node);
			if (node.getParent() != null) {
				refresh((AbstractTreeNodeModel) node.getParent());
			}
		} else if (event.getPropertyName() == AbstractTreeNodeModel.P_REMOVE_CHILD) {
			node.removePropertyChangeListener(this);
			unstallPropertyListener(node);
			if (node.getParent() != null) {
				refresh((AbstractTreeNodeModel) node.getParent());
			}
		} else if (event.getPropertyName() == AbstractTreeNodeModel.P_MODEL_RERESH)
			refresh(node);
	}

}
