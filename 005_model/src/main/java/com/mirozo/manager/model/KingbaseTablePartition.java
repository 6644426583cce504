package com.mirozo.manager.model;

import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCUtils;

/**
 * A table that is a partition of another.
 */
public class KingbaseTablePartition extends KingbaseTableRegular {

    private final String partitionExpression;

    public KingbaseTablePartition(KingbaseSchema schema, JDBCResultSet dbResult) {
        super(schema, dbResult);
        // Null when the row has no partition_expr. A partition can have partitions of its own,
        // since hasPartitions still reads relkind.
        this.partitionExpression = JDBCUtils.safeGetString(dbResult, "partition_expr");
    }

    /**
     * The partition bound as the server prints it, e.g. "FOR VALUES IN ('a')" or "DEFAULT".
     */
    public String getPartitionExpression() {
        return partitionExpression;
    }

    @Override
    public boolean isPartition() {
        return true;
    }
}
