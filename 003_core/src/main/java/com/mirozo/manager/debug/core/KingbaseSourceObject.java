/*
 * Database object whose name, definition text and numeric id can be read and replaced.
 */
package com.mirozo.manager.debug.core;

import org.jkiss.dbeaver.model.DBPScriptObject;

public interface KingbaseSourceObject extends DBPScriptObject, KingbaseStatefulObject {
	void setName(String name);

	void setObjectDefinitionText(String sourceText);

	long getId();

}
