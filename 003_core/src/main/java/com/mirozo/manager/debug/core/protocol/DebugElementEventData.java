/*
 * Mutable holder behind DebugElementEvent, with no validation; unset ints default to 0, so an
 * unset state reads the same as EVENT_STATE_TYPE.STOP, and references default to null.
 */
package com.mirozo.manager.debug.core.protocol;

public class DebugElementEventData {
	private Object object;
	private int state;
	private String message;
	private int event;
	
	public Object getObject() {
		return object;
	}
	public void setObject(Object object) {
		this.object = object;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getEvent() {
		return event;
	}
	public void setEvent(int event) {
		this.event = event;
	}
}
