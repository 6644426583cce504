/*
 * Models one foreign key of a table, built in one pass from a constraint row. That row already
 * carries the key's column names and the names of the referenced schema, table and key constraint.
 * The referenced table and its key columns are resolved by those names on each call, through the
 * schema and table caches. The lookups use a VoidProgressMonitor, so they report no progress. The
 * server's action letters are mapped to modify rules each time a rule is asked for.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;
import org.jkiss.dbeaver.model.struct.rdb.DBSForeignKeyModifyRule;

/**
 * A foreign key of a table, read from its constraint row: conname, confdeltype and confupdtype (the server's
 * action letters), convalidated, column_names (the key's columns in key order), ref_schema and ref_table
 * (the referenced table) and ref_constraint (the referenced key constraint).
 */
public class KingbaseTableForeignKey implements DBSEntityConstraint {

    private final KingbaseTableBase table;
    private final String name;
    /**
     * Single letters as the server stores them; toRule turns them into rules.
     */
    private final String deleteType;
    private final String updateType;
    private final boolean validated;
    private final List<KingbaseTableForeignKeyColumn> columns = new ArrayList<>();
    private final String refSchema;
    private final String refTable;
    private final String refConstraint;

    public KingbaseTableForeignKey(KingbaseTableBase table, ResultSet dbResult) {
        this.table = table;
        this.name = JDBCUtils.safeGetString(dbResult, "conname");
        this.deleteType = JDBCUtils.safeGetString(dbResult, "confdeltype");
        this.updateType = JDBCUtils.safeGetString(dbResult, "confupdtype");
        this.validated = JDBCUtils.safeGetBoolean(dbResult, "convalidated");
        // Kept in key order, one entry per name. A null array leaves the list empty.
        Object[] names = (Object[]) JDBCUtils.safeGetObject(dbResult, "column_names");
        if (names != null) {
            for (Object columnName : names) {
                columns.add(new KingbaseTableForeignKeyColumn((String) columnName));
            }
        }
        this.refSchema = JDBCUtils.safeGetString(dbResult, "ref_schema");
        this.refTable = JDBCUtils.safeGetString(dbResult, "ref_table");
        // Kept only as a name. getRefConstraints compares it with the referenced table's
        // constraint names.
        this.refConstraint = JDBCUtils.safeGetString(dbResult, "ref_constraint");
    }

    public List<KingbaseTableForeignKeyColumn> getAttributeReferences(DBRProgressMonitor monitor) {
        return columns;
    }

    /**
     * The referenced table, looked up in its schema.
     */
    public KingbaseTableBase getAssociatedEntity() throws DBException {
        // Both lookups go by name. A schema that is not found gives null here, before the table
        // cache is asked.
        KingbaseSchema schema = table.getDatabase().getSchema(new VoidProgressMonitor(), refSchema);
        return schema == null ? null : schema.getTableCache().getObject(new VoidProgressMonitor(), schema, refTable);
    }

    /**
     * The columns of the referenced table's key constraint, one entry per referenced column in key order.
     */
    public List<DBSEntityConstraint> getRefConstraints() throws DBException {
        List<DBSEntityConstraint> result = new ArrayList<>();
        KingbaseTableBase refEntity = getAssociatedEntity();
        // Only regular tables have a constraint cache here. For any other referenced relation, or
        // none, the result stays empty.
        if (refEntity instanceof KingbaseTableRegular) {
            for (KingbaseTableConstraint constraint : ((KingbaseTableRegular) refEntity).getConstraints(new VoidProgressMonitor())) {
                // Every constraint with that name adds its columns. A null refConstraint matches
                // none, since equals with null is false.
                if (constraint.getName().equals(refConstraint)) {
                    result.addAll(constraint.getColumns());
                }
            }
        }
        return result;
    }

    public DBSForeignKeyModifyRule getDeleteRule() {
        return toRule(deleteType);
    }

    public DBSForeignKeyModifyRule getUpdateRule() {
        return toRule(updateType);
    }

    private static DBSForeignKeyModifyRule toRule(String type) {
        // A null letter is treated as "a", and so falls to NO_ACTION, as does any letter not
        // listed. For example, "c" gives CASCADE and "x" gives NO_ACTION.
        switch (type == null ? "a" : type) {
            case "r": return DBSForeignKeyModifyRule.RESTRICT;
            case "c": return DBSForeignKeyModifyRule.CASCADE;
            case "n": return DBSForeignKeyModifyRule.SET_NULL;
            case "d": return DBSForeignKeyModifyRule.SET_DEFAULT;
            default: return DBSForeignKeyModifyRule.NO_ACTION;
        }
    }

    /**
     * "true": the server always enforces its foreign keys.
     */
    public String getIsEnable() {
        return "true";
    }

    /**
     * "true" when existing rows were checked, else "false".
     */
    public String getIsValidate() {
        // A null convalidated is read as false, so that case gives "false".
        return String.valueOf(validated);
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
