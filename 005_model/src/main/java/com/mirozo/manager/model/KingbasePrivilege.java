package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * One privilege that an ACL item grants on an object.
 */
public class KingbasePrivilege {

    private final DBSObject object;
    private final String grantee;
    private final String privilegeType;
    private final boolean grantable;

    /**
     * One grantee and one privilege type per object. Grantable means the grantee may pass the
     * privilege on (WITH GRANT OPTION).
     */
    public KingbasePrivilege(DBSObject object, String grantee, String privilegeType, boolean grantable) {
        this.object = object;
        this.grantee = grantee;
        this.privilegeType = privilegeType;
        this.grantable = grantable;
    }

    public DBSObject getObject() {
        return object;
    }

    /**
     * A role name, or PUBLIC.
     */
    public String getGrantee() {
        return grantee;
    }

    /**
     * SELECT, INSERT, EXECUTE, ...
     */
    public String getPrivilegeType() {
        return privilegeType;
    }

    public boolean isGrantable() {
        return grantable;
    }
}
