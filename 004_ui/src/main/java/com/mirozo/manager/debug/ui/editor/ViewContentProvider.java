/*
 * Feeds a JFace tree with PackageEntity nodes. The input must be a List whose items become the
 * roots, and each node's children come from its own child list. No child-to-parent link is kept,
 * so getParent gives null for every element.
 */
package com.mirozo.manager.debug.ui.editor;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The content provider class is responsible for providing objects to the view.
 */
public class ViewContentProvider implements IStructuredContentProvider, ITreeContentProvider {

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}

	public Object[] getElements(Object parent) {
		// Any input that is not a List throws ClassCastException here.
		return ((List) parent).toArray();
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof PackageEntity) {
			PackageEntity packageEntity = (PackageEntity) parent;
			return packageEntity.getPackageEntityList().toArray();
		}
		// Elements that are not PackageEntity have no child array at all.
		return null;
	}

	public Object getParent(Object child) {
		return null;
	}

	public boolean hasChildren(Object parent) {
		if (parent instanceof PackageEntity) {
			PackageEntity packageEntity = (PackageEntity) parent;
			// For example, a "table" node with an empty list still reports children and shows an
			// expand arrow, while a "function" node never does.
			if (packageEntity.getType().equals("function")) {
				return false;
			} else if (packageEntity.getType().equals("procedure")) {
				return false;
			}
		}
		return true;
	}
}
