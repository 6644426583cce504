package com.mirozo.manager.model;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPScriptObject;

/**
 * An object whose definition text can be read and replaced.
 */
public interface KingbaseScriptObject extends DBPScriptObject {

    /**
     * Replaces the definition text with sourceText.
     */
    void setObjectDefinitionText(String sourceText) throws DBException;
}
