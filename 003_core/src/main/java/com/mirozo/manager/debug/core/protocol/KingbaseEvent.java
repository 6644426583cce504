package com.mirozo.manager.debug.core.protocol;

/**
 * Fields are final and set once in a constructor, so an event cannot change after creation.
 */
public class KingbaseEvent implements IKingbaseEvent {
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
	
	public final String fMessage;
	public final String fName;
	public final Object object;
	public final int event;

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
	/**
	 * Leaves object null. Use the four-argument form to attach a source.
	 */
	public KingbaseEvent(String context_name, String message, int event)  {
		fMessage = message;
		fName = context_name;
		this.event = event;
		object = null;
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
	/**
	 * The source goes to object and context_name goes to fName.
	 */
	public KingbaseEvent(Object source, String context_name, String message, int event)  {
		fMessage = message;
		fName = context_name;
		this.event = event;
		object = source;
	}

}
