/*
 * Callback contract for a tree node told when it is expanded or collapsed.
 */
package org.norvomex.swt.ui.viewer;

/**
 * Tree节点展开/折叠时的回调接口
 *
 */
public interface ITreeExpandable {
	public void treeExpanded();
	
	public void treeCollapsed();
}
