/*
 * Drops and recreates a source and a target schema on a database reached through the db.* and DB_*
 * settings, then loads the model objects of both. It pairs those objects into report lines:
 * several exist only in the source, one only in the target, and one column exists on both sides.
 * The lines and the two schema nodes make a CompareKesReport, which CompareKesSQLRender writes to
 * standard output with default settings. All database work happens inside the try block that
 * closes the data source.
 */
package examples.compare;

import com.mirozo.manager.compare.simple.CompareKesObjectsSettings;
import com.mirozo.manager.compare.simple.CompareKesReport;
import com.mirozo.manager.compare.simple.CompareKesReportLine;
import com.mirozo.manager.compare.simple.CompareKesSQLRender;
import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseSchema;
import com.mirozo.manager.model.KingbaseTableBase;
import com.mirozo.manager.model.KingbaseTableRegular;

import java.io.PrintWriter;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * Does the caller's part for 002_simple (the compare engine is not part of the project): makes a source schema
 * cmp_example_src and a target schema cmp_example_tgt on the stand-in server, builds the compare report from
 * their model objects and prints the SQL script that brings the target in line with the source.
 */
public class CompareExample {

    /**
     * The environment is read only when the system property is missing; for example,
     * setting("user", "postgres") tries db.user, then DB_USER, then the default.
     */
    static String setting(String name, String defValue) {
        String value = System.getProperty("db." + name);
        if (value == null) {
            value = System.getenv("DB_" + name.toUpperCase());
        }
        return value != null ? value : defValue;
    }

    /**
     * The first node is whichever side exists. The array is always [source, target] with null on
     * the missing side, so line(x, null) means the object is only in the source and line(null, y)
     * means it is only in the target.
     */
    static CompareKesReportLine line(DBSObject source, DBSObject target) {
        return new CompareKesReportLine(new DBNDatabaseNode(source != null ? source : target), new DBNDatabaseNode[] {
                source == null ? null : new DBNDatabaseNode(source), target == null ? null : new DBNDatabaseNode(target)}, true);
    }

    public static void main(String[] args) throws Exception {
        DBRProgressMonitor monitor = new VoidProgressMonitor();
        DBPDataSourceContainer container = new DBPDataSourceContainer(new DBPConnectionConfiguration(setting("host", "127.0.0.1"),
                setting("port", "55432"), setting("name", "manager"), setting("user", "postgres"), setting("password", "postgres")), "pg");
        try (KingbaseDataSource dataSource = new KingbaseDataSource(monitor, container)) {
            try (Statement stmt = dataSource.getDefaultContext().getConnection().createStatement()) {
                // One execute runs the whole semicolon-separated script, and dropping with CASCADE
                // first lets the example run again. The target's orders table differs from the
                // source's in the type of total (int8 against int4) and in its default (1 against
                // 0). Old_log exists only in the target.
                stmt.execute("DROP SCHEMA IF EXISTS cmp_example_src CASCADE; DROP SCHEMA IF EXISTS cmp_example_tgt CASCADE;"
                        + " CREATE SCHEMA cmp_example_src; CREATE SCHEMA cmp_example_tgt;"
                        + " CREATE TABLE cmp_example_src.customer (id int4 PRIMARY KEY, name text NOT NULL, CHECK (id > 0));"
                        + " COMMENT ON TABLE cmp_example_src.customer IS 'customers';"
                        + " CREATE TABLE cmp_example_src.orders (id int4 PRIMARY KEY, total int4 DEFAULT 0, note text);"
                        + " COMMENT ON COLUMN cmp_example_src.orders.total IS 'order total';"
                        + " CREATE INDEX orders_note_idx ON cmp_example_src.orders (note);"
                        + " CREATE VIEW cmp_example_src.big_orders AS SELECT id, total FROM cmp_example_src.orders WHERE total > 100;"
                        + " CREATE FUNCTION cmp_example_src.twice(x int4) RETURNS int4 LANGUAGE sql AS 'SELECT x * 2';"
                        + " CREATE SEQUENCE cmp_example_src.order_no START 100;"
                        + " CREATE TABLE cmp_example_tgt.old_log (id int4);"
                        + " CREATE TABLE cmp_example_tgt.orders (id int4 PRIMARY KEY, total int8 DEFAULT 1, note text);");
            }
            KingbaseSchema src = dataSource.getDefaultDatabase().getSchema(monitor, "cmp_example_src");
            KingbaseSchema tgt = dataSource.getDefaultDatabase().getSchema(monitor, "cmp_example_tgt");
            KingbaseTableRegular srcOrders = (KingbaseTableRegular) src.getTableCache().getObject(monitor, src, "orders");
            KingbaseTableBase tgtOrders = tgt.getTableCache().getObject(monitor, tgt, "orders");

            List<CompareKesReportLine> lines = new ArrayList<>();
            lines.add(line(src.getTableCache().getObject(monitor, src, "customer"), null));
            lines.add(line(null, tgt.getTableCache().getObject(monitor, tgt, "old_log")));
            // Get(1) takes the second attribute of each orders table; with the columns created as
            // id, total, note, that is total, the column that differs.
            lines.add(line(srcOrders.getAttributes(monitor).get(1), tgtOrders.getAttributes(monitor).get(1)));
            // Leaving out the primary-key index leaves orders_note_idx; get() throws if no such
            // index is found.
            lines.add(line(srcOrders.getIndexes(monitor).stream().filter(i -> !i.isPrimaryKeyIndex()).findFirst().get(), null));
            lines.add(line(src.getTableCache().getObject(monitor, src, "big_orders"), null));
            lines.add(line(src.getProceduresCache().getObject(monitor, src, "twice"), null));
            lines.add(line(src.getTableCache().getObject(monitor, src, "order_no"), null));
            // The report's nodes are given as source then target, the same order as in each line's
            // pair.
            CompareKesReport report = new CompareKesReport(List.of(new DBNDatabaseNode(src), new DBNDatabaseNode(tgt)), lines);

            // The writer wraps System.out without autoflush, so flush is needed for the script to
            // appear. The writer is left open, since closing it would close System.out.
            PrintWriter writer = new PrintWriter(System.out);
            new CompareKesSQLRender().writeProperties(report, new CompareKesObjectsSettings(), writer);
            writer.flush();
        }
    }
}
