/*
 * Seeds security policies and levels into the server's sysmac tables, then reads them through
 * ProxyCache and LevelCache. It also checks that a connection whose container description is "d"
 * loads no policies at all.
 */
package com.mirozo.manager.model;

import static com.mirozo.manager.model.TestDb.MONITOR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityPolicyTest {

    static KingbaseDataSource dataSource;

    @BeforeAll
    static void setUp() throws Exception {
        dataSource = TestDb.open("pg");
        // Clears earlier m005 policies first, then gives only m005_internal two levels, ids 1 and
        // 2.
        TestDb.exec(dataSource, "DELETE FROM sysmac.sysmac_policy WHERE policy_name LIKE 'm005%'",
                "INSERT INTO sysmac.sysmac_policy (policy_name) VALUES ('m005_secret'), ('m005_internal')",
                "INSERT INTO sysmac.sysmac_level (policy_id, level_id, level_name) SELECT oid, l.id, l.name FROM sysmac.sysmac_policy,"
                        + " (VALUES (1, 'low'), (2, 'high')) l(id, name) WHERE policy_name = 'm005_internal'");
    }

    @AfterAll
    static void tearDown() throws Exception {
        dataSource.close();
    }

    @Test
    void policiesOfADatabaseAndLevelsOfAPolicy() throws Exception {
        KingbaseDatabase database = dataSource.getDefaultDatabase();
        ProxyCache policies = new ProxyCache();
        // Filters out policies not made here. m005_internal is expected before m005_secret in the
        // returned list.
        assertEquals(List.of("m005_internal", "m005_secret"), policies.getAllObjects(MONITOR, database).stream()
                .map(KingbaseProxy::getName).filter(n -> n.startsWith("m005")).collect(Collectors.toList()));

        // A fresh cache looks the policy up by name, without any earlier getAllObjects call.
        KingbaseProxy internal = new ProxyCache().getObject(MONITOR, database, "m005_internal");
        assertEquals("m005_internal", internal.getName());
        LevelCache levels = new LevelCache();
        // Levels are looked up by their id as a string, within the given policy.
        assertEquals("2", levels.getLevel("2", internal).getLevelId());
        // An id the policy lacks gives null rather than an exception.
        assertNull(levels.getLevel("3", internal));
    }

    @Test
    void aConnectionDescribedAsDLoadsNoPolicies() throws Exception {
        // Builds a separate data source from the container so that its description can be changed.
        KingbaseDataSource described = new KingbaseDataSource(MONITOR, TestDb.container("pg"));
        // Setting the description to "d" must leave the policy list empty on this connection.
        described.getContainer().setDescription("d");
        try {
            assertTrue(new ProxyCache().getAllObjects(MONITOR, described.getDefaultDatabase()).isEmpty());
        } finally {
            described.close();
        }
    }
}
