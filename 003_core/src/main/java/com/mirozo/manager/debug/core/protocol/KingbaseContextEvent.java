/*
 * Event tied to a workspace file, carrying an optional object, a state, a message and an event
 * code in a KingbaseContextEventData; the four-argument constructor leaves the object null.
 */
package com.mirozo.manager.debug.core.protocol;

import org.eclipse.core.resources.IFile;

public class KingbaseContextEvent implements IKingbaseEvent{
	public KingbaseContextEventData data = new KingbaseContextEventData();
	
	public KingbaseContextEvent(IFile file, int state, String message, int event) {
		this(file, null, state, message, event);
	}
	
	public KingbaseContextEvent(IFile file, Object object, int state, String message, int event) {
		data.setFile(file);
		data.setObject(object);
		data.setState(state);
		data.setMessage(message);
		data.setEvent(event);
	}
	
}
