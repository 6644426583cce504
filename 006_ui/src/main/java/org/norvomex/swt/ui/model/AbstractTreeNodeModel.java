package org.norvomex.swt.ui.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.norvomex.swt.ui.util.Util;
import org.norvomex.swt.ui.viewer.IToolTip;

/**
 * @param <E>
 *
 */
public abstract class AbstractTreeNodeModel<E> extends
		AbstractContainerModel<E> implements IPropertySource, Serializable,
		Cloneable, Comparator, Comparable, IToolTip {

	public static final transient String P_ADD_CHILD = "model.addchild";

	public static final transient String P_REMOVE_CHILD = "model.removechild";

	public static final transient String P_SET_PARENT = "model.setparent";

	public static final String P_MODEL_NAME = "model.name";
	
	/**
	 * The label when displaying in the viewer or editor.
	 */
	public static final String P_MODEL_LABEL = "model.label";
	
	public static final String P_MODEL_DESC= "model.desc";
	
	public static final String P_MODEL_TOOLTIP = "model.tooltip";
	
	public static final transient String P_MODEL_ID = "model.id";

	/**
	 * Create an instance of the object.
	 * 
	 * @param possibleId
	 * @param name
	 * @param desc
	 * 
	 */
	public AbstractTreeNodeModel(String possibleId, String name, String desc) {
		this.setId(possibleId);
		this.setName(name);
		this.setDesc(desc);

		// init runs from the constructor, so overrides run before subclass fields are initialized.
		init();

	}

	/**
	 * the constructor of the class
	 * 
	 * @param possibleId
	 * @param name
	 */
	public AbstractTreeNodeModel(String possibleId, String name) {
		this(possibleId, name, null);
	}

	/**
	 * Whether this treenode model is root. Overriding.
	 * 
	 * @return
	 */
	public boolean isRoot() {
		return false;
	}

	/**
	 * @param child The added child tree node. Must be an instance of this class.
	 * @return
	 */
	public boolean addChild(IBasicModel<E> child) {
		boolean addedSuccessfully = false;

		// Anything that is not a tree node, including null, is refused and no event fires.
		if (child != null && child instanceof AbstractTreeNodeModel) {
			addedSuccessfully = super.addChild(child);

			if (addedSuccessfully) {
				firePropertyChange(P_ADD_CHILD, null, child);

			}
		}

		return addedSuccessfully;
	}

	/**
	 * @param child
	 */
	public boolean removeChild(IBasicModel<E> child) {
		// Not super.removeChild, which would clear the parent before the event below.
		boolean success = getChildrenList().remove(child);

		if (success) {
			firePropertyChange(P_REMOVE_CHILD, null, child);
			// The event fires while the child still points at this parent; the parent is cleared
			// only afterwards.
			child.setParent(null);
		}

		return success;
	}

	/**
	 * @param parent
	 */
	public void setParent(IContainerModel<E> parent) {
		super.setParent(parent);
		// Fires on every call, even when the parent is unchanged, with no old value.
		firePropertyChange(P_SET_PARENT, null, parent);

	}

	/**
	 * Return the parent tree node instance.
	 * 
	 * 
	 * @return
	 */
	public AbstractTreeNodeModel<E> getParentTreeNode() {
		// Throws ClassCastException if the parent is a container that is not a tree node.
		return (AbstractTreeNodeModel<E>) getParent();
	}
	
	private String tooltip;
	
	/**
	 * @return The tooltip, or {@link #toString()} if none is set.
	 */
	public String getTooltip() {
		if (tooltip == null) {
			return toString();
		} else {
			return tooltip;
		}
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * @return
	 */
	public String toString() {
		String name = getName();

		if (!Util.isNullOrEmpty(name))
			return name;
		else
			return super.toString();

	}

	public ImageDescriptor getNodeImageIcon(){
		
		if (imageIcon==null){
			return PlatformUI.getWorkbench().getSharedImages()
			.getImageDescriptor(org.eclipse.ui.ISharedImages.IMG_OBJ_FILE);
		}
		return imageIcon;
	}

	private ImageDescriptor imageIcon=null;
	
	public void setNodeImage(ImageDescriptor imageIcon){
		this.imageIcon =imageIcon;
	}
	
	private IResource res=null;
	
	public IResource getResource(){
		return res;
	}
	
	public void setResource(IResource res){
		this.res = res;
	}



	/**
	 * Transient, so it is recreated, with no listeners, when the node is deserialized.
	 */
	private transient PropertyChangeSupport listeners = new PropertyChangeSupport(
			this);

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		listeners = new PropertyChangeSupport(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void firePropertyChange(String propName, Object oldValue,
			Object newValue) {
		listeners.firePropertyChange(propName, oldValue, newValue);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Initialize the common property descriptors.
	 * 
	 * 
	 */
	protected void init() {
		// Descriptors are keyed by the _PK ids, which is what getPropertyValue and
		// setPropertyValue match on.
		PropertyDescriptor descriptor = new TextPropertyDescriptor(P_MODEL_ID_PK,
				P_MODEL_ID_LABEL);
 
		
		descriptor.setCategory(P_MODEL_COMMON_CATALOG);
		this.getProperties().addElement(descriptor);
		
		// name description
		descriptor = new TextPropertyDescriptor(P_MODEL_NAME_PK,
				P_MODEL_NAME_LABEL);
		descriptor.setCategory(P_MODEL_COMMON_CATALOG);
 
		this.getProperties().addElement(descriptor);
		
		// description
		descriptor = new TextPropertyDescriptor(P_MODEL_DESC_PK,
				P_MODEL_DESC_LABEL);
		descriptor.setCategory(P_MODEL_COMMON_CATALOG);
		this.getProperties().addElement(descriptor);
	}

	private Vector<IPropertyDescriptor> properties = new Vector<IPropertyDescriptor>();

	/**
	 * All catalogs.
	 */
	public static final transient String P_MODEL_COMMON_CATALOG = "common";

	/**
	 * Descriptor id of description field.
	 */
	public final static transient String P_MODEL_DESC_PK = "model.desc_pk";

	/**
	 * Descriptor label of description field.
	 */
	public final static transient String P_MODEL_DESC_LABEL = "Description";

	/**
	 * The primary key property descriptor identifier of model name field.
	 */
	public static final transient String P_MODEL_NAME_PK = "model.name_pk";
	
	/**
	 * Descriptor label of name field.
	 */
	public final static transient String P_MODEL_NAME_LABEL = "Name";

	/**
	 * The primary key property descriptor identifier of model id field.
	 */
	public static final transient String P_MODEL_ID_PK = "model.id_pk";
	
	/**
	 * Descriptor label of id field.
	 */
	public final static transient String P_MODEL_ID_LABEL = "Id";



	/**
	 * The property name fired when the dirty state changes.
	 * 
	 */
	public static final transient String P_MODEL_DIRTY = "model.dirty";

	/**
	 * Return all property descriptors of the object.
	 * 
	 * 
	 * @return the getProperties
	 */
	public Vector<IPropertyDescriptor> getProperties() {
		return properties;
	}

	/**
	 * Return this object as the editable value.
	 * 
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 * 
	 * @return
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Return all property descriptors of the object.
	 * 
	 * 
	 * 
	 * @return
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return properties
				.toArray(new IPropertyDescriptor[properties.size()]);
	}

	/**
	 * Return whether the property id has been marked "set".
	 * 
	 * 
	 * @param id
	 * @return false.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * Reset property value. Does nothing.
	 * 
	 * @param id
	 *            The id of property.
	 */
	public void resetPropertyValue(Object id) {

	}

	/**
	 * Set the property value of the object.
	 * 
	 * <p>
	 * After setting it, calling {@link #setDirty(boolean)} to indicate the object has
	 * been modified.
	 * </p>.
	 * 
	 * @param id
	 *            Property id.
	 * @param value
	 *            Property value.
	 */
	public synchronized void setPropertyValue(Object id, Object value) {
		// A null value is ignored and does not mark the model dirty.
		if (value == null)
			return;
		if (id.equals(P_MODEL_DESC_PK)) {
			setDesc((String) value);
		}
		if (id.equals(P_MODEL_NAME_PK)) {
			setName((String) value);
		}
		if (id.equals(P_MODEL_ID_PK)) {
			setId((String) value);
		}
		// Any non-null value marks the model dirty, even for an id none of the branches above
		// handles.
		setDirty(true);
	}

	/**
	 * Return property value by its id.
	 * 
	 * 
	 * @param id
	 * @return
	 */
	public Object getPropertyValue(Object id) {

		if (id.equals(P_MODEL_DESC_PK)) {
			return getDesc();
		}
		if (id.equals(P_MODEL_NAME_PK)) {
			return getName();
		}
		if (id.equals(P_MODEL_ID_PK)) {
			return getId();
		}

		return null;
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2) {
		if (!(o1 instanceof AbstractTreeNodeModel)) {
			return 1;
		}
		List children = (List) getChildrenList();

		if (children.contains(o1) && children.contains(o2)) {
			int first = children.indexOf(o1);
			int second = children.indexOf(o2);

			// Siblings order by their position in this node's list; e.g. indexes 3 and 1 give 2.
			return first - second;
		} else {
			// Falls back to compareTo when either object is not a child of this node.
			return ((AbstractTreeNodeModel<E>) o1).compareTo(o2);
		}
	}

	/**
	 * Compare to the given object.
	 * <p>
	 * Equal ids give zero; otherwise the names are compared.
	 * </p>
	 * . The id and name of the given object can not be null.
	 * 
	 *@see java.lang.Comparable#compareTo(java.lang.Object)
	 * 
	 * @param o
	 *            The given compared object.
	 * @return Zero if the ids are equal, -1 if the given object is not a tree
	 *         node, otherwise the result of comparing the given name to this
	 *         name.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof AbstractTreeNodeModel)) {
			return -1;
		} else {
			AbstractTreeNodeModel<?> model = (AbstractTreeNodeModel<?>) o;

			String id = model.getId();
			String name = model.getName();

			// Throws NullPointerException if the other model's id or name is null.
			if (id.equals(this.getId())) {
				return 0;
			} else {
				// Compare to name field.
				return name.compareTo(this.getName());
			}
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 * 
	 * @param obj
	 * @return
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	/**
	 * @see java.lang.Object#clone()
	 * 
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy gets its own listeners and descriptors.
		AbstractTreeNodeModel<E> copy = (AbstractTreeNodeModel<E>) super.clone();
		copy.listeners = new PropertyChangeSupport(copy);
		copy.properties = new Vector<IPropertyDescriptor>(properties);
		return copy;
	}
	
	private boolean dirty = false;

	/**
	 * Set whether the object has changed.
	 * 
	 * @param dirty
	 *            Default dirty is false.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		this.firePropertyChange(P_MODEL_DIRTY, null, dirty);
	}

	/**
	 * Judge whether the object has been changed.
	 * 
	 * 
	 * @return Returns true if the object has been marked dirty.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * The property name fired by {@link #refresh()}.
	 */
	public static final transient String P_MODEL_RERESH = "model.refresh";

	/**
	 * Refresh the widget displaying the model.
	 * 
	 */
	public void refresh() { 
		firePropertyChange(P_MODEL_RERESH, null,this);
	}
}
