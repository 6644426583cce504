/*
 * Connects to a database set by db.* properties or DB_* environment variables, recreates a set of
 * example objects and reads them back through the model classes. It drops and recreates schemas, a
 * package row, a security policy with one level, a foreign server with a foreign table, and a
 * partitioned table. It then prints what the model gives for them in five numbered sections. The
 * drops and deletes at the start let a rerun begin from the same state. Every model call shares
 * one progress monitor that reports nothing, and the data source is closed when main ends.
 */
package examples.model;

import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseDatabase;
import com.mirozo.manager.model.KingbasePackage;
import com.mirozo.manager.model.KingbaseProxy;
import com.mirozo.manager.model.KingbaseSchema;
import com.mirozo.manager.model.KingbaseServerExtension;
import com.mirozo.manager.model.KingbaseTableBase;
import com.mirozo.manager.model.LevelCache;
import com.mirozo.manager.model.MysqlForeignTableServer;
import com.mirozo.manager.model.MysqlServerForeignTableCache;
import com.mirozo.manager.model.ProxyCache;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.exec.DBCQueryTransformType;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * Does the host's part for 005_model: builds the connection from the settings, opens the model's data source
 * on the stand-in server, makes objects there in schema m005_example and prints what jobs 1-5 give for them.
 */
public class ModelExample {

    /**
     * A system property db.<name> wins, then the environment variable DB_<NAME>, then the default;
     * e.g. setting("port", "55432") tries db.port, then DB_PORT.
     */
    static String setting(String name, String defValue) {
        String value = System.getProperty("db." + name);
        if (value == null) {
            value = System.getenv("DB_" + name.toUpperCase());
        }
        return value != null ? value : defValue;
    }

