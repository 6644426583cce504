/*
 * Models an index of a table from one row of the index catalog joined with the class catalog. The
 * row's definition text is kept as given, and getObjectDefinitionText returns it with no query.
 * IndexCache loads the indexes of one table in name order. The data source and database are
 * reached through the table, and the qualified name uses the table's schema.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBPQualifiedObject;
import org.jkiss.dbeaver.model.DBPScriptObject;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.SystemObject;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCStatement;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.impl.jdbc.cache.JDBCObjectCache;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * An index of a table, read from its index row (oid, relname, indisprimary, definition: the CREATE INDEX
 * statement as the server prints it, with the table as schema.table and no terminator).
 */
public class KingbaseIndex implements KingbaseObject, DBPQualifiedObject, DBPScriptObject {

    private final KingbaseTableBase table;
    private final long oid;
    private final String name;
    private final boolean primaryKeyIndex;
    private final String definition;

    public KingbaseIndex(KingbaseTableBase table, ResultSet dbResult) {
        this.table = table;
        this.oid = JDBCUtils.safeGetLong(dbResult, "oid");
        this.name = JDBCUtils.safeGetString(dbResult, "relname");
        this.primaryKeyIndex = JDBCUtils.safeGetBoolean(dbResult, "indisprimary");
        this.definition = JDBCUtils.safeGetString(dbResult, "definition");
    }

    /**
     * The indexes of a table.
     */
    static class IndexCache extends JDBCObjectCache<KingbaseTableBase, KingbaseIndex> {

        @Override
        protected JDBCStatement prepareObjectsStatement(JDBCSession session, KingbaseTableBase owner) throws SQLException {
            SystemObject sys = owner.getDataSource().getContainer().getSystemObject();
            // The definition comes from the server's index-definition function, with its name
            // taken from the system object map, so the text is exactly what the server prints.
            JDBCPreparedStatement dbStat = session.prepareStatement("select c.oid, c.relname, i.indisprimary, "
                    + sys.getSystemObject("_GET_INDEXDEF") + "(i.indexrelid) as definition from " + sys.getSystemObject("_INDEX") + " i join "
                    + sys.getSystemObject("_CLASS") + " c on c.oid = i.indexrelid where i.indrelid = ?::oid order by c.relname");
            // The table's oid is bound to the one parameter, so only indexes whose indrelid is
            // this table are returned.
            dbStat.setLong(1, owner.getObjectId());
            return dbStat;
        }

        @Override
        protected KingbaseIndex fetchObject(JDBCSession session, KingbaseTableBase owner, JDBCResultSet resultSet) {
            return new KingbaseIndex(owner, resultSet);
        }
    }

    @Override
    public String getObjectDefinitionText(DBRProgressMonitor monitor, Map<String, Object> options) {
        // The monitor and options are ignored; the text was fixed when the row was read.
        return definition;
    }

    /**
     * Whether this index is the one of the table's primary key.
     */
    public boolean isPrimaryKeyIndex() {
        return primaryKeyIndex;
    }

    public KingbaseTableBase getTable() {
        return table;
    }

    @Override
    public String getFullyQualifiedName(DBPEvaluationContext context) {
        // An index shares its table's schema, so an index pk_t on a table in public is named
        // through public, as public.pk_t.
        return DBUtils.getFullQualifiedName(getDataSource(), table.getSchema(), this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getObjectId() {
        return oid;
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
    public KingbaseDatabase getDatabase() {
        return table.getDatabase();
    }

    @Override
    public boolean isPersisted() {
        return true;
    }
}
