/*
 * Combines four viewer interfaces into one type for a table-tree row model.
 */
package org.norvomex.swt.ui.viewer;

public interface ICTableTreeModel extends ITreeExpandable,INodeCheckable,ITableModelProvider, INodeStatus{}