    public static void main(String[] args) throws Exception {
        DBRProgressMonitor monitor = new VoidProgressMonitor();
        String host = setting("host", "127.0.0.1");
        DBPDataSourceContainer container = new DBPDataSourceContainer(new DBPConnectionConfiguration(host, setting("port", "55432"),
                setting("name", "manager"), setting("user", "postgres"), setting("password", "postgres")), "pg");
        // The data source is closed by this try when main ends, including when a statement below
        // throws.
        try (KingbaseDataSource dataSource = new KingbaseDataSource(monitor, container)) {
            try (Statement stmt = dataSource.getDefaultContext().getConnection().createStatement()) {
                // Order matters: the drops come first, CASCADE taking dependent objects with them,
                // and each creation relies on earlier ones, e.g. the foreign table needs the
                // server and the mapping.
                for (String sql : new String[] {
                        "DROP SCHEMA IF EXISTS m005_example CASCADE", "DROP SCHEMA IF EXISTS m005_example_pkg CASCADE",
                        "DROP SERVER IF EXISTS m005_example_mysql CASCADE", "CREATE SCHEMA m005_example", "CREATE SCHEMA m005_example_pkg",
                        "CREATE FUNCTION m005_example_pkg.rate(a numeric) RETURNS numeric LANGUAGE sql AS 'SELECT a * 2'",
                        "CREATE PROCEDURE m005_example_pkg.recalc() LANGUAGE plpgsql AS 'BEGIN NULL; END'",
                        "DELETE FROM sys_catalog.sys_package WHERE pkgname = 'pricing'",
                        "INSERT INTO sys_catalog.sys_package (pkgname, pkgnamespace, defsrc, bodysrc, pkgacl, pkgprocns) VALUES ('pricing',"
                                + " 'm005_example'::regnamespace, 'FUNCTION rate(a numeric) RETURN numeric; PROCEDURE recalc;',"
                                + " 'FUNCTION rate(a numeric) RETURN numeric IS BEGIN RETURN a * 2; END;', ARRAY[makeaclitem(0,"
                                + " current_user::regrole, 'EXECUTE', false)], 'm005_example_pkg'::regnamespace)",
                        "DELETE FROM sysmac.sysmac_policy WHERE policy_name = 'm005_example_policy'",
                        "INSERT INTO sysmac.sysmac_policy (policy_name) VALUES ('m005_example_policy')",
                        "INSERT INTO sysmac.sysmac_level (policy_id, level_id, level_name) SELECT oid, 1, 'public' FROM sysmac.sysmac_policy"
                                + " WHERE policy_name = 'm005_example_policy'",
                        "CREATE SERVER m005_example_mysql FOREIGN DATA WRAPPER mysql_fdw OPTIONS (host '" + host + "', port '3306')",
                        "CREATE USER MAPPING FOR current_user SERVER m005_example_mysql OPTIONS (username 'shop', password 'shop')",
                        "CREATE FOREIGN TABLE m005_example.items (id int) SERVER m005_example_mysql OPTIONS (table_name 'items')",
                        "CREATE TABLE m005_example.sales (d date, amount numeric) PARTITION BY RANGE (d)",
                        "CREATE TABLE m005_example.sales_2024 PARTITION OF m005_example.sales FOR VALUES FROM ('2024-01-01') TO ('2025-01-01')",
                        "CREATE TABLE m005_example.sales_other PARTITION OF m005_example.sales DEFAULT",
                        "GRANT SELECT ON m005_example.sales TO PUBLIC"}) {
                    // A failing statement throws out of main, so no section is printed.
                    stmt.execute(sql);
                }
            }
            KingbaseDatabase database = dataSource.getDefaultDatabase();
            KingbaseSchema schema = database.getSchema(monitor, "m005_example");

            System.out.println("== 1. package");
            // The package is looked up by name in m005_example, the namespace its catalog row was
            // given.
            KingbasePackage pkg = schema.getPackagesCache().getObject(monitor, schema, "pricing");
            // Prints the definition twice, once with permissions included and once with the
            // definition_all option.
            System.out.println(pkg.getObjectDefinitionText(monitor, Map.of("ddl.includePermissions", true)));
            System.out.println("-- from the server:\n" + pkg.getObjectDefinitionText(monitor, Map.of("definition_all", true)));
            System.out.println("owner: " + pkg.getOwner(monitor).getName() + ", privileges: " + pkg.getPrivileges(monitor, false).size());
            // Only prints the generated statement; it is not executed.
            System.out.println(pkg.generateChangeOwnerQuery("postgres", null));
            pkg.getProcedures(monitor).forEach(p -> System.out.println("procedure " + p.getName()));
            pkg.getFunctions(monitor).forEach(f -> System.out.println("function " + f.getName()));

            System.out.println("== 2. security policies");
            // Lists every policy in the database but prints only this example's; level "1" is the
            // level_id inserted above.
            for (KingbaseProxy policy : new ProxyCache().getAllObjects(monitor, database)) {
                if (policy.getName().startsWith("m005_example")) {
                    System.out.println("policy " + policy.getName() + ", level 1: " + new LevelCache().getLevel("1", policy).getLevelId());
                }
            }

            System.out.println("== 3. mysql_fdw servers");
            // Servers are listed through the schema, and those of other examples are skipped.
            for (MysqlForeignTableServer server : new MysqlServerForeignTableCache().getAllObjects(monitor, schema)) {
                if (!server.getName().startsWith("m005_example")) {
                    continue;
                }
                System.out.println(server.getName() + " " + server.getHost() + ":" + server.getPort() + " as " + server.getUser());
                server.getMysqldataforeigntables(monitor).forEach(t -> System.out.println("  foreign table " + t.getName()));
            }

            System.out.println("== 4. fetch-all transformer");
            try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, schema, "fetch all");
                 JDBCPreparedStatement stmt = session.prepareStatement("select * from m005_example.sales")) {
                // Applies the fetch-all transformer to the prepared statement and prints the fetch
                // size it leaves set.
                dataSource.createQueryTransformer(DBCQueryTransformType.FETCH_ALL_TABLE).transformStatement(stmt, 0);
                System.out.println("fetch size " + stmt.getFetchSize());
            }

            System.out.println("== 5. server type");
            KingbaseServerExtension serverType = dataSource.getServerType();
            System.out.println("locks " + serverType.supportsLocks() + ", partitions " + serverType.supportsPartitions()
                    + ", mysql foreign tables " + serverType.supportsMysqlForeignTable());
            // Prints each table's model class, showing which class the partitioned table, its
            // partitions and the foreign table get.
            for (KingbaseTableBase table : schema.getTableCache().getAllObjects(monitor, schema)) {
                System.out.println(table.getName() + ": " + table.getClass().getSimpleName());
            }
            KingbaseTableBase sales = schema.getTableCache().getObject(monitor, schema, "sales");
            // The modifiers are appended after a placeholder column list to show the clause the
            // server type adds to CREATE TABLE for sales.
            System.out.println("CREATE TABLE m005_example.sales (...)"
                    + serverType.getTableModifiers(monitor, sales, false, false, "m005_example", "sales", new StringBuilder(), new HashMap<>()));
            serverType.readObjectPermissions(monitor, sales, true)
                    .forEach(p -> System.out.println("grant " + p.getPrivilegeType() + " to " + p.getGrantee()));
            Map<String, String> props = new HashMap<>();
            // Fills props with the default SSL connection properties for this configuration and
            // prints them as they are.
            serverType.initDefaultSSLConfig(container.getConnectionConfiguration(), props);
            System.out.println("default connection properties " + props);
        }
    }
}
