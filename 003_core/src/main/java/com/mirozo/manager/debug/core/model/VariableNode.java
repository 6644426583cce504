package com.mirozo.manager.debug.core.model;

import com.mirozo.manager.debug.core.model.bean.VariableData;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the variables tree: a variable the debugger reported (data set), or a group that only
 * holds the members of a dotted name such as "rec.field" (data null).
 */
public class VariableNode {

	private final String name;
	/**
	 * Not final: a group node made for a dotted prefix gets its data when a later row names that
	 * prefix itself.
	 */
	private VariableData data;
	private final List<VariableNode> children = new ArrayList<>();

	public VariableNode(String name, VariableData data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public VariableData getData() {
		return data;
	}

	public void setData(VariableData data) {
		this.data = data;
	}

	public List<VariableNode> getChildren() {
		return children;
	}
}
