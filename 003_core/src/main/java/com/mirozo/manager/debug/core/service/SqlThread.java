/*
 * Runs a debug target's SQL on a thread separate from its caller. It executes dbStat, then stmt,
 * and hands each result set stmt produces straight to every listener of KingbaseListenerManager as
 * a result-set display event, without going through the manager's queue. A timer set up before
 * execution posts a timeout notice and disposes all launches if it fires after the configured
 * number of minutes. A SQLException is stored on the shared ResultSetRef and sets isException, and
 * the connection is closed in the finally block.
 */
package com.mirozo.manager.debug.core.service;

import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.protocol.IKingbaseEventListener;
import com.mirozo.manager.debug.core.protocol.KingbaseEvent;
import com.mirozo.manager.debug.core.protocol.KingbaseListenerManager;
import com.mirozo.manager.debug.core.util.DebugCoreUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.exec.JDBCConnectionImpl;
import org.jkiss.dbeaver.model.impl.jdbc.exec.JDBCResultSetImpl;
import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;
import org.jkiss.dbeaver.runtime.DBWorkbench;

final class SqlThread extends Thread {
	
	private PreparedStatement stmt =null;
	private PreparedStatement dbStat = null;
	private String sqlStr = null;
	/**
	 * Holder shared with whoever built this thread; a failed run stores its SQLException here
	 * through setE.
	 */
	private KingbaseDebugDAO.ResultSetRef  rs = null;
	private JDBCSession session=null;
	private Connection connection =null;
	private  Timer timer = null;
	private  boolean isException =false;
	
	public boolean isException() {
		return isException;
	}

	public SqlThread(PreparedStatement stmt, PreparedStatement dbStat, KingbaseDebugDAO.ResultSetRef rs, String sqlString,JDBCSession session, Connection connection) {
		super();
		this.stmt = stmt;
		this.dbStat=dbStat;
		this.sqlStr = sqlString;
		this.rs = rs;
		this.session = session;
		this.connection = connection;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		KingbaseDebugDAO.log.debug("SqlThread启动");
		try {
			//获取调试超时时间（分钟）
			int timeout = 60;
			DBPPreferenceStore prefs = DBWorkbench.getPlatform().getPreferenceStore();
			String tempTiemout = prefs.getString("plsql.debug.timeout");
			if (tempTiemout != null && !tempTiemout.isEmpty()) {
				// The preference is in minutes; a non-numeric value keeps the default of 60
				// minutes.
				try {
					timeout = Integer.parseInt(tempTiemout);
				} catch (NumberFormatException e) {
				}
			}
			timer = new Timer();
			// The delay is in milliseconds: the default of 60 minutes gives 1000 * 60 * 60 =
			// 3,600,000 ms. The dialog goes through asyncExec because this timer thread is not the
			// SWT UI thread.
			timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    try {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialog.openInformation(null, "提示", "调试已超时，已关闭当前会话，请打开Kingbase透视从新调试，如果想设置超时时间请在首选项中设置！");
                            }
                        });
                        DebugCoreUtil.dispositAllLanuch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000 * 60 * timeout);
			// dbStat runs first, so if it throws, stmt never executes and the error is recorded
			// instead.
			dbStat.execute();
			//一条返回多个结果集
			stmt.execute();
			// KEEP_CURRENT_RESULT moves to the next result without closing one already handed to
			// listeners. The loop stops at the first result that is not a result set, including
			// the end of results.
			do {
				ResultSet res = stmt.getResultSet();
				if (res != null) {
					List<ResultSet> rs = new ArrayList<ResultSet>();
					// Each raw result set is wrapped as a DBeaver JDBC result set for the session
					// and sent alone in a one-element list.
					rs.add(JDBCResultSetImpl.makeResultSet(session, null, res, null, false));
					List<IKingbaseEventListener> listenerList =
						KingbaseListenerManager.INSTANCE.getListenerList();
					for (IKingbaseEventListener listener : listenerList) {
						listener.handleEvent(new KingbaseEvent(rs, "展示结果集", "", IKingbaseEvent.EVENT_RESULTSET_DISPLAY));
					}
				}
			} while (stmt.getMoreResults(PreparedStatement.KEEP_CURRENT_RESULT));
		} catch (SQLException e) {
			e.printStackTrace();
			rs.setE(e);
			isException = true;
		}finally{
			try {
				// The timer is cancelled on every exit path, so a finished run never fires the
				// timeout. If an exception is thrown before the timer is created, timer is still
				// null here and only the connection is closed.
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				connection.close();
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	private void close()  {
		try {
			if (stmt != null) {
				Connection conn = stmt.getConnection();
				stmt.close();
				if(conn instanceof JDBCConnectionImpl){
					((JDBCConnectionImpl)conn).getOriginal().close();
				}
				 conn.close();
				KingbaseDebugDAO.log.debug("conn.isClosed()====="+conn.isClosed());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
}
