/*
 * Runs maintenance statements on a live table and checks the rows that a status tool reports for
 * them. It also checks which server versions two validators accept. run executes the SQL on a meta
 * session and hands that session and statement to getExecuteStatistics. settingsOn wraps the table
 * m005_tool.vt, which the first test creates, in vacuum settings.
 */
package com.mirozo.manager.model;

import static com.mirozo.manager.model.TestDb.MONITOR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirozo.manager.model.tasks.KingbaseToolBaseVacuumSettings;
import com.mirozo.manager.model.tasks.KingbaseToolWithStatus;
import com.mirozo.manager.model.tasks.KingbaseVersionValidator12;
import com.mirozo.manager.model.tasks.KingbaseVersionValidator9and6;

import java.util.List;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.junit.jupiter.api.Test;

class ToolStatusTest {

    static List<String> run(KingbaseTableBase table, String sql) throws Exception {
        // The empty anonymous body instantiates the generic tool with the getExecuteStatistics it
        // inherits.
        KingbaseToolWithStatus<DBSObject, KingbaseToolBaseVacuumSettings> tool = new KingbaseToolWithStatus<>() {
        };
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(MONITOR, table, "tool");
             JDBCPreparedStatement stmt = session.prepareStatement(sql)) {
            // The statement runs before the statistics are read, so whatever the server sent for
            // it is there to collect.
            stmt.execute();
            // Each reported row becomes "object: message".
            return tool.getExecuteStatistics(table, new KingbaseToolBaseVacuumSettings(), null, session, stmt).stream()
                    .map(s -> s.getObject().getName() + ": " + s.getMessage()).collect(Collectors.toList());
        }
    }

    /**
     * Expects m005_tool.vt to exist already; only toolRowsAreTheServerNoticesOrDone creates it.
     */
    static KingbaseToolBaseVacuumSettings settingsOn(KingbaseDataSource dataSource) throws Exception {
        KingbaseSchema schema = TestDb.schema(dataSource, "m005_tool");
        KingbaseToolBaseVacuumSettings settings = new KingbaseToolBaseVacuumSettings();
        settings.setObjectList(List.of(schema.getTableCache().getObject(MONITOR, schema, "vt")));
        return settings;
    }

    @Test
    void toolRowsAreTheServerNoticesOrDone() throws Exception {
        try (KingbaseDataSource dataSource = TestDb.open("pg")) {
            TestDb.exec(dataSource, "DROP SCHEMA IF EXISTS m005_tool CASCADE", "CREATE SCHEMA m005_tool", "CREATE TABLE m005_tool.vt (id int)");
            KingbaseTableBase table = (KingbaseTableBase) settingsOn(dataSource).getObjectList().get(0);
            List<String> vacuum = run(table, "VACUUM (VERBOSE) m005_tool.vt");
            // VERBOSE makes the server send notices. The first row starts with the vacuuming
            // notice, which names the database from the name setting.
            assertTrue(vacuum.size() >= 1 && vacuum.get(0).startsWith("vt: vacuuming \"manager.m005_tool.vt\"".replace("manager", TestDb.setting("name", "manager"))));
            // Without VERBOSE no notices come back, so the tool reports a single Done row for the
            // table.
            assertEquals(List.of("vt: Done"), run(table, "ANALYZE m005_tool.vt"));
        }
    }

    @Test
    void versionValidatorsAcceptOrRefuseByServerVersion() throws Exception {
        try (KingbaseDataSource current = TestDb.open("pg")) {
            KingbaseToolBaseVacuumSettings settings = settingsOn(current);
            assertTrue(new KingbaseVersionValidator12().isValidValue(settings, null));
            assertTrue(new KingbaseVersionValidator9and6().isValidValue(settings, null));
        }
        // Claims only versions below 10: (9, 2) is true, while (10, 0) and (12, 0) are false.
        KingbaseDataSource ten = new KingbaseDataSource(MONITOR, TestDb.container("pg")) {
            @Override
            public boolean isServerVersionAtLeast(int major, int minor) {
                return major < 10;
            }
        };
        try (ten) {
            // The settings hold a table of ten, which is the validators' only link to its capped
            // version. KingbaseVersionValidator12 refuses it while KingbaseVersionValidator9and6
            // accepts it.
            KingbaseToolBaseVacuumSettings settings = settingsOn(ten);
            assertFalse(new KingbaseVersionValidator12().isValidValue(settings, null));
            assertTrue(new KingbaseVersionValidator9and6().isValidValue(settings, null));
        }
    }
}
