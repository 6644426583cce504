/*
 * Runs a server-side debugger for one procedural-code debug run over two JDBC sessions. The
 * execution session supplies the URL, driver and credentials for a separate application
 * connection, which runs the target source. The debug session attaches to the target's debug port
 * and then carries every stepping, breakpoint, stack, variable and source call made through
 * KingbaseDebugDAO. The constructor opens the application connection and prepares the source.
 * readyForDebug must then succeed, which sets isDebugAlready, before most other calls do anything.
 * Until then they return null or false. Raw result rows are turned into DTOs by packageDTO, while
 * langName and debug_version choose which DAO variant is called.
 */
package com.mirozo.manager.debug.core.service;

import com.mirozo.manager.debug.core.breakpoints.KingbaseLineBreakpoint;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.model.bean.IDebugDTO;
import com.mirozo.manager.debug.core.model.bean.StackData;
import com.mirozo.manager.debug.core.model.bean.VariableData;
import com.mirozo.manager.debug.core.model.bean.impl.KingbaseDebugDTO;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseFunction;
import com.mirozo.manager.model.KingbaseFunctionParameter;
import com.mirozo.manager.model.KingbasePackage;
import com.mirozo.manager.model.KingbasePackageFunction;
import com.mirozo.manager.model.KingbasePackageProcedure;
import com.mirozo.manager.model.KingbaseProcedure;
import com.mirozo.manager.model.KingbaseProcedureParameter;
import com.mirozo.manager.model.KingbaseTrigger;
import com.mirozo.manager.model.ext.KingbaseConstants;
import com.mirozo.manager.model.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Timer;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.registry.driver.DriverDescriptor;

public class KingbaseDebugServiceImpl implements IDebugService {

	final static Log log = Log.getLog(KingbaseDebugServiceImpl.class);
	/**
	 * Session that attaches to the target's port; all pldbg calls, function-name lookups and
	 * catalog source lookups go through it.
	 */
	protected JDBCSession dbgsession;
	private JDBCSession exesession;
	/**
	 * Debugger session handle returned by the attach call in readyForDebug; a negative value means
	 * attach failed, and getSource only asks the debugger for source when it is positive.
	 */
	int sessionId;
	/**
	 * Port the launched target listens on, as returned by the DAO; negative means the launch
	 * failed.
	 */
	long port;

	/**
	 * The source prepared on conApplication; readyForDebug refuses to launch when it is null, and
	 * getWarnings reads and clears its warning chain.
	 */
	private PreparedStatement exeStmt;
	/**
	 * Holder shared with the DAO that collects result sets and any exception from the target's
	 * execution; readyForDebug resets its exception before launching and prefers it over the
	 * caught exception when reporting errors.
	 */
	private KingbaseDebugDAO.ResultSetRef rsf;
	/**
	 * Set true only after a successful attach in readyForDebug; failure paths and close set it
	 * false, and most public calls return null or false while it is false.
	 */
	protected boolean isDebugAlready = false;

	/**
	 * Debug context saved by readyForDebug; ifNullToAnonymous reads its file name, so
	 * anonymous-block DTOs can only be built after readyForDebug has run.
	 */
	private IDebugContext cxt;
	private String source;
	/**
	 * Connection opened by workOnNew from the execution session's settings; the target code runs
	 * on it.
	 */
	private Connection conApplication;

	private String message;
	private Timer timer = null;
	/**
	 * Version reported by the extension check; a value above zero means debugging is available,
	 * and 3 selects full-attribute breakpoints and the native step-out call.
	 */
	private int debug_version;
	//debug的存储过程语言, 默认为plpgsql
	private String langName="plpgsql";
	/**
	 * 创建带调试连接KingbaseDebugServiceImpl
	 * @param exeSession     执行连接 debug语句或者一段代码使用
	 * @param dbgSession     调试连接 对象调试使用
	 * @param source         要进行调试的源代码
	 * @param langName       调试代码的语言类型
	 *
	 * @throws DebugException  
	 */
	public KingbaseDebugServiceImpl(@NotNull JDBCSession exeSession, @NotNull JDBCSession dbgSession, String source,String langName) throws DebugException {
		exesession = exeSession;
		dbgsession = dbgSession;
		this.source = source;
		// The result holder must exist before workOnNew, because later DAO calls receive it.
		rsf = new KingbaseDebugDAO.ResultSetRef();
		this.langName=langName;
		// Runs last because it reads both sessions and the source assigned above; if it throws, no
		// service is built.
		workOnNew();		
	}
	
	@Override
	public JDBCSession getExesession() {
		return exesession;
	}

	@Override
	public String getSource() {
		return source;
	}	

