/*
 * Declares what the PL debugger needs from a runnable object: its id and language, its debug kind,
 * its source text, which can be set as well as read, the SQL that calls it for debugging, and its
 * parameters. It extends DBSObject, so the default method can reach the connection's container
 * through the object's data source.
 */
package com.mirozo.manager.model;

import java.util.Collection;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.model.struct.rdb.DBSProcedureParameter;

/**
 * An object that the PL debugger can run: its id, language, kind, source and parameters.
 */
public interface IKingbaseDebugObject extends DBSObject {

    long getId();

    String getLanname();

    KingbaseDebugType getDebugType();

    void setSourceCode(String sourceCode);

    String getSourceCode();

    String getCallSqlForDebug();

    Collection<? extends DBSProcedureParameter> getParameters(DBRProgressMonitor monitor) throws DBException;

    /**
     * Goes through getDataSource(), so an implementation must have a data source for this to work.
     */
    default DBPDataSourceContainer getDataSourceContainer() {
        return getDataSource().getContainer();
    }
}
