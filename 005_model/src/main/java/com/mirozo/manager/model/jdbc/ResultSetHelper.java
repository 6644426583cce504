package com.mirozo.manager.model.jdbc;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * Reads columns of the current row by name; a missing or unreadable column gives 0, null or false.
 */
public class ResultSetHelper {

    private final ResultSet resultSet;

    /**
     * Every getter reads the current row, so the caller must position the cursor first.
     */
    public ResultSetHelper(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public long getLong(String column) {
        return JDBCUtils.safeGetLong(resultSet, column);
    }

    public String getString(String column) {
        return JDBCUtils.safeGetString(resultSet, column);
    }

    public boolean getBoolean(String column) {
        return JDBCUtils.safeGetBoolean(resultSet, column);
    }

    /**
     * The SQL array as a Java array (text[] gives String[]), or null.
     */
    public Object getArray(String column) throws SQLException {
        // Unlike the other getters, this one lets SQLException through. A SQL NULL gives null.
        Array array = resultSet.getArray(column);
        return array == null ? null : array.getArray();
    }
}