	/**
	 * Opens a second JDBC connection from the execution session's URL and credentials, then
	 * prepares the source on it. A driver or SQL error is thrown as a DebugException with the
	 * driver's message, so no service is built without conApplication and exeStmt.
	 */
	protected void workOnNew() throws DebugException {	
		try {
			// A closed session aborts construction before any connection is opened; an SQL error
			// while checking is reported the same way.
			if(exesession.isClosed() || dbgsession.isClosed()){
				throw new DebugException(new Status(IStatus.ERROR, "com.mirozo.manager.debug.core", "调试的连接关闭了"));
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
			throw new DebugException(new Status(IStatus.ERROR, "com.mirozo.manager.debug.core", e1.getMessage()));
		}
		try{
			// The driver descriptor of the execution session's container provides the class loader
			// and class name, so the new connection uses the same driver.
			DriverDescriptor driverDes =(DriverDescriptor) exesession.getDataSource().getContainer().getDriver();
			// The URL starts from the live connection's metadata, and optional parameters are
			// appended to it below.
			StringBuffer urlStringBuffer = new StringBuffer( exesession.getMetaData().getURL());	

			DBPConnectionConfiguration configuration =exesession.getDataSource().getContainer().getConnectionConfiguration();
			String userName = configuration.getUserName();
			String userPass = configuration.getUserPassword();
			String applicationName = configuration.getProperty("ApplicationName");
			

			Properties p = new Properties();
			p.put("user", userName);
			// A null password becomes an empty string, because Properties is a Hashtable and
			// rejects null values.
			p.put("password", userPass==null?"":userPass);
			String encoding = configuration.getProperty("clientEncoding");
			// The client encoding is appended only when the property is non-blank.
			if( StringUtils.isNotBlank(encoding)) {
				urlStringBuffer.append("&&clientEncoding=" + encoding);
			}
			// The driver is instantiated through its own class loader and called directly with
			// connect, not looked up through DriverManager.
			Driver driver = (Driver)  driverDes.getClassLoader().loadClass(driverDes.getDriverClassName()).newInstance();

			String sslEnable = (String)configuration.getProviderProperties().get("postgre_ssl");

			String rootCert = (String)configuration.getProviderProperties().get("rootCert");
			String clientCert = (String)configuration.getProviderProperties().get("clientCert");


			String clientKey = (String)configuration.getProviderProperties().get(KingbaseConstants.PROP_SSL_CLIENT_KEY);

			// Certificate verification mode is requested only when the provider property
			// postgre_ssl is exactly "true".
			if(null != sslEnable && sslEnable.equals("true")){
			
				urlStringBuffer.append("&&sslmode=verify-ca");
			
			}				
			// Root cert, client cert and key are appended together only when all three are
			// non-empty; if any one is missing, none of them is appended.
			if(rootCert != null && !rootCert.equals("") && clientCert!=null && !clientCert.equals("")
					&& clientKey != null && !clientKey.equals("")){

				
				urlStringBuffer.append("&&sslrootcert=").append(rootCert).append("&&sslcert=").append(clientCert).append("&&sslkey=").append(clientKey);
				
				
			}

	
			String cert_enable = (String)configuration.getProviderProperties().get(KingbaseConstants.PROP_CERT_LOGIN_MODE);
			// In certificate-login mode, each certificate or key path is appended only if it is
			// non-empty, and the PIN only when isPIN is "true" and a PIN is set.
			if(cert_enable!=null && cert_enable.equals("true")){
				String ukpwdcert = (String)configuration.getProviderProperties().get("ukpwdcert");
				String ukpwdkey = (String)configuration.getProviderProperties().get(KingbaseConstants.PRO_CERT_LOGIN_UKPWDKEY);
				String isPIN = (String)configuration.getProviderProperties().get("isPIN");
				String PIN = (String)configuration.getProviderProperties().get(KingbaseConstants.PRO_CERT_LOGIN_PIN);
				if(ukpwdcert!=null && !ukpwdcert.equals("")){
					urlStringBuffer.append("&&ukpwdcert=").append(ukpwdcert);
				}
				if(ukpwdkey!=null && !ukpwdkey.equals("")){
					urlStringBuffer.append("&&ukpwdkey=").append(ukpwdkey);
				}	
				if("true".equals(isPIN)){
					if(PIN!=null) {
						urlStringBuffer.append("&&ukpwdpassword=").append(PIN);
					} 
				}

			}
			
			// The application name is appended in every case, after all the optional parameters.
			urlStringBuffer.append("&ApplicationName=").append(applicationName);

			conApplication = driver.connect( urlStringBuffer.toString(), p);			
			// The source is only prepared here; the DAO executes it later when readyForDebug
			// launches the target.
			exeStmt = conApplication.prepareStatement(source);
		
	
		}catch(SQLException | InstantiationException | IllegalAccessException | ClassNotFoundException e){
			e.printStackTrace();
			throw new DebugException(new Status(IStatus.ERROR, "com.mirozo.manager.debug.core", e.getMessage()));
		}
	}

	@Override
	public boolean readyForDebug(IDebugContext cxt, String anonymousBody, IKingbaseDebugObject debugObj) throws DebugException {
		if(debugObj == null)
			return false;
		// The object's language replaces the constructor's langName, so every later DAO call uses
		// the debugged object's dialect.
		langName=debugObj.getLanname();
		if("plpgsql".equalsIgnoreCase(debugObj.getLanname())){
			this.cxt = cxt;
			// 9999 is the placeholder id for triggers; getStack drops frames carrying this id.
			long objOid = 9999L;
			if (!(debugObj instanceof KingbaseTrigger)) {
				objOid = debugObj.getId();
			}
			try {
				Statement statement = conApplication.createStatement();
				boolean res = false;
				// A positive version means the debugger extension is usable; zero or less ends the
				// method with false.
				debug_version = KingbaseDebugDAO.executeSQLExtensionPG(statement);
				if (debug_version > 0) {

					res = true;
				}

				if (res) {
					if (exeStmt == null) {
						isDebugAlready = false;
						return false;
					}

					// Clears any exception left from an earlier run, so that an error raised
					// during this launch is the one reported.
					rsf.setE(null);

					if (debugObj instanceof KingbaseProcedure) {
						objOid = ((KingbaseProcedure) debugObj).getObjectId();
					} else if (debugObj instanceof KingbaseFunction) {
						objOid = ((KingbaseFunction) debugObj).getObjectId();
					} else if (debugObj instanceof KingbaseTrigger) {
						// A trigger is launched and debugged through the id of its trigger
						// function.
						objOid = ((KingbaseTrigger) debugObj).getFunctionId();
					}
					// Starts the target on the application connection, using the anonymous body or
					// the object oid, and returns the debug port it waits on.
					port = KingbaseDebugDAO.getAnonymousFuncDebugPortPG(conApplication, exeStmt, rsf, anonymousBody,
							objOid, exesession);
					if (port < 0) {
						isDebugAlready = false;
						return false;
					}
					// Attaches the debug session to the target's port; a non-negative id marks the
					// service ready.
					sessionId = KingbaseDebugDAO.plsqlAttachToPortPG(dbgsession, port);
					log.debug(sessionId + ":::::sessionId 已获取到。。。。。");

					if (sessionId >= 0) {
						isDebugAlready = true;
					} else {
						isDebugAlready = false;
						return false;
					}
					// ==此处添加断点操作，未开启调试时断点信息不会通知后台，需主动取调试视图的断点对象，并在后台设置==

					IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();

					// With no manager, or with breakpoints globally disabled, the method still
					// succeeds and simply sends no breakpoints.
					if (breakpointManager != null && breakpointManager.isEnabled()) {
						IBreakpoint[] breakpoints = breakpointManager.getBreakpoints("debug.debugModel");
						for (int i = 0; i < breakpoints.length; i++) {
							if (breakpoints[i] instanceof KingbaseLineBreakpoint) {

								KingbaseLineBreakpoint breakPoint = (KingbaseLineBreakpoint) breakpoints[i];
								if (breakPoint != null && breakPoint.isEnabled()) {
									// A marker without a line attribute yields -1.
									int line = breakPoint.getMarker().getAttribute(IMarker.LINE_NUMBER, -1);
									// The breakpoint's own object id is sent, so breakpoints in
									// called objects are set as well as those in the launched one.
									long ploid = breakPoint.getPloId();

									KingbaseDebugDAO.pldbgSetBreakpoint(dbgsession, sessionId, ploid, line,langName);

								}

							}
						}
						return true;

					} else {
						return true;
					}
				} else {
					isDebugAlready = false;
					return false;
				}
			} catch (SQLException | DBCException | CoreException e) {
				e.printStackTrace();
				if (rsf.getE() != null) {
					throw transException(IStatus.ERROR, rsf.getE());
				} else {
					throw transException(IStatus.ERROR, e);
				}
			}
		}else if("plmssql".equalsIgnoreCase(debugObj.getLanname())) {
			// Same sequence as the plpgsql path, with three differences: it uses the Mssql DAO
			// variants, triggers keep the placeholder id, and each breakpoint is sent with its hit
			// count, enabled state, description and condition.
			this.cxt = cxt;
			long objOid = 9999L;
			if (!(debugObj instanceof KingbaseTrigger)) {
				objOid = debugObj.getId();
			}
			try {
				Statement statement = conApplication.createStatement();
				boolean res = false;
				debug_version = KingbaseDebugDAO.executeSQLExtensionMssql(statement, rsf);
				if (debug_version > 0) {

					res = true;
				}

				if (res) {
					if (exeStmt == null) {
						isDebugAlready = false;
						return false;
					}

					rsf.setE(null);

					if (debugObj instanceof KingbaseProcedure) {
						objOid = ((KingbaseProcedure) debugObj).getObjectId();
					} else if (debugObj instanceof KingbaseFunction) {
						objOid = ((KingbaseFunction) debugObj).getObjectId();
					} 
					port = KingbaseDebugDAO.getAnonymousFuncDebugPortMssql(conApplication, exeStmt, rsf, anonymousBody,
							objOid, exesession);
					if (port < 0) {
						isDebugAlready = false;
						return false;
					}
					sessionId = KingbaseDebugDAO.plsqlAttachToPortMssql(dbgsession, port);
					log.debug(sessionId + ":::::sessionId 已获取到。。。。。");

					if (sessionId >= 0) {
						isDebugAlready = true;
						// Right after attach, a drop with line -1 is issued for the target object,
						// before the user's breakpoints are set.
						KingbaseDebugDAO.pldbgDropBreakpoint(dbgsession, sessionId, objOid, -1, langName);			
					} else {
						isDebugAlready = false;
						return false;
					}
					// ==此处添加断点操作，未开启调试时断点信息不会通知后台，需主动取调试视图的断点对象，并在后台设置==

					IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();

					if (breakpointManager != null && breakpointManager.isEnabled()) {
						IBreakpoint[] breakpoints = breakpointManager.getBreakpoints("debug.debugModel");
						for (int i = 0; i < breakpoints.length; i++) {
							if (breakpoints[i] instanceof KingbaseLineBreakpoint) {

								KingbaseLineBreakpoint breakPoint = (KingbaseLineBreakpoint) breakpoints[i];
								if (breakPoint != null && breakPoint.isEnabled()) {
									int line = breakPoint.getMarker().getAttribute(IMarker.LINE_NUMBER, -1);
									long ploid = breakPoint.getPloId();

									try {
										int hitCount = breakPoint.getHit();
										boolean status = breakPoint.isEnabled();
										String description = breakPoint.getDescription();
										String conditional = breakPoint.getCondition();
										KingbaseDebugDAO.pldbgSetBreakpointSrc(dbgsession, sessionId, ploid, line, status, hitCount, description, conditional,langName);
									} catch (CoreException e) {
										e.printStackTrace();
									}

								}

							}
						}
						return true;

					} else {
						return true;
					}
				} else {
					isDebugAlready = false;
					return false;
				}
			} catch (SQLException | DBCException | CoreException e) {
				e.printStackTrace();
				if (rsf.getE() != null) {
					throw transException(IStatus.ERROR, rsf.getE());
				} else {
					throw transException(IStatus.ERROR, e);
				}
			}
			
		}else{ 
			this.cxt = cxt;
			long objOid = 9999L;
			// Package functions and procedures are launched by their package's object id, not by
			// the member's own id.
			if (debugObj instanceof KingbasePackageFunction) {

				KingbasePackageFunction kingbasePackageFunction = (KingbasePackageFunction) debugObj;
				KingbasePackage kingbasePackage = kingbasePackageFunction.getKingbasePackage();
				objOid = kingbasePackage.getObjectId();

			} else if (debugObj instanceof KingbasePackageProcedure) {

				KingbasePackageProcedure kingbasePackageProcedure = (KingbasePackageProcedure) debugObj;
				KingbasePackage kingbasePackage = kingbasePackageProcedure.getKingbasePackage();
				objOid = kingbasePackage.getObjectId();
			} else if (debugObj instanceof KingbaseTrigger) {

				objOid = 9999L;

			} else {
				objOid = debugObj.getId();
			}

			try {
				Statement statement = conApplication.createStatement();
				boolean res = false;
				debug_version = KingbaseDebugDAO.executeSQLExtension(statement, rsf);
				if (debug_version > 0) {

					res = true;
				}

				if (res) {
					if (exeStmt == null) {
						isDebugAlready = false;
						return false;
					}

					rsf.setE(null);

					// Uses the generic DAO variants; no object-type mapping is done after the
					// version check on this path.
					port = KingbaseDebugDAO.getAnonymousFuncDebugPort(conApplication, exeStmt, rsf, anonymousBody,
							objOid, exesession);
					
				
					if (port < 0) {
						isDebugAlready = false;
						return false;
					}
					sessionId = KingbaseDebugDAO.plsqlAttachToPort(dbgsession, port);
					log.debug(sessionId + ":::::sessionId 已获取到。。。。。");

					if (sessionId >= 0) {
						isDebugAlready = true;
						KingbaseDebugDAO.pldbgDropBreakpoint(dbgsession, sessionId, objOid, -1, langName);
					} else {
						isDebugAlready = false;
						return false;
					}
					// ==此处添加断点操作，未开启调试时断点信息不会通知后台，需主动取调试视图的断点对象，并在后台设置==

					IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();

					if (breakpointManager != null && breakpointManager.isEnabled()) {
						IBreakpoint[] breakpoints = breakpointManager.getBreakpoints("debug.debugModel");
						for (int i = 0; i < breakpoints.length; i++) {
							if (breakpoints[i] instanceof KingbaseLineBreakpoint) {

								KingbaseLineBreakpoint breakPoint = (KingbaseLineBreakpoint) breakpoints[i];
								if (breakPoint != null && breakPoint.isEnabled()) {
									int line = breakPoint.getMarker().getAttribute(IMarker.LINE_NUMBER, -1);
									long ploid = breakPoint.getPloId();
									

									// Version 3 takes the full breakpoint attributes; other
									// versions only get the object id and line.
									if (debug_version == 3) {
										try {
											int hitCount = breakPoint.getHit();
											boolean status = breakPoint.isEnabled();
											String description = breakPoint.getDescription();
											String conditional = breakPoint.getCondition();
											KingbaseDebugDAO.pldbgSetBreakpointSrc(dbgsession, sessionId, ploid, line, status, hitCount, description, conditional,langName);
										} catch (CoreException e) {
											e.printStackTrace();
										}
									} else {

										KingbaseDebugDAO.pldbgSetBreakpoint(dbgsession, sessionId, ploid, line, langName);
									}

								}

							}
						}
						return true;

					} else {
						return true;
					}
				} else {
					isDebugAlready = false;
					return false;
				}
			} catch (SQLException | DBCException | CoreException e) {
				e.printStackTrace();
				if (rsf.getE() != null) {
					throw transException(IStatus.ERROR, rsf.getE());
				} else {
					throw transException(IStatus.ERROR, e);
				}
			}
		}
	}
	/**
	 * 获取debug版本
	 * */
	@Override
	public int getPldbgVersion() {
		return debug_version;
	}

	// state changing functions
	/**
	 * start debug.
	 * 
	 * @return the Debug an object
	 * */
	@Override
	public IDebugDTO startDebug() throws DebugException {
		// Before a successful attach this returns null rather than throwing.
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			// Asks the debugger to wait for the target to stop at a breakpoint; the returned row
			// gives where it stopped.
			list = KingbaseDebugDAO.pldbgWaitForBreakpoint(dbgsession, sessionId, langName);

		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}

		return packageDTO(list);
	}

