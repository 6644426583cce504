package com.mirozo.manager.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.rdb.DBSActionTiming;
import org.jkiss.dbeaver.model.struct.rdb.DBSManipulationType;

/**
 * A trigger on a relation of a schema, read from its trigger row: oid, tgname, tgtype (the server's bit set:
 * 1 row, 2 before, 4 insert, 8 delete, 16 update, 32 truncate, 64 instead of), tgenabled ('D' when disabled),
 * table_name (the relation) and src (the source of the trigger function); for the debugger also tgfoid (the
 * trigger function), tgrelid and relkind (the relation) and lanname (the function's language).
 */
public class KingbaseTrigger extends KingbaseSchemaObject implements IKingbaseDebugObject {

    /**
     * Only the low bits listed above are read, so the int cast keeps every flag used here.
     */
    private final int type;
    private final boolean enabled;
    private final String tableName;
    private final String src;
    private final long functionId;
    private final long tgrelid;
    private final String tableKind;
    private final String lanname;
    /**
     * Set by the debugger through setSourceCode. It stays null until then and is kept apart from
     * src.
     */
    private String sourceCode;

    public KingbaseTrigger(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult, "tgname");
        this.type = (int) JDBCUtils.safeGetLong(dbResult, "tgtype");
        // Any value but "D" counts as enabled, a null value included.
        this.enabled = !"D".equals(JDBCUtils.safeGetString(dbResult, "tgenabled"));
        this.tableName = JDBCUtils.safeGetString(dbResult, "table_name");
        this.src = JDBCUtils.safeGetString(dbResult, "src");
        this.functionId = JDBCUtils.safeGetLong(dbResult, "tgfoid");
        this.tgrelid = JDBCUtils.safeGetLong(dbResult, "tgrelid");
        this.tableKind = JDBCUtils.safeGetString(dbResult, "relkind");
        this.lanname = JDBCUtils.safeGetString(dbResult, "lanname");
    }

    public long getFunctionId() {
        return functionId;
    }

    public long getTgrelid() {
        return tgrelid;
    }

    /**
     * The relation kind of the trigger's relation ("r" table, "v" view, ...).
     */
    public String getTableKind() {
        return tableKind;
    }

    /**
     * The firing events, e.g. "INSERT,UPDATE".
     */
    public String getTriggerType() {
        // Events come in the order of getManipulationTypes. For example, tgtype 29 (1+4+8+16)
        // gives "INSERT,UPDATE,DELETE", and a type with no event bits gives "".
        StringBuilder events = new StringBuilder();
        for (DBSManipulationType type : getManipulationTypes()) {
            events.append(events.length() == 0 ? "" : ",").append(type.name());
        }
        return events.toString();
    }

    @Override
    public long getId() {
        // The debug id is the trigger's own oid, not functionId.
        return getObjectId();
    }

    @Override
    public String getLanname() {
        return lanname;
    }

    @Override
    public KingbaseDebugType getDebugType() {
        return KingbaseDebugType.TRIGGER;
    }

    @Override
    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    @Override
    public String getSourceCode() {
        return sourceCode;
    }

    @Override
    public String getCallSqlForDebug() {
        // No call statement is offered for a trigger, so callers get null.
        return null;
    }

    /**
     * A trigger takes no parameters.
     */
    @Override
    public List<KingbaseProcedureParameter> getParameters(DBRProgressMonitor monitor) {
        // Each call returns a new list, so callers may change it.
        return new ArrayList<>();
    }

    public DBSActionTiming getActionTiming() {
        // The instead-of bit is tested before the before bit. With neither bit set the trigger
        // fires AFTER.
        return (type & 64) != 0 ? DBSActionTiming.INSTEAD : (type & 2) != 0 ? DBSActionTiming.BEFORE : DBSActionTiming.AFTER;
    }

    public DBSManipulationType[] getManipulationTypes() {
        // Events are always listed as INSERT, UPDATE, DELETE, TRUNCATE, whatever the bit values.
        List<DBSManipulationType> types = new ArrayList<>();
        if ((type & 4) != 0) {
            types.add(DBSManipulationType.INSERT);
        }
        if ((type & 16) != 0) {
            types.add(DBSManipulationType.UPDATE);
        }
        if ((type & 8) != 0) {
            types.add(DBSManipulationType.DELETE);
        }
        if ((type & 32) != 0) {
            types.add(DBSManipulationType.TRUNCATE);
        }
        return types.toArray(new DBSManipulationType[0]);
    }

    /**
     * "ROW" or "STATEMENT".
     */
    public String getTypeString() {
        // For example, tgtype 7 (1+2+4) is a ROW trigger, BEFORE, on INSERT.
        return (type & 1) != 0 ? "ROW" : "STATEMENT";
    }

    public String getTableName() {
        return tableName;
    }

    public String getSrc() {
        return src;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
