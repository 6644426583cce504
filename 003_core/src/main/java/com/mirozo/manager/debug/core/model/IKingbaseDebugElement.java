/*
 * Contract for debug elements: they fire debug events, expose the debug connection through
 * IDebugService, publish messages, and report whether an error occurred.
 */
package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.model.bean.ITravelElement;
import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.service.IDebugService;

public interface IKingbaseDebugElement extends ITravelElement{
	/**
	 * Unboxes Boolean.FALSE, so the constant is the primitive false.
	 */
	public final static boolean FALSE = java.lang.Boolean.FALSE;

    /**
     * Delivers one event to whatever listeners the implementation notifies.
     */
    public void fireDebugEvent(IKingbaseEvent event);

    /**
     * 返回{@link IDebugService}，代表调试连接
     *
     * @return {@link IDebugService}实例
     */
    public IDebugService getDebugService();
    
    /**
     * 填充提示消息
     */
	public void fireMessageEvent();
	
	/**
	 * 调试期间是否发生错误
	 */
	public boolean isErrorHapend();

}
