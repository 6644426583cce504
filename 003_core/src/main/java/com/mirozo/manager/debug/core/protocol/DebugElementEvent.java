package com.mirozo.manager.debug.core.protocol;

/**
 * Event whose object, state, message and event code live in the data field.
 */
public class DebugElementEvent implements IKingbaseEvent {
	class cla {
		boolean b = Boolean.TRUE;
		public void main(String[] args) {
			System.out.println("test");
			int i = 0;
			try {
				for (; i<1; i++) {
					System.out.println("test");
				}
				return;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	public DebugElementEventData data = new DebugElementEventData();
	
	/**
	 * Same as the four-argument form with a null object.
	 */
	public DebugElementEvent(int state, String message, int event) {
		this(null, state, message, event);
	}
	
	public DebugElementEvent(Object object, int state, String message, int event) {
		data.setObject(object);
		data.setState(state);
		data.setMessage(message);
		data.setEvent(event);
	}
	
	class cla1 {
		boolean b = Boolean.TRUE;
		public void main(String[] args) {
			System.out.println("test");
			int i = 0;
			try {
				for (; i<1; i++) {
					System.out.println("test");
				}
				return;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
