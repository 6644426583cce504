/*
 * Represents one level of a procedure call stack inside a KingbaseThread, built from StackData
 * with PLO id, name, line, level and parameters. Variables come from the thread's service, which
 * answers for the selected frame, so reading a frame's variables first makes that frame the
 * selected one. The last result is cached for reads after termination and for watch expressions.
 * Run control and stepping delegate to the owning thread, and source text comes from the debug
 * service by PLO id.
 */
package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.model.bean.IDebugSource;
import com.mirozo.manager.debug.core.model.bean.StackData;
import com.mirozo.manager.debug.core.model.bean.VariableData;
import com.mirozo.manager.debug.core.util.VariableNodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

public class KingbaseStackFrame extends KingbaseDebugElement implements
		IStackFrame,IDebugSource {

	private KingbaseThread fThread;
	private String ploName;
	private int lineNumber;
	private int levelNO;
	private String params;
	private long ploId;
	/**
	 * Stays 0 unless the three-argument constructor is used; getSourceCode passes it to the
	 * service's inline-function check.
	 */
	private long taskId = 0l;
	
	public long getTaskId() {
		return taskId;
	}

	/**
	 * Starts empty and is replaced on each live getVariables call, so after termination the frame
	 * shows what it last read.
	 */
	private IVariable[] cachedVariable = new IVariable[0];

	/**
	 * Constructs a Kingbase scripting stack frame in the given thread based on
	 * the given stack
	 * 
	 * @param thread
	 *            associated thread
	 * @param data
	 *            backing frame
	 */
	public KingbaseStackFrame(KingbaseThread thread, StackData data) {
		super(thread.getOscarDebugTarget());
		this.levelNO = data.data.getLevelNO();
		this.fThread = thread;
		this.lineNumber = data.data.getLineNumber();
		this.ploName = data.data.getPloName();
		this.params = data.data.getParams();
		this.ploId = data.data.getPloId();
	}
	
	public KingbaseStackFrame(KingbaseThread thread, StackData data,long taskId) {
		super(thread.getOscarDebugTarget());
		this.levelNO = data.data.getLevelNO();
		this.fThread = thread;
		this.lineNumber = data.data.getLineNumber();
		this.ploName = data.data.getPloName();
		this.params = data.data.getParams();
		this.ploId = data.data.getPloId();
		this.taskId = taskId;
	}

	public IThread getThread() {
		return fThread;
	}
	
	public IVariable[] getWatchVariables() throws DebugException {
		// An empty cache triggers a fresh read, which may again return an empty array.
		if(cachedVariable.length > 0 ){
			return cachedVariable;
		}else{
			return getVariables();
		}
	}

	public IVariable[] getVariables() throws DebugException {
		// After termination no backend call is made; the frame is still marked selected and the
		// cached array is returned.
		if(fThread.isTerminated()){
			fThread.setSelectedStackFrame(this);
			return cachedVariable;
		}
		VariableData[] vds = obtainBackendVariableDatas();
		if(vds == null ){
			// A null answer from the service is cached as an empty array.
			return cachedVariable = new IVariable[0];
		}
		// Flat VariableData entries are grouped into VariableNode trees, and each tree becomes one
		// KingbaseVariable.
		VariableNode[] vns = VariableNodeUtil.computeVariableNode(vds);
		List<KingbaseVariable> list = new ArrayList<>();
		for( VariableNode vn : vns){
			list.add(new KingbaseVariable(this, vn));
		}
		return cachedVariable = list.toArray(new KingbaseVariable[list.size()]);
	}

	private VariableData[] obtainBackendVariableDatas() throws DebugException {
		VariableData[] vds = new VariableData[0];
		// The service reports the selected frame's variables, so another frame is selected first.
		if(fThread.getSelectedStackFrame() == this){
			vds = fThread.getService().getVariables();
		}else{
			fThread.setSelectedStackFrame(this);
			vds = fThread.getService().getVariables();
		}
		return vds;
	}

	public boolean hasVariables() throws DebugException {
		// Performs a full variable fetch, which also selects this frame.
		if(getVariables().length > 0) 
			return true;
		return false;
	}

	public int getLineNumber() {
		return this.lineNumber;
	}

	public int getCharStart() throws DebugException {
		// -1 tells the debug framework the character range is unknown, so positioning falls back
		// to the line number.
		return -1;
	}

	public int getCharEnd() throws DebugException {
		return -1;
	}

	public String getName() throws DebugException {
		return this.ploName;
	}

	public String getParams(){
		return this.params;
	}
	
	public long getPloId() {
		return ploId;
	}

	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		return null;
	}

	public boolean hasRegisterGroups() throws DebugException {
		return false;
	}

	public boolean canStepInto() {
		return getThread().canStepInto();
	}

	public boolean canStepOver() {
		return getThread().canStepOver();
	}

	public boolean canStepReturn() {
		return getThread().canStepReturn();
	}

	public boolean isStepping() {
		return getThread().isStepping();
	}

	public void stepInto() throws DebugException {
		getThread().stepInto();
	}

	public void stepOver() throws DebugException {
		getThread().stepOver();
	}

	public void stepReturn() throws DebugException {
		getThread().stepReturn();
	}

	public boolean canSuspend() {
		return getThread().canSuspend();
	}

	public boolean canResume() {
		return getThread().canResume();
	}

	public boolean isSuspended() {
		return getThread().isSuspended();
	}

	public void resume() throws DebugException {
		getThread().resume();
	}

	public void suspend() throws DebugException {
		getThread().suspend();
	}

	public boolean canTerminate() {
		return getThread().canTerminate();
	}

	public boolean isTerminated() {
		return getThread().isTerminated();
	}

	public void terminate() throws DebugException {
		getThread().terminate();
	}

	public String getSourceName() {
		return this.ploName;
	}

	@Override
	public boolean equals(Object obj) {
		if( obj instanceof KingbaseStackFrame){
			KingbaseStackFrame sf = (KingbaseStackFrame) obj;
			if(sf.getPloId() == this.getPloId() && sf.getLineNumber() == this.getLineNumber() && sf.levelNO == this.levelNO ){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() * (int)(this.getPloId() + this.getLineNumber() + this.levelNO);
	}
	
	/**
	 * Returns layer number of this stack frame (depth)
	 * 
	 * @return
	 */
	protected int getIdentifier() {
		return this.levelNO;
	}

	/**
	 * Returns the position of the parent thread.
	 * 
	 * @return parent thread position
	 */
	protected int getThreadIdentifier() {
		// Assumes the owning thread is a KingbaseThread.
		return ((KingbaseThread) getThread()).getIdentifier();
	}
	

	public void setLevelNO(int levelNO) {
		// Changing the level also changes which frames this one equals.
		this.levelNO = levelNO;
	}

	public int getLevelNO() {
		return levelNO;
	}

	public String getPloName() {
		return ploName;
	}

	public String getSourceCode() throws DebugException{
		// A negative PLO id yields empty source. With a thread and a service, PLO id 9999 loads
		// source only when isInlinefunc(taskId) reports false, and otherwise returns empty. Any
		// other id loads its source directly.
		if(this.ploId < 0){
			return "";
		}
		if(fThread !=null && getDebugService() !=null){
			if(ploId == 9999){
				boolean isLinefunc = getDebugService().isInlinefunc(taskId);
				if(isLinefunc == false){
					return getDebugService().getSource(ploId);
				}else{
					return "";
				}
			}else{
				return getDebugService().getSource(ploId);
			}
		}else{
			return "";
		}
	}

}
