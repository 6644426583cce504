package com.mirozo.manager.debug.core.service;

import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.model.bean.IDebugDTO;
import com.mirozo.manager.debug.core.model.bean.StackData;
import com.mirozo.manager.debug.core.model.bean.VariableData;
import com.mirozo.manager.model.IKingbaseDebugObject;

import java.sql.ResultSet;
import java.util.List;

import org.eclipse.debug.core.DebugException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;

/**
 * 调试服务接口
 */
public interface IDebugService {
	
	/**
	 * Anonymous blocks have no catalog object, so 0 stands in as their oid.
	 */
	long ANONYMOUS_BLOCK_OID = 0;
	String ANONYMOUS_BLOCK_NAME = "ANONYMOUS_BLOCK";
	String TRIGGER_BLOCK_NAME = "TRIGGER_SQL";
	
	/**
	 * 当启动调试时，准备工作
	 * @return
	 */
	boolean readyForDebug(IDebugContext ctx, String paramStr, IKingbaseDebugObject exeObj) throws DebugException;
	
	/**
	 * 开始并获取第一行
	 * @return 所到达的位置
	 */
	IDebugDTO startDebug() throws DebugException;
	
	/**
	 * 获取调试插件版本号
	 * @return
	 */
	int getPldbgVersion();
	
	/**
	 * 单步进入
	 * @return 所到达的位置
	 */
	IDebugDTO stepIn() throws DebugException;
	
	/**
	 * 单步进出
	 * @return 所到达的位置
	 */
	IDebugDTO stepEnd() throws DebugException;
	
	/**
	 * 运行到光标所在的位置
	 * @return
	 */
	IDebugDTO runToCursorLine(long oid, int lineNumber) throws DebugException;
	
	/**
	 * 单步跳过
	 * @return 所到达的位置
	 */
	IDebugDTO stepOver() throws DebugException;
	
	/**
	 * 单步返回
	 * @return 所到达的位置
	 */
	IDebugDTO stepOut() throws DebugException;
	
	/**
	 * 释放当前调试
	 */
	boolean terminateDebug() throws DebugException;
	
	/**
	 * 进行下一个断点
	 * @return
	 */
	IDebugDTO continueDebug() throws DebugException;
	
	/**
	 * Advances execution by the given step; the step values are defined by implementations.
	 */
	IDebugDTO goNext(int step) throws DebugException;

	/**
	 * 获取所有堆栈信息
	 * @return
	 */
	List<StackData> getStack() throws DebugException;
	
	/**
	 * 获取当前变量信息
	 * @return
	 */
	VariableData[] getVariables() throws DebugException;
	
	/**
	 * Breakpoints are identified by function oid and line number.
	 */
	boolean setBreakpoint(long oid, int lineNumber) throws DebugException;
	
	/**
	 * 设置或释放断点
	 * @param oid
	 * @param lineNumber
	 * @param isVaild 为true设置断点，false释放断点
	 * @return
	 */
	boolean setBreakpointStatus(long oid, int lineNumber, boolean isVaild) throws DebugException;
	
	/**
	 * 设置断点hit count
	 * @param oid
	 * @param lineNumber
	 * @param hitCount 大于0 设置值，等于0 释放
	 * @return
	 */
	boolean setBreakpointHitCount(long oid, int lineNumber, int hitCount) throws DebugException;
	
	/**
	 * 全释放或者全设置所有断点
	 * @param isVaild
	 * @return
	 */
	boolean setAllBreakpointStatus(boolean isVaild) throws DebugException;
	
	/**
	 * 条件断点
	 * @param oid
	 * @param lineNumber
	 * @param condition
	 * @return
	 * @throws DebugException
	 */
	boolean setBreakpointStatus(long oid, int lineNumber, String condition) throws DebugException;
	
	/**
	 * 删除当前存在的断点
	 * @param oid
	 * @param lineNumber
	 * @return
	 * @throws DebugException
	 */
	boolean dropBreakpoint(long oid, int lineNumber) throws DebugException;
	
	/**
	 * 获取函数体
	 * @return
	 */
	String getSource(long oid) throws DebugException;
	
	/**
	 * 查看当前OID是否可调试
	 * @param oid
	 * @return
	 */
	boolean isInlinefunc(long oid) throws DebugException;
	
	/**
	 * 选择某个栈位置
	 * @param frameno
	 * @return 所到达的位置
	 */
	IDebugDTO[] selectFrame(int frameno) throws DebugException;
	
	/**
	 * 变量赋值
	 * @param variable
	 * @return 是否赋值成功
	 */
	boolean depositValue(VariableData variable) throws DebugException;
	
	/**
	 * 返回调试报出的警告
	 */
	String getWarnings();

	/**
	 * 获取SQL执行返回的结果集
	 */
	List<ResultSet> getResultSet();
	/**
	 * 获取SQL执行e
	 */
	Exception getException();
	
	/**
	 * 查看是否还在调试
	 */
	boolean isDebugAlready();
	/**
	 * 关闭连接，注意操作必须要放在设置好isDebugAlready = false后
	 */
	void close();

	/**
	 * Session on which the debugged statement runs.
	 */
	JDBCSession getExesession();

	String getSource();

	String getLangName();

	String getMessages();

    /**
     * Clears the text returned by getMessages().
     */
    void clareMessages();
}
