package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.model.VariableNode;
import com.mirozo.manager.debug.core.model.bean.VariableData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the variables tree from the flat rows of the debugger: a dotted name "a.b" becomes member
 * "b" of node "a"; the order of the rows is kept.
 */
public class VariableNodeUtil {

	public static VariableNode[] computeVariableNode(VariableData[] datas) {
		Map<String, VariableNode> nodes = new LinkedHashMap<>();
		List<VariableNode> roots = new ArrayList<>();
		for (VariableData data : datas) {
			// Nodes are keyed by full path. For example, rows "rec.a" and "rec.b" give one root
			// "rec" without data, holding children a and b, and "x.a" and "y.a" stay apart.
			String[] parts = data.getParamWholeName().split("\\.");
			String path = "";
			VariableNode parent = null;
			for (int i = 0; i < parts.length; i++) {
				path = i == 0 ? parts[0] : path + "." + parts[i];
				VariableNode node = nodes.get(path);
				if (node == null) {
					node = new VariableNode(parts[i], null);
					nodes.put(path, node);
					if (parent == null) {
						roots.add(node);
					} else {
						parent.getChildren().add(node);
					}
				}
				parent = node;
			}
			// The node of the last part gets the row. A repeated name replaces the earlier row,
			// and the node keeps its first position.
			parent.setData(data);
		}
		return roots.toArray(new VariableNode[roots.size()]);
	}
}
