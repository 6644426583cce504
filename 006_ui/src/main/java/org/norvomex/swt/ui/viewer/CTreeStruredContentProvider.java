/*
 * Supplies elements to a JFace viewer from three kinds of input: the children of a JDT IMember,
 * the children of an IContainerModel, or the items of a List. Tree navigation follows
 * IContainerModel only: other elements report no parent and no children, except a List, whose
 * items become its children. inputChanged and dispose do nothing, as no state is kept.
 */
package org.norvomex.swt.ui.viewer;

import java.util.List;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.norvomex.swt.ui.model.IBasicModel;
import org.norvomex.swt.ui.model.IContainerModel;

public class CTreeStruredContentProvider implements
		IStructuredContentProvider, ITreeContentProvider {
	private static final Object[] EMPTY = new Object[0];

	public CTreeStruredContentProvider() {
		super();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}

	public Object[] getElements(Object inputElement) {

		if (inputElement instanceof IMember) {
			IMember member = (IMember) inputElement;
			// A JavaModelException is swallowed and the input falls to the checks below; an
			// IMember that is none of the other types then yields EMPTY.
			try {
				return member.getChildren();
			} catch (JavaModelException e) {
				// ignored, fall through to the remaining checks
			}
		}

		if (inputElement instanceof IContainerModel) {
			IContainerModel root = (IContainerModel) inputElement;
			return root.getChildren();
		}

		if (inputElement instanceof List) {
			List list = (List) inputElement;
			int size = list.size();
			if (size > 0) {
				Object object = list.get(0);
				// The array type follows the first element only, so a list that starts with an
				// IBasicModel must hold only IBasicModels, or toArray throws ArrayStoreException.
				if (object instanceof IBasicModel) {
					return list
							.toArray(new IBasicModel[list.size()]);
				} else {
					return list.toArray(new Object[list.size()]);
				}

			} else {
				return EMPTY;
			}
		}
		return EMPTY;
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IContainerModel) {
			return ((IContainerModel) parentElement).getChildren();
		}

		if (parentElement instanceof List) {
			List list = (List) parentElement;
			return list
					.toArray(new IBasicModel[0]);
		}

		return EMPTY;
	}

	public Object getParent(Object element) {
		if (element instanceof IContainerModel)
			return ((IContainerModel) element).getParent();
		return null;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof IContainerModel)
			return ((IContainerModel) element).hasChildren();
		return false;
	}

}
