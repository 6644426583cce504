/*
 * Models one column of a relation as a value built from one row of the relation's attribute query.
 * The constructor reads every field at once and resolves the data type through the database while
 * the row is still current. After that, everything except privileges is answered from final
 * fields. Privileges are parsed from the stored access list on each request.
 */
package com.mirozo.manager.model;

import com.mirozo.manager.model.ext.KingbaseUtils;

import java.util.Collection;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;

/**
 * A column of a relation, read from its attribute row (attname, attacl, attisdropped).
 */
public class KingbaseTableColumn implements DBSEntityAttribute {

    private final KingbaseTableBase table;
    private final String name;
    private final Object acl;
    private final boolean hidden;
    private final KingbaseDataType dataType;
    private final boolean required;
    private final String defaultValue;
    private final String description;
    private final String fullTypeName;

    /**
     * Also reads atttypid (the type, looked up in the database), attnotnull, default_value (the default
     * expression), description and full_type_name.
     */
    public KingbaseTableColumn(DBRProgressMonitor monitor, KingbaseTableBase table, JDBCResultSet dbResult) throws DBException {
        // table must not be null: the data type lookup a few lines down goes through its database.
        this.table = table;
        this.name = JDBCUtils.safeGetString(dbResult, "attname");
        this.acl = JDBCUtils.safeGetObject(dbResult, "attacl");
        // Dropped columns come back from the attribute query too, and this flag is what tells them
        // apart.
        this.hidden = JDBCUtils.safeGetBoolean(dbResult, "attisdropped");
        // The type is resolved by its oid now, while the row is current. getTypeName treats a null
        // result as a null name.
        this.dataType = table.getDatabase().getDataType(monitor, JDBCUtils.safeGetLong(dbResult, "atttypid"));
        this.required = JDBCUtils.safeGetBoolean(dbResult, "attnotnull");
        // Null when the column has no default, since the default comes from a left join.
        this.defaultValue = JDBCUtils.safeGetString(dbResult, "default_value");
        this.description = JDBCUtils.safeGetString(dbResult, "description");
        this.fullTypeName = JDBCUtils.safeGetString(dbResult, "full_type_name");
    }

    /**
     * The type as a column definition writes it, e.g. "character varying(10)".
     */
    public String getFullTypeName() {
        return fullTypeName;
    }

    public KingbaseTableBase getTable() {
        return table;
    }

    public KingbaseDataType getDataType() {
        return dataType;
    }

    /**
     * The type's name, e.g. "int4" (no length or precision).
     */
    public String getTypeName() {
        return dataType == null ? null : dataType.getTypeName();
    }

    /**
     * Whether the column is NOT NULL.
     */
    public boolean isRequired() {
        return required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public Object getAcl() {
        return acl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public Collection<KingbasePrivilege> getPrivileges(DBRProgressMonitor monitor, boolean includeNestedObjects) throws DBException {
        // includeNestedObjects is not used: a column's privileges come only from its own access
        // list, parsed on every call.
        return KingbaseUtils.extractPermissionsFromACL(monitor, this, acl);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KingbaseTableBase getParentObject() {
        return table;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return table.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        // Columns exist here only as read from the server, so this is always true.
        return true;
    }
}
