// Stand-in for the host workbench's API: JDBC helpers (safe column reads, one-value queries, object filters);
// hasFunctions is a member that only this product's fork has.
package org.jkiss.dbeaver.model.impl.jdbc;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObjectFilter;

public class JDBCUtils {

    public static String safeGetString(ResultSet rs, String column) {
        try {
            return rs.getString(column);
        } catch (SQLException e) {
            return null;
        }
    }

    public static long safeGetLong(ResultSet rs, String column) {
        try {
            return rs.getLong(column);
        } catch (SQLException e) {
            return 0;
        }
    }

    public static int safeGetInt(ResultSet rs, String column) {
        try {
            return rs.getInt(column);
        } catch (SQLException e) {
            return 0;
        }
    }

    /** The SQL array column as a Java array, or null. */
    public static Object safeGetArray(ResultSet rs, String column) {
        try {
            Array array = rs.getArray(column);
            return array == null ? null : array.getArray();
        } catch (SQLException e) {
            return null;
        }
    }

    public static boolean safeGetBoolean(ResultSet rs, String column) {
        try {
            return rs.getBoolean(column);
        } catch (SQLException e) {
            return false;
        }
    }

    /** The column's value; an SQL array comes back as a Java array, so it outlives the result set. */
    public static Object safeGetObject(ResultSet rs, String column) {
        try {
            Object value = rs.getObject(column);
            return value instanceof Array ? ((Array) value).getArray() : value;
        } catch (SQLException e) {
            return null;
        }
    }

    /** The first column of the first row, or null when there is no row. */
    public static String queryString(JDBCSession session, String sql, Object... params) throws SQLException {
        try (JDBCPreparedStatement stmt = session.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            try (JDBCResultSet rs = stmt.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    public static void executeStatement(JDBCSession session, String sql) throws SQLException {
        try (JDBCPreparedStatement stmt = session.prepareStatement(sql)) {
            stmt.execute();
        }
    }

    /** Whether the schema has a function of that name. */
    public static boolean hasFunctions(String schema, String function, DBCExecutionContext context, DBPDataSource dataSource)
            throws DBCException {
        SystemObject systemObject = dataSource.getContainer().getSystemObject();
        String sql = "select count(*) from " + systemObject.getSystemObject("_PROC") + " p, "
                + systemObject.getSystemObject("_NAMESPACE") + " n where n.oid = p.pronamespace and n.nspname = ? and p.proname = ?";
        try {
            return Integer.parseInt(queryString(new JDBCSession((JDBCExecutionContext) context, new VoidProgressMonitor(), "Check function"),
                    sql, schema, function)) > 0;
        } catch (SQLException e) {
            throw new DBCException(e, context);
        }
    }

    /** Adds "WHERE|AND (column LIKE ? OR ...)" for the filter's masks ('*' matches any text). */
    public static void appendFilterClause(StringBuilder sql, DBSObjectFilter filter, String column, boolean firstClause) {
        if (filter == null || filter.isNotApplicable()) {
            return;
        }
        sql.append(firstClause ? " WHERE (" : " AND (");
        // Only the include masks become LIKE terms here; the real helper also adds NOT LIKE terms
        // for the filter's exclude masks.
        for (int i = 0; i < filter.getInclude().size(); i++) {
            sql.append(i > 0 ? " OR " : "").append(column).append(" LIKE ?");
        }
        sql.append(")");
    }

    /** Binds the masks that appendFilterClause placed; returns the next parameter index. */
    public static int setFilterParameters(PreparedStatement statement, int paramIndex, DBSObjectFilter filter) throws SQLException {
        // Only include masks are bound, matching appendFilterClause in this stub; the real helper
        // binds the exclude masks too.
        if (filter != null && !filter.isNotApplicable()) {
            for (String mask : filter.getInclude()) {
                statement.setString(paramIndex++, mask.replace('*', '%'));
            }
        }
        return paramIndex;
    }
}
