/*
 * Source object that supplies compile actions and a pre-compile checker.
 */
package com.mirozo.manager.debug.core;

import org.jkiss.dbeaver.model.edit.DBEPersistAction;

public interface KingbaseCompile extends KingbaseSourceObject {

    public DBEPersistAction[] getCompileActions();
    public CompilePreChecker beforeCompile();
}
