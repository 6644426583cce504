/*
 * Model-side operations a drop is delegated to: checking a target, moving, copying, placing a list
 * of models, and resolving dragged id strings to models.
 */
package org.norvomex.swt.ui.viewer;

import java.util.List;

import org.norvomex.swt.ui.model.IBasicModel;

public interface IDNDProvider {
	public boolean validate(IBasicModel src,Object target);
	// 成功返回true
	public boolean move(IBasicModel src ,Object target);
	// 成功返回true
	public boolean copy(IBasicModel src,Object target);
	// 将给定的列表放置在根目录下
	public boolean relation(List<IBasicModel> src,Object target);
	// 根据ID 获取对应的Model
	public IBasicModel findElement(String id);
}
