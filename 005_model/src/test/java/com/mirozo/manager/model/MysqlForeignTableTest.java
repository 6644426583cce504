/*
 * Builds foreign servers, user mappings and foreign tables on a live server, then reads them back
 * through MysqlServerForeignTableCache. This checks which servers a schema lists, the connection
 * details taken from the current user's mapping, and the lookup of foreign tables by name and by
 * id.
 */
package com.mirozo.manager.model;

import static com.mirozo.manager.model.TestDb.MONITOR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MysqlForeignTableTest {

    static KingbaseDataSource dataSource;

    @BeforeAll
    static void setUp() throws Exception {
        dataSource = TestDb.open("pg");
        // Drops everything first so a rerun starts clean. dblink_server_m005 and the mapping for
        // m005_other are decoys that the cache must not return.
        TestDb.exec(dataSource, "DROP SCHEMA IF EXISTS m005_fdw CASCADE", "DROP SERVER IF EXISTS m005_mysql CASCADE",
                "DROP SERVER IF EXISTS dblink_server_m005 CASCADE", "CREATE SCHEMA m005_fdw",
                "CREATE SERVER m005_mysql FOREIGN DATA WRAPPER mysql_fdw OPTIONS (host '" + TestDb.setting("host", "127.0.0.1") + "', port '3306')",
                "CREATE USER MAPPING FOR current_user SERVER m005_mysql OPTIONS (username 'app', password 'secret')",
                "DROP ROLE IF EXISTS m005_other", "CREATE ROLE m005_other",
                "CREATE USER MAPPING FOR m005_other SERVER m005_mysql OPTIONS (username 'other', password 'x')",
                "CREATE SERVER dblink_server_m005 FOREIGN DATA WRAPPER mysql_fdw",
                "CREATE FOREIGN TABLE m005_fdw.orders (id int) SERVER m005_mysql OPTIONS (dbname 'shop', table_name 'orders')",
                "CREATE FOREIGN TABLE m005_fdw.linked (id int) SERVER dblink_server_m005");
    }

    @AfterAll
    static void tearDown() throws Exception {
        dataSource.close();
    }

    @Test
    void mysqlServersOfASchemaAndTheirForeignTables() throws Exception {
        KingbaseSchema schema = TestDb.schema(dataSource, "m005_fdw");
        // Filters to this test's names, because the cache lists every server on the connection.
        List<MysqlForeignTableServer> servers = new MysqlServerForeignTableCache().getAllObjects(MONITOR, schema).stream()
                .filter(s -> s.getName().endsWith("m005") || s.getName().equals("m005_mysql")).collect(Collectors.toList());
        // dblink_server_m005 passes the name filter, so a count of one means the cache itself
        // leaves it out.
        assertEquals(1, servers.size());
        MysqlForeignTableServer server = servers.get(0);
        // User and password must come from current_user's mapping, not from m005_other's.
        assertEquals(List.of("m005_mysql", TestDb.setting("host", "127.0.0.1"), "3306", "app", "secret"),
                List.of(server.getName(), server.getHost(), server.getPort(), server.getUser(), server.getPassword()));

        List<MysqlDataForeignTable> tables = List.copyOf(server.getMysqldataforeigntables(MONITOR));
        // linked belongs to the other server, so only orders is listed here.
        assertEquals(List.of("orders"), tables.stream().map(MysqlDataForeignTable::getName).collect(Collectors.toList()));
        // A lookup by object id must return the same instance as the list, showing the tables are
        // cached.
        assertSame(tables.get(0), server.getMysqldataforeigntables(MONITOR, tables.get(0).getObjectId()));
    }
}
