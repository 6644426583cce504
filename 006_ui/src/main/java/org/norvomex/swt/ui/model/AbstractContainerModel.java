package org.norvomex.swt.ui.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @param <E>
 *
 */
public class AbstractContainerModel<E> extends AbstractBasicModel<E>
		implements IContainerModel<E> {

	/**
	 * the constructor of AbstractContainerModel.
	 * 
	 * @param id
	 */
	protected AbstractContainerModel(String id) {
		super(id);
	}
	/**
	 * the constructor of the class
	 */
	protected AbstractContainerModel() {
		super();
	}
	/**
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public IBasicModel<E>[] getChildren() {
		return (IBasicModel<E>[]) getChildrenList().toArray(new IBasicModel[getChildrenSize()]);
	}

	private List<IBasicModel<E>> children=null;

	/**
	 * Return the children list, creating it on first access.
	 *
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized Collection getChildrenList() {
		if (children==null)
		{
			children=new ArrayList<IBasicModel<E>>();
		}
		// Lazily created so a model with no children allocates nothing until first asked;
		// synchronized so two threads cannot each create a list.
		return children;
	}

	/**
	 * @return
	 */
	public int getChildrenSize() {
		return getChildrenList().size();
	}

	/**
	 * @return
	 */
	public boolean hasChildren() {
		if (getChildrenSize()>0){
			return true;
		}
		return false;
	}
	/**
	 * @param child
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public boolean hasChild(IBasicModel<E> child) {
		return getChildrenList().contains(child);
	}

	/**
	 * @param childId
	 * @return
	 */
	public boolean hasChild(String childId) {
		// A null or blank id counts as already present, so callers that test before adding will
		// never add under such an id.
		if (childId == null || childId.trim().equals("")) {
			// the id of child is invalid.
			return true;
		}
		
		Collection allChildren = getChildrenList();
		for (Iterator<IBasicModel<E>> it = allChildren.iterator(); it.hasNext();) {
			IBasicModel child = it.next();
			if (childId.equals(child.getId())) {
				return true;
			} 
		}
		
		return false;
	}
	
	/**
	 * When the given model has parent and its parent is not current this.
	 * @param childObj
	 * @return 
	 */
	public boolean isReference(Object childObj){
		if (childObj instanceof IContainerModel) {
			IContainerModel container = (IContainerModel) childObj;
			Object parent = container.getParent();
			// A container whose parent is some other container is treated as a shared reference
			// rather than an owned child.
			if (parent != null && parent != this) { 
				return true;
			} 
		}
		return false; 
	}

	/**
	 * @param child
	 * @return
	 */
	public boolean addChild(IBasicModel<E> child) {
		 
		if (!hasChild(child)){
			 
			// The duplicate check runs first, so a null child reaches this point only when the
			// list does not already contain null.
			if (child==null )
			{
				 
				return false;
			} else {
			 	IContainerModel<E> parent = child.getParent();
				
				// References are listed here without being detached, so one node can appear under
				// several containers while keeping a single parent.
				if (isReference(child)){
					// a reference keeps its own parent.
				} else {
					// detach the child from its previous parent.
					if (parent != null) {
						// Detaching first keeps a non-reference child in at most one parent's
						// list.
						parent.removeChild(child);
					}
					
					child.setParent(this); 
				}
			 
			}
			
			// The field is used directly, so the list must be created here if getChildrenList was
			// never called.
			if (children==null){
				children=new ArrayList<IBasicModel<E>>();
			}
			 
			return children.add(child);
		} else {
			return false;
		}
	}

	/**
	 * Remove all contents.
	 *
	 */
	public void removeAll() {
		// Cleared children keep their parent field pointing at this container.
		getChildrenList().clear();
	}

	/**
	 * Add each of the given children.
	 * 
	 * @param childrenModel
	 */
	@SuppressWarnings("unchecked")
	public void addChildS(IBasicModel<E>[] childrenModel) {
		 
		for (int i = 0; childrenModel != null && i < childrenModel.length; i++) {
			addChild( childrenModel[i]);
		}

	}

	/**
	 * @param child
	 * @return
	 */
	public boolean removeChild(IBasicModel<E> child) {
		boolean removed = getChildrenList().remove(child);
		// A removed child no longer points at this container; a reference keeps its own parent.
		if (removed && child.getParent() == this) {
			child.setParent(null);
		}
		return removed;
	}

}
