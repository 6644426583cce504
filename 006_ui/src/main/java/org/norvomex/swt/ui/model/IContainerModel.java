package org.norvomex.swt.ui.model;

import java.util.Collection;

/**
 * 
 * A model which contains child models.
 *
 * @param <E> 
 * 
 */
public interface IContainerModel<E> extends IBasicModel<E> {
	/**
	 * Return all children collections.
	 * 
	 * @return The list which contains all child tree nodes.
	 */
	public Collection<E> getChildrenList();

	/**
	 * Return whether the tree node has the given child.
	 * 
	 * @param child
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public boolean hasChild(IBasicModel<E> child);
	
	/**
	 * Judge whether current container has children.
	 *
	 * @return True: there is at least one child. Otherwise is false.
	 */
	public boolean hasChildren();
	
	/**
	 * Remove the given child.
	 * 
	 * @return True : the children map/list has the specified child. Otherwise is false.
	 */
	public boolean removeChild(IBasicModel<E> child);

	/**
	 * Return all children.
	 * 
	 * @return All children.
	 */
	public IBasicModel<E>[] getChildren();
	 
}
