/*
 * Wraps one node of a frame's variables tree for the Eclipse debug model. getVariables wraps the
 * node's children in new instances on each call, all sharing this frame. setValue writes the new
 * text into the node's VariableData in place and then asks the debug service to deposit it.
 */
package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.model.bean.VariableData;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A variable of a stack frame, which is also its own value. Members of a dotted name are its
 * children. A new value is deposited into the running routine through the debug service.
 */
public class KingbaseVariable extends KingbaseDebugElement implements IVariable, IValue {

	private final KingbaseStackFrame frame;
	private final VariableNode node;

	public KingbaseVariable(KingbaseStackFrame frame, VariableNode node) {
		super(frame.getDebugTarget());
		this.frame = frame;
		this.node = node;
	}

	public KingbaseStackFrame getStackFrame() {
		return frame;
	}

	@Override
	public String getName() throws DebugException {
		return node.getName();
	}

	@Override
	public String getReferenceTypeName() throws DebugException {
		// A group node has no data, so its type is an empty string rather than null.
		return node.getData() == null ? "" : node.getData().variableType;
	}

	@Override
	public IValue getValue() throws DebugException {
		return this;
	}

	@Override
	public boolean hasValueChanged() throws DebugException {
		return false;
	}

	@Override
	public String getValueString() throws DebugException {
		// A group node shows an empty value; a reported variable may still show null.
		return node.getData() == null ? "" : node.getData().variableValue;
	}

	@Override
	public boolean isAllocated() throws DebugException {
		return true;
	}

	@Override
	public IVariable[] getVariables() throws DebugException {
		// The child wrappers share the same nodes and data, so an edit made through one is seen by
		// all.
		IVariable[] vars = new IVariable[node.getChildren().size()];
		for (int i = 0; i < vars.length; i++) {
			vars[i] = new KingbaseVariable(frame, node.getChildren().get(i));
		}
		return vars;
	}

	@Override
	public boolean hasVariables() throws DebugException {
		return !node.getChildren().isEmpty();
	}

	@Override
	public boolean supportsValueModification() {
		// Group nodes, constants and variables of a terminated frame cannot be edited.
		return node.getData() != null && !node.getData().isConst && !frame.isTerminated();
	}

	@Override
	public boolean verifyValue(String expression) throws DebugException {
		return expression != null;
	}

	@Override
	public boolean verifyValue(IValue value) throws DebugException {
		return value != null;
	}

	@Override
	public void setValue(String expression) throws DebugException {
		// data is null on a group node, so this relies on supportsValueModification having been
		// checked first.
		VariableData data = node.getData();
		String old = data.variableValue;
		// The value is set before the deposit because depositValue reads it from data. When the
		// deposit reports failure, the old text is restored and no change event is fired.
		data.variableValue = expression;
		if (!getDebugService().depositValue(data)) {
			data.variableValue = old;
			return;
		}
		fireChangeEvent(DebugEvent.CONTENT);
	}

	@Override
	public void setValue(IValue value) throws DebugException {
		// Only the other value's text is used, so it passes through the same deposit and restore
		// steps.
		setValue(value.getValueString());
	}
}
