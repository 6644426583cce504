/*
 * Mutable holder behind KingbaseContextEvent, with the same fields as DebugElementEventData plus
 * the IFile the event concerns. Nothing is validated, so the file and the object may be null, and
 * the ints default to 0.
 */
package com.mirozo.manager.debug.core.protocol;

import org.eclipse.core.resources.IFile;

public class KingbaseContextEventData {
	private IFile file;
	private Object object;
	private int state;
	private String message;
	private int event;
	
	public IFile getFile() {
		return file;
	}
	public void setFile(IFile file) {
		this.file = file;
	}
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
