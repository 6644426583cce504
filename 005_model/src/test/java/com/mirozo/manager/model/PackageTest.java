/*
 * Stores a package row directly in the server's package catalog and checks what KingbasePackage
 * derives from it. This covers DDL under several option keys, the owner, privileges parsed from
 * the ACL, the owner-change statement, the split into procedures and functions, and a refresh
 * after the row changes. The member routines live in a second schema that the row names through
 * pkgprocns.
 */
package com.mirozo.manager.model;

import static com.mirozo.manager.model.TestDb.MONITOR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.messages.ModelMessages;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PackageTest {

    static KingbaseDataSource dataSource;
    static KingbaseSchema schema;

    @BeforeAll
    static void setUp() throws Exception {
        dataSource = TestDb.open("pg");
        // The ACL grants EXECUTE to m005_reader with no grant option, and secdef true should print
        // AUTHID DEFINER.
        TestDb.exec(dataSource,
                "DROP SCHEMA IF EXISTS m005_pkg CASCADE", "DROP SCHEMA IF EXISTS m005_pkg_body CASCADE",
                "CREATE SCHEMA m005_pkg", "CREATE SCHEMA m005_pkg_body",
                "CREATE PROCEDURE m005_pkg_body.reset_all() LANGUAGE plpgsql AS 'BEGIN NULL; END'",
                "CREATE FUNCTION m005_pkg_body.total(a int) RETURNS int LANGUAGE sql AS 'SELECT a'",
                "DELETE FROM sys_catalog.sys_package WHERE pkgname = 'billing'",
                "INSERT INTO sys_catalog.sys_package (pkgname, pkgnamespace, defsrc, bodysrc, secdef, pkgacl, pkgprocns) VALUES ('billing',"
                        + " 'm005_pkg'::regnamespace, 'PROCEDURE reset_all; FUNCTION total(a int) RETURN int;', 'PROCEDURE reset_all IS BEGIN"
                        + " NULL; END;', true, ARRAY[makeaclitem('m005_reader'::regrole, current_user::regrole, 'EXECUTE', false)],"
                        + " 'm005_pkg_body'::regnamespace)");
        schema = TestDb.schema(dataSource, "m005_pkg");
    }

    @AfterAll
    static void tearDown() throws Exception {
        dataSource.close();
    }

    @Test
    void packageGivesDdlOwnerPrivilegesAndMembers() throws Exception {
        KingbasePackage pkg = schema.getPackagesCache().getObject(MONITOR, schema, "billing");
        // Default DDL quotes both schema and package names.
        String fqn = "\"m005_pkg\".\"billing\"";
        // Spec and body are joined by two carriage returns. The body gets a second ';' after its
        // own, then a newline.
        assertEquals("CREATE OR REPLACE PACKAGE " + fqn + " AUTHID DEFINER AS PROCEDURE reset_all; FUNCTION total(a int) RETURN int;\r\r"
                + "CREATE OR REPLACE PACKAGE BODY " + fqn + " AS PROCEDURE reset_all IS BEGIN NULL; END;;\n",
                pkg.getObjectDefinitionText(MONITOR, new HashMap<>()));
        // With permissions included, a blank line and one GRANT with a quoted grantee follow the
        // body.
        assertTrue(pkg.getObjectDefinitionText(MONITOR, Map.of("ddl.includePermissions", true))
                .endsWith(";\n\nGRANT EXECUTE ON PACKAGE " + fqn + " TO \"m005_reader\";\n"));
        // The definition_create key gives unquoted names instead.
        assertTrue(pkg.getObjectDefinitionText(MONITOR, Map.of("definition_create", true))
                .startsWith("CREATE OR REPLACE PACKAGE m005_pkg.billing AUTHID DEFINER AS PROCEDURE reset_all;"));
        // The definition_grant key returns only the GRANT, with unquoted names.
        assertEquals("GRANT EXECUTE ON PACKAGE m005_pkg.billing TO m005_reader;\n",
                pkg.getObjectDefinitionText(MONITOR, Map.of("definition_grant", true)));

        // The owner is the role the test connects as, "postgres" unless configured otherwise.
        assertEquals(TestDb.setting("user", "postgres"), pkg.getOwner(MONITOR).getName());
        // Exactly one privilege is read from the ACL: m005_reader with EXECUTE.
        assertEquals(List.of("m005_reader EXECUTE"), pkg.getPrivileges(MONITOR, false).stream()
                .map(p -> p.getGrantee() + " " + p.getPrivilegeType()).collect(Collectors.toList()));
        // The owner-change statement quotes the package but not the new owner.
        assertEquals("ALTER PACKAGE " + fqn + " OWNER TO m005_reader", pkg.generateChangeOwnerQuery("m005_reader", null));

        // Members are split by kind: reset_all is a procedure and total a function.
        assertEquals(List.of("reset_all"), pkg.getProceduresOnly(MONITOR).stream().map(KingbasePackageProcedure::getName).collect(Collectors.toList()));
        assertEquals(List.of("total"), pkg.getFunctionsOnly(MONITOR).stream().map(KingbasePackageFunction::getName).collect(Collectors.toList()));

        // Changes the catalog row after the first read; only a refresh should make the change
        // visible.
        TestDb.exec(dataSource, "UPDATE sys_catalog.sys_package SET secdef = false WHERE pkgname = 'billing'");
        KingbasePackage fresh = (KingbasePackage) pkg.refreshObject(MONITOR);
        // With secdef false the refreshed package prints AUTHID CURRENT_USER.
        assertTrue(fresh.getObjectDefinitionText(MONITOR, null).contains(" AUTHID CURRENT_USER AS "));
    }

    @Test
    void serverDdlOfAPackageTheServerLacksGivesTheError() throws Exception {
        // A new package built from the schema alone has no row, so the server call for its oid 0
        // fails. The error text is then returned as the definition.
        String text = new KingbasePackage(schema).getObjectDefinitionText(MONITOR, Map.of("definition_all", true));
        // The error is prefixed with the permission message and a newline.
        assertTrue(text.startsWith(ModelMessages.generate_definition_permission_error + "\n"));
        assertTrue(text.contains("package with oid 0 does not exist"));
    }
}
