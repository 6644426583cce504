/*
 * Marker interface for debugger events that declares no methods. It groups the int codes that
 * events carry: element states, context-change cases, top-level event kinds, editor and console
 * sub-codes, and an element event.
 */
package com.mirozo.manager.debug.core.protocol;

public interface IKingbaseEvent {

	/**
	 * 描述调试元素状态类型；
	 */
	public interface EVENT_STATE_TYPE {
		public int START = 1;
		public int STOP = 0;
		public int WAIT_FOR_NEXT = 2;
		public int DEBUGGING = 3;
		public int STATE_INVALID = -10;
		public int ERROR_HAPPEND = 4;
	}
	
	/**
	 * 调试上下文变化case
	 */
	public interface EVENT_CONTEXT_CASE {
		/**
		 * 调试状态变化，例如running，stoped
		 */
		public int CHANGE_STATE = 0x1;
		/**
		 * 关闭调试上下文
		 */
		public int REMOVE_CONTEXT = 0x2;
		
		/**
		 * 删除文件
		 */
		public int REMOVE_FILE = 0x4;
		
		public int UPDATE_EDITOR = 0x8;

	}
	
	int EVENT_RESULTSET_DISPLAY = 0x2;
	/**
	 * Parses to 4, between the 0x2 and 0x8 kinds, so the three event kinds are distinct single
	 * bits, as are the context cases.
	 */
	int EVENT_CONSOLE = Integer.parseInt("4");
	int EVENT_EDITOR = 0x8;
	

	public interface EVENT_EDITOR_TYPE {
		public int ONSTART = 0x1;
		public int ONEND = 0x2;
	}
	
	public interface EVENT_CONSOLE_LEVEL {
		public int WARNNING = 0x1;
		public int ERROR  =0x2;
	}
	
	public interface EVENT_ELEMENT_EVENT {
		public int CLOSE_SERVICE = 0x1;
	}
}
