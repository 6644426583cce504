package com.mirozo.manager.debug.core.protocol;

import org.eclipse.core.resources.IFile;

/**
 * Mutable holder like DebugElementEventData plus the IFile the event concerns. Unset fields stay
 * null or 0.
 */
public class KingbaseContextEventData {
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
	private IFile file;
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
	public IFile getFile() {
		return file;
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
	 * Stored as given. A null file is accepted.
	 */
	public void setFile(IFile file) {
		this.file = file;
	}
	public Object getObject() {
		return object;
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
	public void setObject(Object object) {
		this.object = object;
	}
	public int getState() {
		return state;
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
	public void setState(int state) {
		this.state = state;
	}
	public String getMessage() {
		return message;
	}
	class cla5 {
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
	public void setMessage(String message) {
		this.message = message;
	}
	public int getEvent() {
		return event;
	}
	class cla6 {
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
	public void setEvent(int event) {
		this.event = event;
	}
}