	public IDebugDTO packageDTO(List<?> result) {
		
		// Rows are [object oid, object name, line]; a shorter row or a null oid gives null, which
		// every stepping method passes straight to its caller.
		if (result == null || result.size() < 3 || result.get(0) == null) {
			return null;
		}
		 
		KingbaseDebugDTO plo = new KingbaseDebugDTO();
		plo.setObjOid(Integer.parseInt(result.get(0).toString()));
		plo.setObjName(ifNullToAnonymous(result.get(1).toString()));
		String funcName = KingbaseDebugDAO.funcName(dbgsession, Integer.parseInt(result.get(0).toString()));
		if (funcName != null) {
			plo.setObjName(funcName);
		} else {
			plo.setObjName(ifNullToAnonymous(result.get(1).toString()));
		}
		plo.setLineNumber(Integer.parseInt(result.get(2).toString()));

		return plo;
	}
	private String ifNullToAnonymous(String str) {
		// These are the names reported for anonymous code; each one is replaced by the debug
		// context's file name, so cxt must already be set.
		if (str == null || "".equals(str) || "null".equalsIgnoreCase(str) || "(null)".equalsIgnoreCase(str)
				|| "inline_code_block".equals(str)) {
			return cxt.getFile().getName();
		}
		return str;
	}

