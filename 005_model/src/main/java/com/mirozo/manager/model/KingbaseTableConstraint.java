/*
 * Models one key or check constraint of a table, and loads them per table through a cache. The
 * cache's query selects constraints of types p, u and c for the table's oid. It renders the check
 * expression as text and gathers the key columns into an ordered array of names. The constructor
 * maps the type letter and wraps each name as a constraint column. Foreign keys are not read by
 * this query.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectCache;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;

/**
 * A primary key, unique or check constraint of a table, read from its constraint row (conname, contype,
 * source: the check expression, column_names: the key's columns in key order).
 */
public class KingbaseTableConstraint implements DBSEntityConstraint {

    private final KingbaseTableBase table;
    private final String name;
    private final DBSEntityConstraintType constraintType;
    private final String source;
    private final List<KingbaseTableConstraintColumn> columns = new ArrayList<>();

    public KingbaseTableConstraint(KingbaseTableBase table, ResultSet dbResult) {
        this.table = table;
        this.name = JDBCUtils.safeGetString(dbResult, "conname");
        String type = JDBCUtils.safeGetString(dbResult, "contype");
        // Only three letters reach this point, because the query filters on them. Any other
        // letter, or null, would fall to CHECK. For example, "u" gives UNIQUE_KEY and "c" gives
        // CHECK.
        this.constraintType = "p".equals(type) ? DBSEntityConstraintType.PRIMARY_KEY
                : "u".equals(type) ? DBSEntityConstraintType.UNIQUE_KEY : DBSEntityConstraintType.CHECK;
        this.source = JDBCUtils.safeGetString(dbResult, "source");
        // The array is cast to Object[] and each element to String. A null value leaves the column
        // list empty.
        Object[] names = (Object[]) JDBCUtils.safeGetObject(dbResult, "column_names");
        if (names != null) {
            for (Object columnName : names) {
                columns.add(new KingbaseTableConstraintColumn(this, (String) columnName));
            }
        }
    }

    /**
     * The primary key, unique and check constraints of a table.
     */
    static class ConstraintCache extends JDBCObjectCache<KingbaseTableBase, KingbaseTableConstraint> {

        @Override
        protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseTableBase owner) throws SQLException {
            SystemObject sys = owner.getDataSource().getContainer().getSystemObject();
            // unnest with ordinality pairs each key attribute number with its position, and
            // ordering by that position keeps the names in key order rather than number order. For
            // example, a key declared on (b, a) gives ["b", "a"]. A null conkey yields an empty
            // array, not null. Rows come back sorted by constraint name.
            JDBCPreparedStatement dbStat = session.prepareStatement("select c.oid, c.conname, c.contype, "
                    + sys.getSystemObject("_GET_EXPR") + "(c.conbin, c.conrelid) as source, array(select a.attname::text from unnest(c.conkey)"
                    + " with ordinality k(attnum, pos) join " + sys.getSystemObject("_ATTRIBUTE")
                    + " a on a.attrelid = c.conrelid and a.attnum = k.attnum order by k.pos) as column_names from "
                    + sys.getSystemObject("_CONSTRAINT") + " c where c.conrelid = ?::oid and c.contype in ('p', 'u', 'c') order by c.conname");
            dbStat.setLong(1, owner.getObjectId());
            return dbStat;
        }

        @Override
        protected KingbaseTableConstraint fetchObject(JDBCSession session, KingbaseTableBase owner, JDBCResultSet resultSet) {
            // No monitor is needed, because every field comes from the row without further
            // lookups.
            return new KingbaseTableConstraint(owner, resultSet);
        }
    }

    public DBSEntityConstraintType getConstraintType() {
        return constraintType;
    }

    public List<KingbaseTableConstraintColumn> getColumns() {
        // Returns the same list on every call, in key order, not a copy.
        return columns;
    }

    /**
     * The check expression, e.g. "(qty > 0)"; null for keys.
     */
    public String getSource() {
        return source;
    }

    /**
     * The server always enforces its constraints.
     */
    public boolean isEnabled() {
        return true;
    }

    public KingbaseTableBase getTable() {
        return table;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KingbaseTableBase getParentObject() {
        return table;
    }

    @Override
    public KingbaseDataSource getDataSource() {
        return table.getDataSource();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
