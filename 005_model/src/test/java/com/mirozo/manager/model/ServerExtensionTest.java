/*
 * Checks the server extension of a data source against one live schema, m005_ext, which setUp
 * builds. The schema holds one relation of each kind the table cache models: a table with storage
 * options, an inheriting table, a two-level range/list partition tree, range and hash partitioned
 * tables, a view, a materialized view, a sequence and a foreign table. The static dataSource and
 * schema are opened once and shared by the tests. Each test reaches tables through table, and
 * table modifiers through modifiers.
 */
package com.mirozo.manager.model;

import static com.mirozo.manager.model.TestDb.MONITOR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerExtensionTest {

    static KingbaseDataSource dataSource;
    static KingbaseSchema schema;

    @BeforeAll
    static void setUp() throws Exception {
        dataSource = TestDb.open("pg");
        // The schema and server are dropped first, with CASCADE, so a rerun starts clean. The
        // foreign table goes with the schema before its server is dropped. The GRANTs name
        // m005_reader, which TestDb.exec creates before it runs these statements. orders_p1 is
        // both a partition of orders and itself partitioned by list, so the tree has two levels.
        TestDb.exec(dataSource, "DROP SCHEMA IF EXISTS m005_ext CASCADE", "DROP SERVER IF EXISTS m005_ext_srv CASCADE", "CREATE SCHEMA m005_ext",
                "CREATE TABLE m005_ext.plain (id int, secret text) WITH (fillfactor=70)", "CREATE INDEX ON m005_ext.plain (id)",
                "GRANT SELECT ON m005_ext.plain TO m005_reader", "GRANT UPDATE (secret) ON m005_ext.plain TO m005_reader",
                "CREATE TABLE m005_ext.child (extra int) INHERITS (m005_ext.plain)",
                "CREATE TABLE m005_ext.orders (d date, region text) PARTITION BY RANGE (d)",
                "CREATE TABLE m005_ext.orders_p1 PARTITION OF m005_ext.orders FOR VALUES FROM ('2020-01-01') TO ('2021-01-01') PARTITION BY LIST (region)",
                "CREATE TABLE m005_ext.orders_p1_east PARTITION OF m005_ext.orders_p1 FOR VALUES IN ('east')",
                "CREATE TABLE m005_ext.orders_p1_rest PARTITION OF m005_ext.orders_p1 DEFAULT",
                "CREATE TABLE m005_ext.orders_def PARTITION OF m005_ext.orders DEFAULT",
                "CREATE TABLE m005_ext.codes (code text) PARTITION BY RANGE (code)",
                "CREATE TABLE m005_ext.codes_t PARTITION OF m005_ext.codes FOR VALUES FROM ('TOKYO') TO ('ZZ')",
                "CREATE TABLE m005_ext.hashed (id int) PARTITION BY HASH (id)",
                "CREATE TABLE m005_ext.hashed_0 PARTITION OF m005_ext.hashed FOR VALUES WITH (MODULUS 2, REMAINDER 0)",
                "CREATE VIEW m005_ext.v AS SELECT 1 AS x", "CREATE MATERIALIZED VIEW m005_ext.mv AS SELECT 1 AS x",
                "CREATE SEQUENCE m005_ext.seq", "CREATE SERVER m005_ext_srv FOREIGN DATA WRAPPER mysql_fdw",
                "CREATE FOREIGN TABLE m005_ext.remote (id int) SERVER m005_ext_srv OPTIONS (table_name 'remote')");
        // Looked up after the DDL has run, so that the schema exists when it is read.
        schema = TestDb.schema(dataSource, "m005_ext");
    }

    @AfterAll
    static void tearDown() throws Exception {
        // Closes the one connection the tests share, after the last test.
        dataSource.close();
    }

    /**
     * Looks a relation up by name in the schema's table cache; views, sequences and foreign tables
     * are found here as well, as relationsAreModelledByKind shows.
     */
    static KingbaseTableBase table(String name) throws Exception {
        return schema.getTableCache().getObject(MONITOR, schema, name);
    }

    /**
     * Returns the text that getTableModifiers builds for one table, with a fresh StringBuilder and
     * map on each call so nothing carries over. copy and tabName ask for the output as a copy
     * under a new table name, as when orders is copied to orders2.
     */
    static String modifiers(String name, boolean copy, String tabName) throws Exception {
        return dataSource.getServerType().getTableModifiers(MONITOR, table(name), false, copy, "m005_ext", tabName, new StringBuilder(), new HashMap<>());
    }

    @Test
    void capabilityFlagsFollowTheServerVersionAndLine() throws Exception {
        // The live server must report all three capabilities.
        KingbaseServerExtension serverType = dataSource.getServerType();
        assertTrue(serverType.supportsLocks() && serverType.supportsPartitions() && serverType.supportsMysqlForeignTable());
        // An anonymous data source that claims versions up to 9.2 only: isServerVersionAtLeast(9,
        // 2) is true, while (9, 3) and (10, 0) are false.
        KingbaseDataSource old = new KingbaseDataSource(MONITOR, TestDb.container("pg")) {
            @Override
            public boolean isServerVersionAtLeast(int major, int minor) {
                return major < 9 || (major == 9 && minor <= 2);
            }
        };
        // With the R3 flag also set on this container, locks and both foreign table kinds drop
        // out, while partitions stay reported.
        old.getContainer().getConnectionConfiguration().setR3(true);
        assertFalse(old.getServerType().supportsLocks());
        assertTrue(old.getServerType().supportsPartitions());
        assertFalse(old.getServerType().supportsMysqlForeignTable() || old.getServerType().supportsOracleForeignTable());
        old.close();
    }

    @Test
    void relationsAreModelledByKind() throws Exception {
        // Maps each relation's name to its model class. The TreeMap sorts by name so toString is
        // stable, and the merge keeps the first entry on a duplicate name.
        Map<String, String> kinds = schema.getTableCache().getAllObjects(MONITOR, schema).stream()
                .collect(Collectors.toMap(KingbaseTableBase::getName, t -> t.getClass().getSimpleName(), (a, b) -> a, TreeMap::new));
        // Partitioned parents (orders, codes, hashed) are regular tables. Every partition is a
        // partition at any depth, even orders_p1, which has partitions of its own. The index built
        // on plain does not appear.
        assertEquals("{child=KingbaseTableRegular, codes=KingbaseTableRegular, codes_t=KingbaseTablePartition, hashed=KingbaseTableRegular,"
                + " hashed_0=KingbaseTablePartition, mv=KingbaseMaterializedView, orders=KingbaseTableRegular, orders_def=KingbaseTablePartition,"
                + " orders_p1=KingbaseTablePartition, orders_p1_east=KingbaseTablePartition, orders_p1_rest=KingbaseTablePartition,"
                + " plain=KingbaseTableRegular, remote=KingbaseTableForeign, seq=KingbaseSequence, v=KingbaseView}", kinds.toString());
        // Index kind i yields no relation model.
        assertNull(dataSource.getServerType().createRelationOfClass(schema, KingbaseClass.RelKind.i, null));
        // Creating from an existing table copies its name but gives an unsaved object, so
        // isPersisted is false.
        KingbaseTableBase copy = dataSource.getServerType().createNewRelation(MONITOR, schema, KingbaseClass.RelKind.r, table("plain"));
        assertEquals("plain", copy.getName());
        assertFalse(copy.isPersisted());
    }

    @Test
    void tableModifiersOfPlainInheritingAndForeignTables() throws Exception {
        // Storage options come out in a WITH block, one per line, followed by the tablespace.
        assertEquals("\nWITH (\n\tfillfactor=70\n) TABLESPACE pg_default", modifiers("plain", false, "plain"));
        // The inheriting table has no options, so only INHERITS, naming the quoted and
        // schema-qualified parent, comes before the tablespace.
        assertEquals("\nINHERITS (\"m005_ext\".\"plain\") TABLESPACE pg_default", modifiers("child", false, "child"));
        // A foreign table gets its SERVER and OPTIONS lines and no tablespace.
        assertEquals("\nSERVER m005_ext_srv\nOPTIONS (table_name 'remote')", modifiers("remote", false, "remote"));
    }

    @Test
    void tableModifiersOfPartitionedTablesGiveTheirPartitionTree() throws Exception {
        String ext = "CREATE TABLE \"m005_ext\".";
        // A partitioned table ends its own clause with a semicolon and then lists a CREATE TABLE
        // for every partition in the tree. The direct partitions come first (orders_p1,
        // orders_def) and the sub-partitions of orders_p1 after them, each with its bound and
        // tablespace and followed by a blank line.
        assertEquals("\nPARTITION BY RANGE (d);\n"
                + ext + "\"orders_p1\" PARTITION OF \"m005_ext\".\"orders\" FOR VALUES FROM ('2020-01-01') TO ('2021-01-01') PARTITION BY LIST(region) TABLESPACE pg_default;\n\n"
                + ext + "\"orders_def\" PARTITION OF \"m005_ext\".\"orders\" DEFAULT TABLESPACE pg_default;\n\n"
                + ext + "\"orders_p1_east\" PARTITION OF \"m005_ext\".\"orders_p1\" FOR VALUES IN ('east') TABLESPACE pg_default;\n\n"
                + ext + "\"orders_p1_rest\" PARTITION OF \"m005_ext\".\"orders_p1\" DEFAULT TABLESPACE pg_default;\n\n",
                modifiers("orders", false, "orders"));
        // A single partition gets its tablespace first and then its bound.
        assertEquals(" TABLESPACE pg_default FOR VALUES IN ('east')", modifiers("orders_p1_east", false, "orders_p1_east"));
        assertTrue(modifiers("codes", false, "codes").contains("\"codes_t\" PARTITION OF \"m005_ext\".\"codes\" FOR VALUES FROM ('TOKYO') TO ('ZZ')"));
        // The hash bound comes back with modulus and remainder in lower case, unlike the DDL in
        // setUp, so the bound text is read back from the server.
        assertTrue(modifiers("hashed", false, "hashed").contains("\"hashed_0\" PARTITION OF \"m005_ext\".\"hashed\" FOR VALUES WITH (modulus 2, remainder 0)"));
        // In a copy named orders2, each partition name has its orders prefix replaced and _copy
        // appended, and so do the parents: orders_p1_east becomes orders2_p1_east_copy under
        // orders2_p1_copy.
        assertTrue(modifiers("orders", true, "orders2").contains(
                ext + "\"orders2_p1_east_copy\" PARTITION OF \"m005_ext\".\"orders2_p1_copy\" FOR VALUES IN ('east')"));
    }

    @Test
    void sslDefaultAndTableAndColumnPermissions() throws Exception {
        Map<String, String> props = new HashMap<>();
        DBPConnectionConfiguration cfg = TestDb.container("pg").getConnectionConfiguration();
        // A fresh container's configuration has no ssl property, so the default puts ssl=false
        // into the properties.
        dataSource.getServerType().initDefaultSSLConfig(cfg, props);
        assertEquals(Map.of("ssl", "false"), props);
        // Once ssl is set on the configuration, nothing is added.
        cfg.setProperty("ssl", "true");
        props.clear();
        dataSource.getServerType().initDefaultSSLConfig(cfg, props);
        assertTrue(props.isEmpty());

        KingbaseTableBase plain = table("plain");
        // Without columns, only table-level grants are read, so m005_reader shows just SELECT; the
        // filter drops other grantees such as the owner.
        List<String> own = dataSource.getServerType().readObjectPermissions(MONITOR, plain, false).stream()
                .filter(p -> p.getGrantee().equals("m005_reader")).map(KingbasePrivilege::getPrivilegeType).collect(Collectors.toList());
        assertEquals(List.of("SELECT"), own);
        // With columns included, the column-level UPDATE follows the table grant, and getObject
        // names the column, secret, rather than the table.
        List<String> all = dataSource.getServerType().readObjectPermissions(MONITOR, plain, true).stream()
                .filter(p -> p.getGrantee().equals("m005_reader")).map(p -> p.getObject().getName() + ":" + p.getPrivilegeType())
                .collect(Collectors.toList());
        assertEquals(List.of("plain:SELECT", "secret:UPDATE"), all);
    }
}
