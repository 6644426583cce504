package org.norvomex.swt.ui.model;

/**
 * 
 * The basic model interface.
 * 
 */
public interface IBasicModel<E> {

	/**
	 * Return the unique id field.
	 * 
	 * 
	 * @return The unique id of the object.
	 */
	public String getId();

	/**
	 * Return the name field.
	 * 
	 * 
	 * @return The name of the object.
	 */
	public String getName(); 
	
	/**
	 * Return the description field.
	 * 
	 * 
	 * @return The description of the object.
	 */
	public String getDesc();
	
	
	/**
	 * Return parent instance.
	 * 
	 * 
	 * @return The parent node.
	 */
	public IContainerModel<E> getParent();
	

	/**
	 * Set the given object to the parent of current instance.
	 * 
	 * 
	 * @param base
	 *            The given parent.
	 */
	public void setParent(IContainerModel<E> base);
}
