/*
 * Starts a database debug session when an Eclipse launch configuration is run in debug mode. It
 * reads the global flag, travel id and program path from the configuration and looks up the root
 * debug context by travel id. If the context is missing, or its file path differs from the
 * configured path, it shows an error dialog and deletes the configuration. Otherwise it opens two
 * JDBC sessions and hands them to a global or a regular debug target. The sessions live in fields,
 * so the clearSession call at the start of each launch closes those left by an earlier launch on
 * the same delegate.
 */
package com.mirozo.manager.debug.core.launcher;

import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseGlobalDebugTarget;
import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.model.bean.impl.DebugContext;
import com.mirozo.manager.model.ext.KingbaseConstants;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionPurpose;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCExecutionContext;
import org.jkiss.dbeaver.model.messages.ModelMessages;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.registry.driver.DriverDescriptor;

public class KingbaseLaunchDelegate extends LaunchConfigurationDelegate {

	/**
	 * Execution session. Only the regular target receives it; the global target does not.
	 */
	private JDBCSession exeSession;
	/**
	 * Debug session. Both kinds of target receive it.
	 */
	private JDBCSession debugSession;
	/**
	 * Read again on every launch and used at the end of launch to choose which target class to
	 * build.
	 */
	private boolean isGlobal;

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		// Only debug-mode launches do anything; any other mode returns before sessions are
		// touched.
		if (!mode.equals(ILaunchManager.DEBUG_MODE)) {
			return;
		}
		isGlobal = configuration.getAttribute("com.mirozo.manager.debug.core.debug.global", false);
		// Must run before new sessions are assigned, or connected sessions from a previous launch
		// would be overwritten without being closed.
		clearSession();
		String programPath = configuration.getAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", "");
		// -100 is the fallback when the attribute is absent. Any negative id ends the launch
		// silently, with no dialog and without deleting the configuration.
		int travelId = configuration.getAttribute("com.mirozo.manager.debug.core.debug.travel.id", -100);
		if (travelId < 0) {
			return;
		}
		IDebugContext context = DebugContextManager.getRootContextByTravelId(travelId);
		// Deleting the configuration keeps a launch with no registered context from being started
		// again.
		if (context == null) {
			alertStopDebug("调试不存在上下文所需信息，即将关闭本次调试");
			configuration.delete();
			return;
		}
		IFile file = context.getFile();
		String path = file.getFullPath().toString();
		// Stops a configuration whose program path names a different file than the context
		// registered under this travel id.
		if(!(path.equals(programPath))){
			alertStopDebug("调试发生错误");
			configuration.delete();
			return;
		}
		// A global target uses only the debug session.
		if (context instanceof DebugContext) {
			DebugContext debugcontext = (DebugContext) context;
			// With an execution context, a new driver connection is built from that context's URL
			// and credentials, and both sessions are opened on one copied context that wraps it.
			if (debugcontext.getExecutionContext() != null) {

				DriverDescriptor driverDes = (DriverDescriptor) debugcontext.getExecutionContext().getDataSource()
						.getContainer().getDriver();
				StringBuffer urlStringBuffer = new StringBuffer();
				try {
					// The URL starts as the one reported by the existing connection's metadata;
					// each option below is appended to it as text.
					urlStringBuffer
							.append(debugcontext.getExecutionContext().getConnection(new VoidProgressMonitor())
									.getMetaData().getURL());
					DBPConnectionConfiguration connectionConfiguration = debugcontext.getExecutionContext()
							.getDataSource().getContainer().getConnectionConfiguration();
					String userName = connectionConfiguration.getUserName();
					String userPass = connectionConfiguration.getUserPassword();
					String applicationName = connectionConfiguration.getProperty("ApplicationName");
					Properties p = new Properties();
					p.put("user", userName);
					// A null password is replaced by an empty string because java.util.Properties,
					// a Hashtable, rejects null values with a NullPointerException.
					p.put("password", userPass == null ? "" : userPass);
					p.put("ApplicationName", "kingbase");
					
					String encoding = connectionConfiguration.getProperty("clientEncoding");
					if (StringUtils.isNotBlank(encoding)) {
						urlStringBuffer.append("&&clientEncoding=" + encoding);
					}
					
					// The driver is instantiated by class name through the driver descriptor's
					// class loader and called directly, not looked up through DriverManager.
					Driver driver = (Driver) driverDes.getClassLoader().loadClass(driverDes.getDriverClassName())
							.newInstance();
					String sslEnable = (String) connectionConfiguration.getProviderProperties()
							.get("postgre_ssl");
					String rootCert = (String) connectionConfiguration.getProviderProperties()
							.get("rootCert");
					String clientCert = (String) connectionConfiguration.getProviderProperties()
							.get("clientCert");
					String clientKey = (String) connectionConfiguration.getProviderProperties()
							.get(KingbaseConstants.PROP_SSL_CLIENT_KEY);
					// The SSL flag only adds the verify-ca mode; certificate paths are added
					// separately, below.
					if ((sslEnable != null) && sslEnable.equals("true")) {
						urlStringBuffer.append("&&sslmode=verify-ca");
					}
					// Certificate options are appended only when all three values are non-empty;
					// if any one is missing, none of them is appended.
					if ((rootCert != null && !rootCert.equals(""))
							&& (clientCert != null && !clientCert.equals(""))
							&& (clientKey != null && !clientKey.equals(""))) {
						urlStringBuffer.append("&&sslrootcert=" + rootCert + "&&sslcert=" + clientCert
								+ "&&sslkey=" + clientKey);
					}

					// 证书登录
					String cert_enable = (String) connectionConfiguration.getProviderProperties()
							.get(KingbaseConstants.PROP_CERT_LOGIN_MODE);
					// The certificate key options are added only when certificate login is
					// switched on with the exact string "true".
					if ((cert_enable != null) && cert_enable.equals("true")) {
						String ukpwdcert = (String) connectionConfiguration.getProviderProperties()
								.get("ukpwdcert");
						String ukpwdkey = (String) connectionConfiguration.getProviderProperties()
								.get(KingbaseConstants.PRO_CERT_LOGIN_UKPWDKEY);
						String isPIN = (String) connectionConfiguration.getProviderProperties()
								.get("isPIN");
						String PIN = (String) connectionConfiguration.getProviderProperties()
								.get(KingbaseConstants.PRO_CERT_LOGIN_PIN);
						if ((ukpwdcert != null) && !ukpwdcert.equals("")) {
							urlStringBuffer.append("&&ukpwdcert=" + ukpwdcert);
						}
						if ((ukpwdkey != null) && !ukpwdkey.equals("")) {
							urlStringBuffer.append("&&ukpwdkey=" + ukpwdkey);
						}

						// 是否设置了PIN码,有控件只要控件内有值就可以
						if ("true".equals(isPIN) && PIN != null) {
							urlStringBuffer.append("&&ukpwdpassword=" + PIN);
						}
					}
					// The configured ApplicationName goes into the URL, while the Properties
					// object carries the fixed value set above.
					urlStringBuffer.append("&ApplicationName=" + applicationName);
					Connection conApplication = driver.connect(urlStringBuffer.toString(), p);

					JDBCExecutionContext oldcontext = debugcontext.getExecutionContext();
					JDBCExecutionContext newcontext = oldcontext.copyExcution(conApplication);
					// Both sessions share the single connection wrapped by the copied context.
					exeSession = newcontext.openSession(new VoidProgressMonitor(), DBCExecutionPurpose.META_DDL,
							ModelMessages.model_edit_execute_ + "create a execonnection");
					debugSession = newcontext.openSession(new VoidProgressMonitor(), DBCExecutionPurpose.META_DDL,
							ModelMessages.model_edit_execute_ + "create a execonnection");
				} catch (SQLException | InstantiationException | IllegalAccessException | ClassNotFoundException e) {
					e.printStackTrace();
					throw new CoreException(new Status(IStatus.ERROR, "com.mirozo.manager.debug.core", e.getMessage()));
				}
			} else {
				// Without an execution context, each session is a separate meta session opened on
				// the data source.
				try {
					exeSession = (JDBCSession) DBUtils.openMetaSession(new VoidProgressMonitor(),
							debugcontext.getDataSource(), "create a execonnection");
					debugSession = (JDBCSession) DBUtils.openMetaSession(new VoidProgressMonitor(),
							debugcontext.getDataSource(), "create a execonnection");
				} catch (DBCException e) {
					e.printStackTrace();
					throw new CoreException(new Status(IStatus.ERROR, "com.mirozo.manager.debug.core", e.getMessage()));
				}
			}
		}
		// When the context is not a DebugContext, no sessions are opened here, and the fields keep
		// whatever clearSession left in them.
		try {
			if (isGlobal) {
				new KingbaseGlobalDebugTarget(launch, debugSession);
			} else {
				new KingbaseDebugTarget(launch, exeSession, debugSession);
			}
		} catch (Exception e) {
			alertStopDebug(e.getMessage());
			// Any failure while building the target is reported to the user and then rethrown as a
			// CoreException carrying an error status.
			throw new CoreException(new Status(IStatus.ERROR, "com.mirozo.manager.debug.core", e.getMessage()));
		}
	}

	/**
	 * A field is set to null only if its session was connected and has now been closed; a
	 * disconnected session stays referenced until it is replaced.
	 */
	public void clearSession() {
		if ((exeSession != null) && exeSession.isConnected()) {
			exeSession.close();
			exeSession = null;
		}
		if ((debugSession != null) && debugSession.isConnected()) {
			debugSession.close();
			debugSession = null;
		}
	}

	@Override
	public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor)
			throws CoreException {
		// Returning false tells the launch framework to skip the workspace build before launching.
		return false;
	}

	/**
	 * The dialog is queued to the UI thread with asyncExec, so the caller continues, and may
	 * delete the configuration and return, before the message appears.
	 */
	private void alertStopDebug(String message) {
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(),"消息",message);
			}
		});
	}

}
