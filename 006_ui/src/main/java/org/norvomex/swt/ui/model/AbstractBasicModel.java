package org.norvomex.swt.ui.model;

import java.util.UUID;

/**
 * Base implementation of {@link IBasicModel}.
 *
 * @param <E>
 */
public abstract class AbstractBasicModel<E> implements IBasicModel<E> {

	/**
	 * the constructor of the class
	 */
	protected AbstractBasicModel() {
		super();
		// generate an unique id.
		UUID uuid = UUID.randomUUID();
		// The id is a random UUID string, so two models built this way never share an id unless
		// setId later overrides it.
		this.id = uuid.toString();
	}

	/**
	 * <p>
	 * the constructor of the class
	 * </p>.
	 *
	 * @param possibleId
	 */
	protected AbstractBasicModel(String possibleId) {
		super();
		// The id is taken as given, null included; unlike the no-argument constructor nothing is
		// generated.
		this.id = possibleId;
	}

	private String name = "";

	private String desc = "";

	private String id;


	/**
	 * @param desc
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return The description, or an empty string if none is set.
	 */
	public String getDesc() {
		// The setter accepts null, so this keeps callers from ever seeing a null description.
		if (desc ==null) return "";
		return desc;
	}

	/**
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return
	 */
	public String getName() {
		return name;
	}
	private IContainerModel<E> parent=null;
	/**
	 * @return
	 */
	public IContainerModel<E> getParent() {
		return parent;
	}

	/**
	 * @param parent
	 */
	public void setParent(IContainerModel<E> parent) {
		this.parent=parent;
	}

}
