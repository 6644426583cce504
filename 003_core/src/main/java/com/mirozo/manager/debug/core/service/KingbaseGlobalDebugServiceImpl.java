/*
 * Prepares global debugging: readyForDebug creates a listener session and sets a global breakpoint
 * on the target's OID. startDebug, which needs the sessionId from that step, waits for a target to
 * attach and then for a breakpoint. It returns packageDTO of the breakpoint data, or null when no
 * target attaches.
 */
package com.mirozo.manager.debug.core.service;

import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.model.bean.IDebugDTO;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseDebugType;

import java.sql.SQLException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;

/**
 * 全局调试服务对接实现类
 */
public class KingbaseGlobalDebugServiceImpl extends KingbaseDebugServiceImpl {
	
	private String langName = "plpgsql";
	
	/**
	 * 构造方法
	 * @param dbgsession
	 */
	public KingbaseGlobalDebugServiceImpl(final JDBCSession dbgsession) throws DebugException {
		super(null, dbgsession, "", "plpgsql");
	}
	
	/**
	 * 全局调试初始化时无需额外操作
	 * @throws DebugException
	 */
	@Override
	protected void workOnNew() throws DebugException {
	}
	
	/**
	 * 当启动调试时，准备工作
	 * @return
	 */
	@Override
	public boolean readyForDebug(IDebugContext cxt, String paramStr, IKingbaseDebugObject exeObj) throws DebugException {
		try {
			this.sessionId = KingbaseDebugDAO.pldbgCreateListener(dbgsession);
			long debugid = exeObj.getId();
			if (exeObj.getDebugType() == KingbaseDebugType.TRIGGER) {
				// A trigger is debugged through its trigger function, so its id is replaced by
				// that function's OID. A negative result stops here, with debugging not started.
				debugid = KingbaseDebugDAO.getTGFOID(dbgsession, debugid);
			}
			if (debugid < 0) {
				this.isDebugAlready = false;
				return this.isDebugAlready;
			}
			isDebugAlready = KingbaseDebugDAO.pldbgSetGlobalBreakpoint(dbgsession, sessionId, debugid, -1, -1);
		} catch (SQLException e) {
			e.printStackTrace();
			this.isDebugAlready = false;
			throw transException(IStatus.ERROR, e);
		}
		return this.isDebugAlready;
	}

	@Override
	public IDebugDTO startDebug() throws DebugException {
		boolean attached = false;
		try {
			attached = KingbaseDebugDAO.pldbgWaitForTarget(dbgsession, sessionId);
			if (attached == false) return null;
			List list = KingbaseDebugDAO.pldbgWaitForBreakpoint(dbgsession, sessionId, langName);
			return packageDTO(list);
		} catch (SQLException e) {
			throw transException(IStatus.ERROR, null);
		}
	}
	
	@Override
	public boolean isDebugAlready() {
		// Once the debug connection is gone this reports false, whatever the stored flag says.
		if (dbgsession != null && dbgsession.isConnected()) {
			return isDebugAlready;
		} else {
			return false;
		}
	}
}