	/**
	 * Go to the next statement in the code,
	 * if a function/procedure call will go into the function/procedure of code.
	 * 
	 * @return the Debug an object
	 * */
	@Override
	public IDebugDTO stepIn() throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			// Like the other stepping calls, a null or short result row becomes a null DTO.
			list = KingbaseDebugDAO.pldbgStepIn(dbgsession, sessionId, langName);

		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return packageDTO(list);
	}

	/**
	 * end debug.
	 * 
	 * @return the Debug an object
	 * */
	@Override
	public IDebugDTO stepEnd() throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			// Runs the target to its end; the result is packaged like any other stop row.
			list = KingbaseDebugDAO.pldbgStepEnd(dbgsession, sessionId, langName);
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return packageDTO(list);
	}

	/**
	 * 运行到指定行停止
	 * 
	 * @return the Debug an object
	 * @param objOid	函数/对象 oid
	 * @param line	要运行到的行
	 * */
	@Override
	public IDebugDTO runToCursorLine(long objOid, int line) throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			// Sends the object oid and line the target should run to before stopping.
			list = KingbaseDebugDAO.pldbgRunToCursorLine(dbgsession, sessionId, objOid, line, langName);
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return packageDTO(list);
	}

	/**
	 * 当前停留在某行时（为函数调用行时），运行改函数(不调试代码），返回下一行继续调试
	 * 
	 * @return the Debug an object
	 * */
	@Override
	public IDebugDTO stepOver() throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			// Unlike the other steps, it also gets the result holder, so output from the skipped
			// call can be gathered there.
			list = KingbaseDebugDAO.pldbgStepOver(dbgsession, sessionId, langName,rsf);
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return packageDTO(list);
	}

	/**
	 * 当前停留在某个函数界面时，点击，切换到上级调用函数的调用行
	 * 
	 * @return the Debug an object
	 * */
	@Override
	public IDebugDTO stepOut() throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			// Before version 3, step-out is emulated: take the stack depth, step out, then keep
			// continuing while the stack is not shallower. Example: depth 3 before; after the step
			// the depth is still 3, so continue; at depth 2 the loop stops, and the last
			// continue's row is returned.
			if (debug_version != 3) {
				List<List<Object>> listStack1 = KingbaseDebugDAO.pldbgGetStack(dbgsession, sessionId, langName);
				list = KingbaseDebugDAO.pldbgStepOut(dbgsession, sessionId, langName);
				List<List<Object>> listStack2 = KingbaseDebugDAO.pldbgGetStack(dbgsession, sessionId, langName);
				// continue until the stack is shallower than before stepping out
				while (true) {
					if (listStack2 != null && listStack2.size() >= listStack1.size()) {
						list = KingbaseDebugDAO.pldbgContinue(dbgsession, sessionId, langName);
						listStack2 = KingbaseDebugDAO.pldbgGetStack(dbgsession, sessionId, langName);
						// A null stack after a continue also ends the loop, which covers the
						// target finishing.
						if (listStack2 != null)
							continue;
					}
					break;

				}
			} else {
				// Version 3 has a single server-side step-out call.
				list = KingbaseDebugDAO.pldbgStepOutNew(dbgsession, sessionId, langName);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return packageDTO(list);
	}

	/**
	 * 中止本次调试
	 * */
	@Override
	public boolean terminateDebug() throws DebugException {
		try {

			// Not gated on isDebugAlready; an SQL error is printed and reported as false instead
			// of being thrown.
			return KingbaseDebugDAO.pldbgAbortTarget(dbgsession, sessionId, langName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * goto next break point or end
	 * @return the Debug an object
	 * */
	@Override
	public IDebugDTO continueDebug() throws DebugException {
		// Gated on the debug session being open, not on isDebugAlready.
		if( KingbaseDebugDAO.isNullOrClosed(dbgsession))
			return null;
		List list = null;
		try {

			
			list = KingbaseDebugDAO.pldbgContinue(dbgsession, sessionId, langName);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return packageDTO(list);
	}

	/**
	 * goto next line, and step by their own call and into another method
	 * 
	 * @param interval waiting interval
	 * 
	 * @return the Debug an object
	 * */
	@Override
	public IDebugDTO goNext(int interval) throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {

			// Unlike the other stepping calls, this passes the interval and no language name.
			list = KingbaseDebugDAO.pldbgGoNext(dbgsession, sessionId, interval);
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return packageDTO(list);

	}

	/**
	 * get the current debug object's stack 
	 * 
	 * @return the Debug an object
	 * */
	@Override
	public List<StackData> getStack() throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			list = KingbaseDebugDAO.pldbgGetStack(dbgsession, sessionId, langName);
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		// A null result or a null first row gives null instead of an empty list.
		if (list == null || list.get(0) == null)
			return null;

		List datas = new ArrayList();

		for (Object data : list) {
			StackData sd = new StackData((List) data);
			// Frames with the trigger placeholder id 9999 are left out of the returned stack.
			if (sd.data.getPloId() == 9999) {
				continue;
			} else {
				datas.add(sd);
			}
		}

		return datas;

	}

	/**
	 * set breakpoint with a function/trigger owns
	 * 
	 * @param objOid object oid
	 * @param line setting breakpoint line
	 * 
	 * @return {@code true} if success, or {@code false} otherwise
	 * */
	@Override
	public boolean setBreakpoint(long objOid, int line) throws DebugException {
		// Each breakpoint setter follows the same contract: false before attach, true once the DAO
		// call returns, and a DebugException on an SQL error.
		if (isDebugAlready == false)
			return false;
		try {

			KingbaseDebugDAO.pldbgSetBreakpoint(dbgsession, sessionId, objOid, line, langName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
	}
	/**
	 * set breakpoint with a function/trigger owns
	 * 
	 * @param objOid object oid
	 * @param line setting breakpoint line
	 * @param hitCount  第几次跳过该断点后停在该行
	 * 
	 * @return {@code true} if success, or {@code false} otherwise
	 * */
	@Override
	public boolean setBreakpointHitCount(long objOid, int line,int hitCount) throws DebugException {
		if (isDebugAlready == false)
			return false;
		try {
	
			// hitCount is forwarded to the server with the object oid and line.
			KingbaseDebugDAO.pldbgSetBreakpointHitCount(dbgsession, sessionId, objOid, line,hitCount, langName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
	}
	/**
	 * set breakpoint with a function/trigger owns
	 * 
	 * @param objOid object oid
	 * @param line setting breakpoint line
	 * @param status  为true时断点有有效,false时忽略该断点
	 * 
	 * @return {@code true} if success, or {@code false} otherwise
	 * */
	@Override
	public boolean setBreakpointStatus(long objOid, int line,boolean status) throws DebugException {
		if (isDebugAlready == false)
			return false;
		try {
			KingbaseDebugDAO.pldbgSetBreakpointStatus(dbgsession, sessionId, objOid, line,status, langName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
	}
	/**
	 * 打开关闭所有断点
	 * @param status  为true时断点有有效,false时忽略该函数的所有断点
	 * @return {@code true} if success, or {@code false} otherwise
	 * */
	@Override
	public boolean setAllBreakpointStatus(boolean status) throws DebugException {
		if (isDebugAlready == false)
			return false;
		try {
			
			// Applies to all breakpoints of the session; no object or line is given.
			KingbaseDebugDAO.pldbgSetAllBreakpointStatus(dbgsession, sessionId, status, langName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
	}
	/**
	 * set breakpoint with a function/trigger owns
	 * 
	 * @param objOid object oid
	 * @param line setting breakpoint line
	 * @param msg  满足断点条件后发出的消息
	 * 
	 * @return {@code true} if success, or {@code false} otherwise
	 * */
	@Override
	public boolean setBreakpointStatus(long objOid, int line,String msg) throws DebugException {
		if (isDebugAlready == false)
			return false;
		try {
			
			// This overload uses the breakpoint-status name but sends a message for the given
			// line.
			KingbaseDebugDAO.pldbgSetBreakpointMsg(dbgsession, sessionId, objOid, line,msg, langName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
	}

	/**
	 * drop breakpoint with a function/trigger owns
	 * @param objOid object oid
	 * @param line setting breakpoint line
	 * @return {@code true} if success, or {@code false} otherwise
	 * */
	@Override
	public boolean dropBreakpoint(long objOid, int line) throws DebugException {
		if (isDebugAlready == false)
			return false;
		try {
			KingbaseDebugDAO.pldbgDropBreakpoint(dbgsession, sessionId, objOid, line, langName);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
	}

	@Override
	public String getSource(long oid) throws DebugException {
		// Oids of zero or less give an empty string without any query.
		if (oid <= 0)
			return "";

		try {

			List objKindList = KingbaseDebugDAO.getObjectKind(dbgsession, oid, langName);
			// When the catalog has no row for the oid, the debugger's own source is tried if a
			// session exists; blank or missing source gives "".
			if (objKindList == null || objKindList.size() == 0 || objKindList.get(0) == null) {
				if (sessionId > 0) {
					String source = KingbaseDebugDAO.pldbgGetSource(dbgsession, sessionId, oid, langName);
					if(StringUtils.isNotBlank(source)) {
						return source;
					}
					
				}
				return "";
			}
			// The catalog row is read by position: name, namespace, kind, return type, body,
			// schema name, language.
			String proname = objKindList.get(0).toString();
			String pronamespace = objKindList.get(1).toString();
			String prokind = objKindList.get(2).toString();
			String prorettype = objKindList.get(3).toString();
			String prosrc = objKindList.get(4).toString();
			String nspname = objKindList.get(5).toString();
			String lanname = objKindList.get(6).toString();
			// The data source's escape characters are used to quote the schema and object names in
			// the generated header.
			String[] escapeCharacter=((KingbaseDataSource)this.dbgsession.getDataSource()).getEscapeCharacter();
			if(StringUtils.isNotBlank(lanname)) {
				// The language is lowercased before the switch, so "PLMYSQL" matches "plmysql"; a
				// blank language falls to the default branch.
				lanname=lanname.toLowerCase();
			}else {
				lanname="";
			}
			// In the parameter row, element 0 is the argument text and element 1 the return type.
			List paramList = KingbaseDebugDAO.getParame(dbgsession, oid, pronamespace, prokind, langName);

			String header = "";
			switch (lanname) {
			// plsql headers use AS with no dollar quote, so the body is appended unwrapped; for
			// unknown kinds the header is empty and only the body is returned.
			case "plsql":
				if (isFunction(prokind)) {
					header = getFunctionHeader(nspname, proname, prokind, paramList,escapeCharacter);
				} else if (isProcedure(prokind)) {
					header = getProcedureHeader(nspname, proname, paramList,escapeCharacter);
				}
				return header + prosrc;
			case "plmysql":
				if (isFunction(prokind)) {
					header = getFunctionHeader(nspname, proname, paramList,escapeCharacter,"plmysql");
					return header + prosrc + "$function$";
				} else if (isProcedure(prokind)) {
					header = getProcedureHeader(nspname, proname, paramList,escapeCharacter,"plmysql");
					return header + prosrc + "$procedure$";
				}
				return "";
			case "plmssql":
				if (isFunction(prokind)) {
					header = getFunctionHeader(nspname, proname, paramList,escapeCharacter,"plmssql");
					return header + prosrc + "$function$";
				} else if (isProcedure(prokind)) {
					header = getProcedureHeader(nspname, proname, paramList,escapeCharacter,"plmssql");
					return header + prosrc + "$procedure$";
				}
				return "";
			// Any other language, plpgsql included, is rebuilt as plpgsql with $function$ or
			// $procedure$ around the body; unknown kinds give "".
			default:
				if (isFunction(prokind)) {
					header = getFunctionHeader(nspname, proname, paramList,escapeCharacter,"plpgsql");
					return header + prosrc + "$function$";
				} else if (isProcedure(prokind)) {
					header = getProcedureHeader(nspname, proname, paramList,escapeCharacter,"plpgsql");
					return header + prosrc + "$procedure$";
				}
			}
			return "";

		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}

	}

	private boolean isFunction(String prokind) {
		// Kinds f, P, w and u count as functions; the plsql header adds PIPELINED for P only.
		if (StringUtils.isNotBlank(prokind) && ("f".equals(prokind) || "P".equals(prokind) || "w".equals(prokind) || "u".equals(prokind))) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isProcedure(String prokind) {
		// Only lowercase "p" is a procedure; the check is case-sensitive, so "P" is a pipelined
		// function.
		if (StringUtils.isNotBlank(prokind) && "p".equals(prokind)) {
			return true;
		} else {
			return false;
		}
	}

	private String getFunctionHeader(String schemaName, String objName, String prokind, List paramList,String[] escapeCharacter) {
		// Needs both the argument text and the return type; otherwise the header is empty.
		// Example: escaped s and f, arguments "a int", return type int, kind P give CREATE OR
		// REPLACE FUNCTION s.f(a int) RETURNS int PIPELINED AS.
		if (paramList != null && paramList.size() > 0) {
			if (paramList.get(0) != null && paramList.get(1) != null) {
				return String.format("CREATE OR REPLACE FUNCTION %s.%s(%s) RETURNS %s %s AS ",StringUtil.escapeStringNew(schemaName, escapeCharacter, true),StringUtil.escapeStringNew(objName, escapeCharacter, true),paramList.get(0).toString(), paramList.get(1).toString(), "P".equals(prokind) ? "PIPELINED" : "");
			}
		}
		return "";
	}
	private String getFunctionHeader(String schemaName, String objName, List paramList,String[] escapeCharacter,String language) {
		if (paramList != null && paramList.size() > 0) {
			if (paramList.get(0) != null && paramList.get(1) != null) {
				// The header opens a $function$ quote, and getSource closes it after the body.
				return String.format("CREATE OR REPLACE FUNCTION %s.%s(%s) RETURNS %s LANGUAGE %s AS $function$ ",StringUtil.escapeStringNew(schemaName, escapeCharacter, true),StringUtil.escapeStringNew(objName, escapeCharacter, true),paramList.get(0).toString(), paramList.get(1).toString(),language);
			}
		}
		return "";
	}

	private String getProcedureHeader(String schemaName, String objName, List paramList, String[] escapeCharacter) {

		// A missing argument text gives empty parentheses instead of an empty header, so a
		// procedure always gets a CREATE line.
		if (paramList != null && paramList.size() > 0) {
			if (paramList.get(0) != null ) {
				return String.format("CREATE OR REPLACE PROCEDURE %s.%s(%s) AS ",StringUtil.escapeStringNew(schemaName, escapeCharacter, true),StringUtil.escapeStringNew(objName, escapeCharacter, true),paramList.get(0).toString());

			}
		}
		return String.format("CREATE OR REPLACE PROCEDURE %s.%s() AS ",StringUtil.escapeStringNew(schemaName, escapeCharacter, true),StringUtil.escapeStringNew(objName, escapeCharacter, true));
	}
	private String getProcedureHeader(String schemaName, String objName, List paramList, String[] escapeCharacter,String language) {

		if (paramList != null && paramList.size() > 0) {
			if (paramList.get(0) != null) {
				return String.format("CREATE OR REPLACE PROCEDURE %s.%s(%s) LANGUAGE %s AS $procedure$ ",StringUtil.escapeStringNew(schemaName, escapeCharacter, true),StringUtil.escapeStringNew(objName, escapeCharacter, true),paramList.get(0).toString(),language);
			}
		}
		return String.format("CREATE OR REPLACE PROCEDURE %s.%s() LANGUAGE %s AS $procedure$ ",StringUtil.escapeStringNew(schemaName, escapeCharacter, true),StringUtil.escapeStringNew(objName, escapeCharacter, true),language);
	}

	@Override
	public String getMessages() {
		return message;
	}

	@Override
	public void clareMessages() {
		message = "";
	}

	@Override
	public String getWarnings() {
		if (exeStmt == null) {
			return "";
		}
		try {
			// Walks the warning chain of the prepared source and joins the messages one per line.
			SQLWarning warning = exeStmt.getWarnings();
			List<String> strs = new ArrayList<String>();
			while (warning != null) {
				strs.add(warning.getMessage());

				warning = warning.getNextWarning();
			}
			if (strs.size() <= 0)
				return null;
			StringBuilder warningInfo = new StringBuilder("");
			for (int i = 0; i < strs.size(); i++) {
				warningInfo.append(strs.get(i));
				warningInfo.append("\n");
			}
			// Clears the warnings after reading them, so each call returns only warnings raised
			// since the last call; null means none, and "" means no statement.
			exeStmt.clearWarnings();
			if ("".equals(warningInfo.toString()))
				return null;
			return warningInfo.toString();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<ResultSet> getResultSet() {
		// Result sets the DAO stored in the shared holder while the target ran.
		return rsf.getRs();
	}

	@Override
	public Exception getException() {
		return rsf.getE();
	}

	/**
	 * service的调试会话和执行会话可用，并且标识符为true时，判定调试会话开启
	 */
	@Override
	public boolean isDebugAlready() {
		if (dbgsession == null || dbgsession.isConnected() != true || exesession == null
				|| exesession.isConnected() != true)
			return false;
		return isDebugAlready;
	}

	/**
	 * 
	 * Translate an exception into the DebugException
	 *
	 * @param e
	 *            the exception
	 */
	DebugException transException(int status, Exception e) {
		// Every translated error carries the "SQLException: " prefix, including DBCException and
		// CoreException.
		return new DebugException(new Status(status, "com.mirozo.manager.debug.core", "SQLException: " + e.getMessage()));
	}

	/**
	 * 获取当前选中的frame的变量
	 */
	@Override
	public VariableData[] getVariables() throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			list = KingbaseDebugDAO.pldbgGetVariables(dbgsession, sessionId, langName);

		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		// An empty or null result gives an empty array, not null; each row becomes one
		// VariableData.
		if (list == null || list.size() == 0 || list.get(0) == null)
			return new VariableData[0];
		VariableData[] vds = new VariableData[list.size()];
		for (int i = 0; i < vds.length; i++) {
			vds[i] = new VariableData((List) list.get(i));

		}
		return vds;

	}

	/**
	 * 
	 * 打开指定入参的frame栈
	 */
	@Override
	public IDebugDTO[] selectFrame(int levelNO) throws DebugException {
		if (isDebugAlready == false)
			return null;
		List list = null;
		try {
			// Frame selection is sent by level number alone, with no language name.
			list = KingbaseDebugDAO.pldbgSelectFrame(dbgsession, sessionId, levelNO);
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		// Each returned row goes through packageDTO, so an entry is null when its row has fewer
		// than three fields.
		if (list == null || list.get(0) == null)
			return new IDebugDTO[0];

		IDebugDTO[] dtos = new IDebugDTO[list.size()];
		for (int i = 0; i < list.size(); i++) {
			dtos[i] = packageDTO((List) list.get(i));

		}
		return dtos;
	}

	@Override
	public boolean depositValue(VariableData variable) throws DebugException {
		boolean deposited = false;
		try {
			// No attach check is made here; the variable's full name, line and new value are sent,
			// and the DAO's boolean is returned.
			deposited = KingbaseDebugDAO.pldbgDepositValue(dbgsession, sessionId, variable.getParamWholeName(), variable.lineNumber,
					variable.variableValue, langName);

		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}

		return deposited;
	}

	@Override
	public void close() {
		log.debug("service 关闭+++++++");
		// The flag is cleared first, so guarded calls return null or false even if closing a
		// session fails.
		isDebugAlready=false;
		if (dbgsession != null) {
			// Each session is closed while holding its own monitor, and its connected state is
			// checked again inside.
			synchronized (dbgsession) {
				if (dbgsession != null && dbgsession.isConnected()) {
					try {
						// The underlying JDBC connection is closed first; an SQL error there is
						// printed and the session wrapper is still closed.
						dbgsession.getOriginal().close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					dbgsession.close();
				}
			}
		}

		if (exesession != null) {
			synchronized (exesession) {
				if (exesession != null && exesession.isConnected()) {
					try {
						exesession.getOriginal().close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					exesession.close();
				}

			}
		}
	}

	private void closeByReflect(Connection connection) throws SQLException {
		if (connection == null || connection.isClosed()) {
			return;
		} else {
			Class claz;
			try {
				claz = connection.getClass();
				// Calls a public no-argument cancelQuery on the runtime connection class if it has
				// one; reflection errors are only printed.
				Method method = claz.getMethod("cancelQuery");
				method.invoke(connection);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public boolean isInlinefunc(long objOid) throws DebugException {
		if (isDebugAlready == false)
			return false;
		List list = null;
		try {
			list = KingbaseDebugDAO.isInlinefunc(dbgsession,sessionId,objOid);

		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		// The first element of the result is read as a Boolean.
		return (Boolean) list.get(0);
	}

	/**
	 * Builds a CREATE header from the model object instead of the catalog. Ids of zero or less,
	 * and types that are not procedures or functions, give an empty string. Each parameter is
	 * written as kind, name and type, with a default value taken from the debugger by parameter
	 * position.
	 */
	public String getHeader(IKingbaseDebugObject debugObj) throws DebugException {
		StringBuilder headStrBuilder = new StringBuilder();
		try {
			if (debugObj.getId() <= 0) {
				return "";
			}
			if (debugObj instanceof KingbaseProcedure) {
				KingbaseProcedure kingbaseProcedure = (KingbaseProcedure) debugObj;
				String[] escapeCharacter=kingbaseProcedure.getDataSource().getEscapeCharacter();
				headStrBuilder.append("CREATE OR REPLACE PROCEDURE ").
				append(StringUtil.escapeStringNew(kingbaseProcedure.getSchema().getName(), escapeCharacter, true)).
				append(".").append(StringUtil.escapeStringNew(kingbaseProcedure.getName(), escapeCharacter, true)).append("(");
				try {
					Collection<KingbaseProcedureParameter> collection = (Collection<KingbaseProcedureParameter>)debugObj.getParameters(null);
					for(int i =0;i<collection.size();i++){
						// Position i is both the parameter taken from the collection and the index
						// used for the default-value lookup.
						KingbaseProcedureParameter parameter = (KingbaseProcedureParameter) collection.toArray()[i];
						 String defaultValue = KingbaseDebugDAO.pldbgGetFunctionDefaultValue(dbgsession, sessionId, debugObj.getId(), i, langName);
						 if(i==0) {
						headStrBuilder.append(parameter.getParameterKind().name()).append(" ").
								append(parameter.getName()).append(" ").append(parameter.getTypeName());
						 }else {//多个参数
						 headStrBuilder.append(",").append(parameter.getParameterKind().name()).append(" ").
							append(parameter.getName()).append(" ").append(parameter.getTypeName());
						 }
						 if (defaultValue != null && !defaultValue.trim().equals("")) {
							 headStrBuilder.append(" default ").append(defaultValue);
						 }
					}
				} catch (DBException e) {
					// A DBException while listing parameters is printed, and the header is closed
					// with the parameters gathered so far.
					e.printStackTrace();
				}
				headStrBuilder.append(") AS ");

			}else if(debugObj instanceof KingbaseFunction) {
				KingbaseFunction function = (KingbaseFunction) debugObj;
				String[] escapeCharacter=function.getDataSource().getEscapeCharacter();
				boolean isPipeline = false;
				// Prokind "P" marks a pipelined function, and PIPELINED is added after the return
				// type.
				if (function.getProkind() != null && function.getProkind().equals("P")) {
					isPipeline = true;
				}
				headStrBuilder.append("CREATE OR REPLACE FUNCTION ")
				.append(StringUtil.escapeStringNew(function.getSchema().getName(), escapeCharacter,true))
				.append(".").append(StringUtil.escapeStringNew(function.getName(), escapeCharacter,true)).append("(");
				try {
					Collection<KingbaseFunctionParameter> collection = (Collection<KingbaseFunctionParameter>)debugObj.getParameters(null);
					for(int i =0;i<collection.size();i++){
						KingbaseFunctionParameter parameter = (KingbaseFunctionParameter) collection.toArray()[i];
						 String defaultValue = KingbaseDebugDAO.pldbgGetFunctionDefaultValue(dbgsession, sessionId, debugObj.getId(), i, langName);
						 if(i==0) {
						headStrBuilder.append(parameter.getParameterKind().name()).append(" ").
								append(parameter.getName()).append(" ").append(parameter.getTypeName());
						 }else {//多个参数
						 headStrBuilder.append(",").append(parameter.getParameterKind().name()).append(" ").
							append(parameter.getName()).append(" ").append(parameter.getTypeName());
						 }
						 if (defaultValue != null && !defaultValue.trim().equals("")) {
							 headStrBuilder.append(" default ").append(defaultValue);
						 }
					}
				} catch (DBException e) {
					e.printStackTrace();
				}
				headStrBuilder.append(") RETURNS ").append(function.getRetType()).append(isPipeline ? " PIPELINED" : "").
				append(" AS ");
			}
					
		} catch (SQLException e) {
			e.printStackTrace();
			throw transException(IStatus.ERROR, e);
		}
		return headStrBuilder.toString();
	}

	@Override
	public String getLangName() {
		// Holds the constructor's language until readyForDebug replaces it with the debugged
		// object's language.
		return langName;
	}

}
