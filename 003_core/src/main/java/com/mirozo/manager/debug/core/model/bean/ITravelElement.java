package com.mirozo.manager.debug.core.model.bean;

/**
 * An element that belongs to one debug travel (one debug session started from one object).
 */
public interface ITravelElement {

	/**
	 * @return the travel id, or -100 when the element has none
	 */
	public int getTravelId();
}
