/*
 * Integration test of CompareKesSQLRender against a live server queried through PostgreSQL
 * catalogs. Before each test compare-schemas.sql runs, then report() builds a CompareKesReport by
 * hand from model objects of schemas cmp_src and cmp_tgt, one line per object. The rendered script
 * is either run back on the server and judged by comparing the DESCRIBE text of both schemas, or
 * searched for statements it must or must not contain. The data source is opened before and closed
 * after every test.
 */
package com.mirozo.manager.compare.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirozo.manager.model.KingbaseDataSource;
import com.mirozo.manager.model.KingbaseSchema;
import com.mirozo.manager.model.KingbaseTableBase;
import com.mirozo.manager.model.KingbaseTableForeignKey;
import com.mirozo.manager.model.KingbaseTableRegular;
import com.mirozo.manager.model.KingbaseTrigger;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseFolder;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseNode;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The render on the stand-in server: two schemas made by compare-schemas.sql, a report built from their model
 * objects, and the script run back on the server.
 */
class CompareKesSQLRenderTest {

    /**
     * VoidProgressMonitor reports nothing; one shared instance serves every model call.
     */
    private static final VoidProgressMonitor MONITOR = new VoidProgressMonitor();

    /** One line per relation, column, constraint, routine and sequence of a schema whose name starts with the prefix. */
    private static final String DESCRIBE = "select string_agg(item, E'\\n' order by item) from ("
            + " select 'rel ' || c.relname || ' ' || c.relkind::text || coalesce(' ' || obj_description(c.oid, 'pg_class'), '')"
            + "  || coalesce(' ' || pg_get_viewdef(c.oid), '') as item from pg_class c where c.relnamespace = ?::regnamespace"
            + " union all select 'col ' || c.relname || '.' || a.attname || ' ' || format_type(a.atttypid, a.atttypmod)"
            + "  || case when a.attnotnull then ' not null' else '' end || coalesce(' default ' || pg_get_expr(d.adbin, d.adrelid), '')"
            + "  || coalesce(' comment ' || col_description(c.oid, a.attnum), '') from pg_attribute a join pg_class c on c.oid = a.attrelid"
            + "  left join pg_attrdef d on d.adrelid = a.attrelid and d.adnum = a.attnum"
            + "  where c.relnamespace = ?::regnamespace and a.attnum > 0 and not a.attisdropped"
            + " union all select 'con ' || co.conname || ' ' || pg_get_constraintdef(co.oid) from pg_constraint co where co.connamespace = ?::regnamespace"
            + " union all select 'fn ' || p.proname || '(' || pg_get_function_arguments(p.oid) || ') ' || p.prosrc from pg_proc p"
            + "  where p.pronamespace = ?::regnamespace"
            + " union all select 'seq ' || c.relname || ' ' || concat_ws(' ', s.seqstart, s.seqincrement, s.seqmin, s.seqmax, s.seqcache, s.seqcycle)"
            + "  from pg_sequence s join pg_class c on c.oid = s.seqrelid where c.relnamespace = ?::regnamespace"
            + ") x where split_part(item, ' ', 2) like ? || '%'";

    /**
     * Opened in open() and closed in close() for each test; all SQL goes through its default
     * context's connection.
     */
    private KingbaseDataSource dataSource;

    /**
     * System property db.<name> wins over environment variable DB_<NAME>; e.g. with neither set,
     * setting("user", "postgres") returns postgres.
     */
    private static String setting(String name, String defValue) {
        String value = System.getProperty("db." + name);
        if (value == null) {
            value = System.getenv("DB_" + name.toUpperCase());
        }
        return value != null ? value : defValue;
    }

