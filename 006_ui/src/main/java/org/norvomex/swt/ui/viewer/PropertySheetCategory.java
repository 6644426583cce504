/*
 * Category entry for a property sheet, extending PropertySheetEntry with an auto-expand flag, a
 * name and child entries; the accessors shown return false or null.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheetEntry;

/**
 * PropertySheet属性页的属性分组控制
 *
 */
class PropertySheetCategory extends PropertySheetEntry {


	public PropertySheetCategory(String categoryName) {
	}
	
	public boolean getAutoExpand(){
		return false;
	}
	
	public void setAutoExpand(boolean autoExpand){
		
	}
	
	public String getCategoryName(){
		return null;
	}
	
	/**
	 * 新增一个子元素到当前分组中
	 * @param childEntry
	 */
	public void addEntry(IPropertySheetEntry childEntry){
		
	}
	
	public void removeAllEntries(){
		
	}
	
	/**
	 * Returns null rather than an empty array, so callers must check for null before iterating.
	 */
	public IPropertySheetEntry []getChildEntries(){
		return null;
	}

}
