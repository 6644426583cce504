package com.mirozo.manager.debug.core.model.bean.impl;

import org.eclipse.core.runtime.CoreException;
import org.jkiss.dbeaver.DBException;

/**
 * 
 * KingbaseES全局调试上下文
 */
public class GlobalDebugContext extends DebugContext {
	
	public GlobalDebugContext(boolean isRoot) {
		super(isRoot);
	}

	@Override
	protected void init(boolean startDebug) throws DBException, CoreException {
		// Without a debug object the inherited fields stay untouched and startDebug is ignored.
		if (debugObject==null) return;
		// the object's data source and execution context, for the sessions of the launch
		super.init(false);
		
		// 设置特殊ploid
		ploId = Long.valueOf(0);
		ploName = "全局调试_"+debugObject.getName();
		sourceCode = "-- 正在等待。。。";
	}
}
