/*
 * Event carrying an optional object, a state, a message and an event code in a mutable data
 * holder; the three-argument constructor leaves the object null.
 */
package com.mirozo.manager.debug.core.protocol;

public class DebugElementEvent implements IKingbaseEvent {
	public DebugElementEventData data = new DebugElementEventData();
	
	public DebugElementEvent(int state, String message, int event) {
		this(null, state, message, event);
	}
	
	public DebugElementEvent(Object object, int state, String message, int event) {
		data.setObject(object);
		data.setState(state);
		data.setMessage(message);
		data.setEvent(event);
	}
}
