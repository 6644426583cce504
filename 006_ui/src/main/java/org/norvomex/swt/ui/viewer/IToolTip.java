package org.norvomex.swt.ui.viewer;

/**
 * Tree节点的Tooltip提示接口
 * @see AbstractTreeNodeModel
 *
 */
public interface IToolTip {
	/**
	 * Text shown as the tooltip of a tree node.
	 */
	public String getTooltip();
}
