/*
 * Contract for catalog objects that report an owning role, list their granted privileges and build
 * the SQL to reassign ownership; implementers resolve roles and privileges on demand with a
 * progress monitor.
 */
package com.mirozo.manager.model;

import java.util.Collection;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * An object with an owner and granted privileges.
 */
public interface KingbasePrivilegeOwner extends DBSObject {

    KingbaseRole getOwner(DBRProgressMonitor monitor) throws DBException;

    Collection<KingbasePrivilege> getPrivileges(DBRProgressMonitor monitor, boolean includeNestedObjects) throws DBException;

    String generateChangeOwnerQuery(String owner, Map<String, Object> options);
}
