/*
 * Immutable event with a context name, a message, an event code and an optional source object, all
 * held in public final fields set once; the three-argument constructor leaves the object null.
 */
package com.mirozo.manager.debug.core.protocol;

public class KingbaseEvent implements IKingbaseEvent {
	public final String fMessage;
	public final String fName;
	public final Object object;
	public final int event;

	public KingbaseEvent(String context_name, String message, int event)  {
		fMessage = message;
		fName = context_name;
		this.event = event;
		object = null;
	}

	public KingbaseEvent(Object source, String context_name, String message, int event)  {
		fMessage = message;
		fName = context_name;
		this.event = event;
		object = source;
	}

}