    @BeforeEach
    void open() throws Exception {
        dataSource = new KingbaseDataSource(MONITOR, new DBPDataSourceContainer(new DBPConnectionConfiguration(setting("host", "127.0.0.1"),
                setting("port", "55432"), setting("name", "manager"), setting("user", "postgres"), setting("password", "postgres")), "pg"));
        // The resource is read whole as UTF-8 and sent in one execute; if it is missing,
        // getResourceAsStream returns null and the test fails here.
        try (InputStream in = getClass().getResourceAsStream("/compare-schemas.sql")) {
            exec(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @AfterEach
    void close() throws Exception {
        dataSource.close();
    }

    private Connection connection() {
        return dataSource.getDefaultContext().getConnection();
    }

    /**
     * One execute call carries a whole text, so the scripts passed here hold several
     * semicolon-separated statements.
     */
    private void exec(String sql) throws Exception {
        try (Statement stmt = connection().createStatement()) {
            stmt.execute(sql);
        }
    }

    /**
     * Binds the schema name to the five ?::regnamespace slots and the prefix to the sixth. The
     * prefix filters on an item's second word, the object name, or table.column for col items:
     * describe("cmp_ddl", "only_src") keeps rel only_src and col only_src.id but no other table.
     * An empty prefix keeps everything; items are sorted, so equal schemas give equal strings, and
     * no matching item gives null.
     */
    private String describe(String schema, String prefix) throws Exception {
        try (PreparedStatement stmt = connection().prepareStatement(DESCRIBE)) {
            for (int i = 1; i <= 5; i++) {
                stmt.setString(i, schema);
            }
            stmt.setString(6, prefix);
            try (ResultSet rs = stmt.executeQuery()) {
                // The aggregate always returns exactly one row.
                rs.next();
                return rs.getString(1);
            }
        }
    }

    private KingbaseSchema schema(String name) throws Exception {
        return dataSource.getDefaultDatabase().getSchema(MONITOR, name);
    }

    /**
     * The table cache also yields the views, materialized view and sequence that report() looks up
     * by name.
     */
    private static KingbaseTableBase relation(KingbaseSchema schema, String name) throws Exception {
        return schema.getTableCache().getObject(MONITOR, schema, name);
    }

    private static DBSObject column(KingbaseTableBase table, String name) throws Exception {
        // Matches the exact column name; a missing column throws NoSuchElementException.
        return table.getAttributes(MONITOR).stream().filter(c -> c.getName().equals(name)).findFirst().orElseThrow();
    }

    private static DBNDatabaseNode node(DBSObject object) {
        // Null stays null, so a side without the object has no node.
        return object == null ? null : new DBNDatabaseNode(object);
    }

    private static CompareKesReportLine line(DBSObject source, DBSObject target) {
        // The structure comes from the source when present, else from the target; nodes are always
        // [source, target] and hasDifference is always true. E.g. line(null, t) gives structure
        // node(t) and nodes [null, node(t)].
        return new CompareKesReportLine(node(source != null ? source : target), new DBNDatabaseNode[] {node(source), node(target)}, true);
    }

    /** The foreign key as its constraint row gives it (the row that KingbaseTableForeignKey reads). */
    private KingbaseTableForeignKey foreignKey(KingbaseTableBase table, String name) throws Exception {
        // Key columns come out in key order through unnest with ordinality, and the referenced key
        // is the primary or unique constraint on the referenced table that uses the same index as
        // this foreign key.
        try (PreparedStatement stmt = connection().prepareStatement("select c.conname, c.confdeltype, c.confupdtype, c.convalidated,"
                + " array(select a.attname::text from unnest(c.conkey) with ordinality k(attnum, pos) join pg_attribute a"
                + "  on a.attrelid = c.conrelid and a.attnum = k.attnum order by k.pos) as column_names,"
                + " n.nspname as ref_schema, r.relname as ref_table, k.conname as ref_constraint from pg_constraint c"
                + " join pg_class r on r.oid = c.confrelid join pg_namespace n on n.oid = r.relnamespace"
                + " join pg_constraint k on k.conrelid = c.confrelid and k.conindid = c.conindid and k.contype in ('p', 'u')"
                + " where c.conrelid = ?::oid and c.conname = ?")) {
            // The table's object id fills the ?::oid slot; rs.next() below expects the named key
            // to exist.
            stmt.setLong(1, table.getObjectId());
            stmt.setString(2, name);
            try (ResultSet rs = stmt.executeQuery()) {
                rs.next();
                return new KingbaseTableForeignKey(table, rs);
            }
        }
    }

    /** The report a compare of cmp_src (source) with cmp_tgt (target) gives, source-only objects first. */
    private CompareKesReport report() throws Exception {
        KingbaseSchema src = schema("cmp_src");
        KingbaseSchema tgt = schema("cmp_tgt");
        KingbaseTableRegular srcShared = (KingbaseTableRegular) relation(src, "shared");
        KingbaseTableBase tgtShared = relation(tgt, "shared");
        List<CompareKesReportLine> lines = new ArrayList<>();
        DBNDatabaseFolder srcTables = new DBNDatabaseFolder(src, "Tables");
        // The folder line pairs each side's Tables folder; it is marked different, yet
        // foldersAndLinesWithoutDifferenceGiveNoSql shows that folders add no SQL.
        lines.add(new CompareKesReportLine(srcTables, new DBNDatabaseNode[] {srcTables, new DBNDatabaseFolder(tgt, "Tables")}, true));
        // A source-only object has a null target and a target-only one a null source; for the
        // describe texts to match afterwards, the script has to create the first and remove the
        // second.
        lines.add(line(relation(src, "only_src"), null));
        lines.add(line(null, relation(tgt, "only_tgt")));
        // The shared table and its columns amount, note and id are paired with their target
        // counterparts, so whatever differs between them must be reconciled by the script.
        lines.add(line(srcShared, relation(tgt, "shared")));
        lines.add(line(column(srcShared, "amount"), column(tgtShared, "amount")));
        lines.add(line(column(srcShared, "note"), column(tgtShared, "note")));
        lines.add(line(column(srcShared, "id"), column(tgtShared, "id")));
        // The check constraint, index, view, function, sequence and foreign key below exist only
        // in the source.
        lines.add(line(srcShared.getConstraints(MONITOR).stream().filter(c -> c.getName().equals("shared_amount_check")).findFirst().orElseThrow(), null));
        lines.add(line(srcShared.getIndexes(MONITOR).stream().filter(i -> i.getName().equals("shared_note_idx")).findFirst().orElseThrow(), null));
        lines.add(line(relation(src, "shared_view"), null));
        lines.add(line(src.getProceduresCache().getObject(MONITOR, src, "add_one"), null));
        lines.add(line(relation(src, "ticket_seq"), null));
        lines.add(line(foreignKey(relation(src, "payment"), "payment_account_fk"), null));
        // The view and the materialized view exist on both sides.
        lines.add(line(relation(src, "both_view"), relation(tgt, "both_view")));
        lines.add(line(relation(src, "both_mv"), relation(tgt, "both_mv")));
        // Report nodes go source first, target second; the script writes into cmp_tgt, e.g. CREATE
        // TABLE "cmp_tgt"."only_src".
        return new CompareKesReport(List.of(new DBNDatabaseNode(src), new DBNDatabaseNode(tgt)), lines);
    }

    private static CompareKesObjectsSettings settings(boolean filterOwner, boolean filterTablespace) {
        CompareKesObjectsSettings settings = new CompareKesObjectsSettings();
        settings.setFilterOwner(filterOwner);
        settings.setFilterTablespace(filterTablespace);
        return settings;
    }

    private static String render(CompareKesReport report, CompareKesObjectsSettings settings) throws Exception {
        StringWriter out = new StringWriter();
        // The PrintWriter is closed, and so flushed, before the text is read.
        try (PrintWriter writer = new PrintWriter(out)) {
            new CompareKesSQLRender().writeProperties(report, settings, writer);
        }
        return out.toString();
    }

    @Test
    void scriptMakesTargetMatchSource() throws Exception {
        String script = render(report(), settings(false, false));
        // Rules out a vacuous pass: the schemas must differ before the script runs.
        assertFalse(describe("cmp_src", "").equals(describe("cmp_tgt", "")));

        exec(script);

        // The script is the failure message, so a mismatch shows what ran.
        assertEquals(describe("cmp_src", ""), describe("cmp_tgt", ""), script);
    }

    @Test
    void tableDdlCreatesTheTableInAnotherSchema() throws Exception {
        StringBuilder ddl = new StringBuilder();
        // Renders the DDL of only_src under schema cmp_ddl with the given qualified name,
        // appending it to ddl.
        new CompareKesSQLRender().getTableDDL(relation(schema("cmp_src"), "only_src"), "cmp_ddl", "\"cmp_ddl\".\"only_src\"",
                settings(false, false), MONITOR, ddl);

        exec(ddl.toString());

        String created = describe("cmp_ddl", "only_src");
        // The new table must describe like the source one, including a comment containing a single
        // quote, the primary key and the check constraint as pg_get_constraintdef prints them.
        assertEquals(describe("cmp_src", "only_src"), created, ddl.toString());
        assertTrue(created.contains("comment the name's text") && created.contains("table of the source")
                && created.contains("PRIMARY KEY (id)") && created.contains("CHECK ((qty > 0))"), created);
    }

    @Test
    void filtersLeaveOwnerAndTablespaceOut() throws Exception {
        CompareKesReport report = report();
        // All four filter combinations: a set flag removes its clause and a clear flag keeps it;
        // e.g. owner on with tablespace off gives no OWNER TO but some SET TABLESPACE.
        for (boolean filterOwner : new boolean[] {false, true}) {
            for (boolean filterTablespace : new boolean[] {false, true}) {
                String script = render(report, settings(filterOwner, filterTablespace));
                assertEquals(!filterOwner, script.contains(" OWNER TO "), script);
                assertEquals(!filterTablespace, script.contains(" SET TABLESPACE "), script);
            }
        }
    }

    @Test
    void foldersAndLinesWithoutDifferenceGiveNoSql() throws Exception {
        CompareKesReport report = report();
        // Only folder lines stay marked as different, so every object line reads as unchanged.
        report.getReportLines().forEach(line -> line.hasDifference = line.structure instanceof DBNDatabaseFolder);

        String script = render(report, settings(false, false));

        assertEquals("/**", script.substring(0, 3));
        assertTrue(script.endsWith("*/\n\n"), script);
    }

    @Test
    void objectGoneFromTheServerLeavesTheRestOfTheScript() throws Exception {
        CompareKesReport report = report();
        // Dropped after the report holds its model object, so the render meets a function the
        // server no longer has.
        exec("DROP FUNCTION cmp_src.add_one(int4)");

        String script = render(report, settings(true, true));

        assertFalse(script.contains("FUNCTION"), script);
        // The other objects still render; both filters are on, so no owner or tablespace clauses
        // appear.
        assertTrue(script.contains("CREATE TABLE \"cmp_tgt\".\"only_src\"") && script.contains("CREATE SEQUENCE \"cmp_tgt\".\"ticket_seq\""), script);
    }

    @Test
    void ownerThatTheModelDoesNotKnowIsSetFromTheSource() throws Exception {
        schema("cmp_tgt").getOwner(MONITOR);
        // The model read the roles above, before this one exists.
        exec("CREATE ROLE cmp_owner; ALTER VIEW cmp_tgt.both_view OWNER TO cmp_owner");

        // The script must run without error although the target view's owner is a role the model
        // never read.
        exec(render(report(), settings(false, false)));

        // DROP ROLE fails while the role still owns an object, so this step also checks that the
        // script left nothing owned by cmp_owner.
        exec("DROP ROLE cmp_owner");
    }

    @Test
    void disabledTriggerIsDisabledInAStatementOfItsOwn() throws Exception {
        // Creates a trigger function and a disabled BEFORE INSERT trigger on cmp_src.shared.
        exec("CREATE FUNCTION cmp_src.touch() RETURNS trigger LANGUAGE plpgsql AS 'BEGIN RETURN NEW; END';"
                + " CREATE TRIGGER shared_touch BEFORE INSERT ON cmp_src.shared FOR EACH ROW EXECUTE FUNCTION cmp_src.touch();"
                + " ALTER TABLE cmp_src.shared DISABLE TRIGGER shared_touch");
        KingbaseSchema src = schema("cmp_src");
        KingbaseTrigger trigger;
        // The trigger is built straight from its pg_trigger row, where tgenabled carries the
        // disabled state.
        try (PreparedStatement stmt = connection().prepareStatement("select t.oid, t.tgname, t.tgtype, t.tgenabled, c.relname as table_name,"
                + " p.prosrc as src from pg_trigger t join pg_class c on c.oid = t.tgrelid join pg_proc p on p.oid = t.tgfoid"
                + " where t.tgname = 'shared_touch'"); ResultSet rs = stmt.executeQuery()) {
            rs.next();
            trigger = new KingbaseTrigger(src, rs);
        }
        // The report holds the trigger and then the sequence, both present only in the source.
        CompareKesReport report = new CompareKesReport(List.of(new DBNDatabaseNode(src), new DBNDatabaseNode(schema("cmp_tgt"))),
                List.of(line(trigger, null), line(relation(src, "ticket_seq"), null)));

        String script = render(report, settings(true, true));

        // The disable statement must end with a semicolon and a blank line before the sequence's
        // CREATE, standing as a statement of its own.
        assertTrue(script.contains("ALTER TABLE \"shared\" DISABLE TRIGGER \"cmp_tgt\".\"shared_touch\";\n\nCREATE SEQUENCE"), script);
    }
}
