/*
 * Narrows the inherited data source to a Kingbase one that must not be null, and adds a schema
 * lookup that may return null.
 */
package com.mirozo.manager.debug.core;

import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseSchema;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.model.DBPStatefulObject;
import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * Kingbase stateful object
 */
public interface KingbaseStatefulObject extends DBSObject, DBPStatefulObject {

    @NotNull
    @Override
    KingbaseDataSource getDataSource();

    @Nullable
    KingbaseSchema getSchema();

}
