// Stand-in for the host workbench's API (a member that only this product's fork has): maps the keys the
// code asks for to the catalog objects of the stand-in server (PostgreSQL 15 and stubs/server/sql).
package org.jkiss.dbeaver.model;

import java.util.Map;

public class SystemObject {

    private static final Map<String, String> NAMES = Map.ofEntries(
            Map.entry("_CATALOG", "pg_catalog"),
            Map.entry("_CLASS", "pg_catalog.pg_class"),
            Map.entry("_NAMESPACE", "pg_catalog.pg_namespace"),
            Map.entry("_ATTRIBUTE", "pg_catalog.pg_attribute"),
            Map.entry("_INHERITS", "pg_catalog.pg_inherits"),
            Map.entry("_TABLESPACE", "pg_catalog.pg_tablespace"),
            Map.entry("_DATABASE", "pg_catalog.pg_database"),
            Map.entry("_ROLES", "pg_catalog.pg_roles"),
            Map.entry("_USER", "pg_catalog.pg_user"),
            Map.entry("_PROC", "pg_catalog.pg_proc"),
            Map.entry("_LANGUAGE", "pg_catalog.pg_language"),
            Map.entry("_GET_FUNCTION_ARGUMENTS", "pg_catalog.pg_get_function_arguments"),
            Map.entry("_GET_FUNCTION_IDENTITY_ARGUMENTS", "pg_catalog.pg_get_function_identity_arguments"),
            Map.entry("_GET_FUNCTION_RESULT", "pg_catalog.pg_get_function_result"),
            Map.entry("_GET_FUNCTION_ARG_DEFAULT", "pg_catalog.pg_get_function_arg_default"),
            Map.entry("_CONSTRAINT", "pg_catalog.pg_constraint"),
            Map.entry("_INDEX", "pg_catalog.pg_index"),
            Map.entry("_TYPE", "pg_catalog.pg_type"),
            Map.entry("_ENUM", "pg_catalog.pg_enum"),
            Map.entry("_TRIGGER", "pg_catalog.pg_trigger"),
            Map.entry("_SEQUENCE", "pg_catalog.pg_sequence"),
            Map.entry("_ATTRDEF", "pg_catalog.pg_attrdef"),
            Map.entry("_DESCRIPTION", "pg_catalog.pg_description"),
            Map.entry("_GET_VIEWDEF", "pg_catalog.pg_get_viewdef"),
            Map.entry("_GET_INDEXDEF", "pg_catalog.pg_get_indexdef"),
            Map.entry("_GET_FUNCTIONDEF", "pg_catalog.pg_get_functiondef"),
            Map.entry("_GET_PARTKEYDEF", "pg_catalog.pg_get_partkeydef"),
            Map.entry("_GET_EXPR", "pg_catalog.pg_get_expr"),
            Map.entry("_FORMAT_TYPE", "pg_catalog.format_type"),
            Map.entry("_FOREIGN_TABLE", "pg_catalog.pg_foreign_table"),
            Map.entry("_FOREIGN_SERVER", "pg_catalog.pg_foreign_server"),
            Map.entry("_FOREIGN_DATA_WRAPPER", "pg_catalog.pg_foreign_data_wrapper"),
            Map.entry("_USER_MAPPING", "pg_catalog.pg_user_mapping"),
            Map.entry("_PACKAGE", "sys_catalog.sys_package"),
            Map.entry("_SYSMAC_POLICY", "sysmac.sysmac_policy"),
            Map.entry("_LEVEL", "sysmac.sysmac_level"));

    /** The catalog object for a key; a key with no object on the server is an error. */
    public String getSystemObject(String key) {
        String name = NAMES.get(key);
        if (name == null) {
            throw new IllegalArgumentException("No catalog object for " + key);
        }
        return name;
    }
}
