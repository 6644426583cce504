/*
 * Checks the FETCH_ALL_TABLE query transformer against a live statement: the query text passes
 * through unchanged, the fetch size is raised, and a closed statement makes the transformer fail.
 */
package com.mirozo.manager.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCQueryTransformType;
import org.jkiss.dbeaver.model.exec.DBCQueryTransformer;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.sql.SQLQuery;
import org.junit.jupiter.api.Test;

class FetchAllTransformerTest {

    @Test
    void fetchAllSetsTheFetchSizeAndKeepsTheText() throws Exception {
        try (KingbaseDataSource dataSource = TestDb.open("pg");
             JDBCSession session = (JDBCSession) DBUtils.openMetaSession(TestDb.MONITOR, dataSource.getDefaultDatabase(), "test");
             JDBCPreparedStatement stmt = session.prepareStatement("select 1")) {
            DBCQueryTransformer transformer = dataSource.createQueryTransformer(DBCQueryTransformType.FETCH_ALL_TABLE);
            assertEquals("select 1", transformer.transformQueryString(new SQLQuery(dataSource, "select 1")));
            transformer.transformStatement(stmt, 0);
            // The transformer sets a fetch size of 100000 on the statement.
            assertEquals(100000, stmt.getFetchSize());
            stmt.close();
            // Once the statement is closed, setting the fetch size fails and surfaces as a
            // DBCException.
            assertThrows(DBCException.class, () -> transformer.transformStatement(stmt, 0));
        }
    }
}
