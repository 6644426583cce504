/*
 * Represents a sequence as a relation of its schema and reads its numeric settings on demand: each
 * getAdditionalInfo call queries the sequence catalog by the relation's oid in a new metadata
 * session and copies the single row into a fresh AdditionalInfo holder. Nothing is cached on the
 * sequence, so every call returns the settings as they stand on the server.
 */
package com.mirozo.manager.model;

import java.sql.SQLException;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCPreparedStatement;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCResultSet;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A sequence.
 */
public class KingbaseSequence extends KingbaseTableBase {

    public KingbaseSequence(KingbaseSchema schema, JDBCResultSet dbResult) {
        super(schema, dbResult);
    }

    public KingbaseSequence(KingbaseSchema schema) {
        super(schema);
    }

    /**
     * The sequence's settings (start, increment, bounds, cache, cycle), read from the server.
     */
    public AdditionalInfo getAdditionalInfo(DBRProgressMonitor monitor) throws DBException {
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, this, "Read sequence");
             JDBCPreparedStatement dbStat = session.prepareStatement("select s.seqstart, s.seqincrement, s.seqmin, s.seqmax, s.seqcache, s.seqcycle from "
                     + getDataSource().getContainer().getSystemObject().getSystemObject("_SEQUENCE") + " s where s.seqrelid = ?::oid")) {
            dbStat.setLong(1, getObjectId());
            try (JDBCResultSet dbResult = dbStat.executeQuery()) {
                // A missing row is reported as an error rather than as empty settings.
                if (!dbResult.next()) {
                    throw new DBException("Sequence " + getName() + " not found");
                }
                AdditionalInfo info = new AdditionalInfo();
                // Columns are read as objects and cast to Long, so a SQL NULL becomes a null field
                // rather than 0.
                info.startValue = (Long) dbResult.getObject("seqstart");
                info.incrementBy = (Long) dbResult.getObject("seqincrement");
                info.minValue = (Long) dbResult.getObject("seqmin");
                info.maxValue = (Long) dbResult.getObject("seqmax");
                info.cacheValue = (Long) dbResult.getObject("seqcache");
                // getBoolean maps a SQL NULL to false.
                info.cycled = dbResult.getBoolean("seqcycle");
                return info;
            }
        } catch (SQLException e) {
            // Query failures are wrapped in a DBException naming the sequence.
            throw new DBException("Cannot read sequence " + getName(), e);
        }
    }

    /**
     * Read-only snapshot of the settings; its fields are set only by getAdditionalInfo.
     */
    public static class AdditionalInfo {
        private Long startValue;
        private Long incrementBy;
        private Long minValue;
        private Long maxValue;
        private Long cacheValue;
        private boolean cycled;

        /**
         * Typed as Number while the stored value is a Long.
         */
        public Number getStartValue() {
            return startValue;
        }

        public Long getIncrementBy() {
            return incrementBy;
        }

        public Long getMinValue() {
            return minValue;
        }

        public Long getMaxValue() {
            return maxValue;
        }

        public Long getCacheValue() {
            return cacheValue;
        }

        public boolean isCycled() {
            return cycled;
        }
    }
}
