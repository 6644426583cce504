package com.mirozo.manager.debug.core.protocol;

/**
 * Mutable holder for one element event. Fields stay null or 0 until set, and no setter checks
 * values against the IKingbaseEvent constants.
 */
public class DebugElementEventData {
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
	private Object object;
	private int state;
	private String message;
	private int event;
	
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
	public Object getObject() {
		return object;
	}
	/**
	 * Kept as given, with no type check and no copy.
	 */
	public void setObject(Object object) {
		this.object = object;
	}
	class cla2 {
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
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	class cla3 {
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
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	class cla4 {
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
	public int getEvent() {
		return event;
	}
	public void setEvent(int event) {
		this.event = event;
	}
}
