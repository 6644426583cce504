/*
 * Source object with a separate body definition, read through a progress monitor and replaceable
 * as text.
 */
package com.mirozo.manager.debug.core;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface KingbaseSourceObjectEx extends KingbaseSourceObject {
    String getObjectBodyDefinitionText(DBRProgressMonitor monitor) throws DBException;

    void setObjectBodyDefinitionText(String sourceText);
}
