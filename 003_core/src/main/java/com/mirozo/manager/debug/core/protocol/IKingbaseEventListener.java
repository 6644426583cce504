/*
 * IKingbaseEvent declares no methods, so a handler can read data only through the event's concrete
 * class.
 */
package com.mirozo.manager.debug.core.protocol;

public interface IKingbaseEventListener {
	void handleEvent(IKingbaseEvent event);
}
