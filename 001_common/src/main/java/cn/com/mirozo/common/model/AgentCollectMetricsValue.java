/*
 * A Lombok-backed holder for one round of agent collection results, with database-side metrics
 * kept as lists of entity rows and host-side metrics kept as single values, single entities or
 * lists. Lombok's @Data generates a getter and setter for every field, plus equals, hashCode and
 * toString over all fields, so every metric list and infoMap take part in equality and in the
 * printed form. Callers fill the fields through the generated setters. dbValueClear then resets
 * only the database half, so the same instance can be reused while its host values and infoMap
 * stay as they are.
 */
package cn.com.mirozo.common.model;

import cn.com.mirozo.common.entity.database.KingbaseGetLicenseValiddaysTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseQpsTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseReplicationDelaySecondsEntity;
import cn.com.mirozo.common.entity.database.KingbaseReplicationSlotsBytesEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysClassBytesEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysClassExpandIndexTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysClassExpandTableTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysDatabaseAgeTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysDatabaseSizeEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysIsInRecoveryInfoEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysLocksInfoEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysPostmasterStartTimeSecondsEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysSettingsInfoEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatActivitySecondsEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatArchiverTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatBgwriterTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatDatabaseConflictsTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatDatabaseTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatReplicationBytesEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatSysIndexesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatSysTablesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatUserFunctionsTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatUserIndexesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatUserTablesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatWalReceiverEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatXactSysTablesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatXactUserFunctionsTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatXactUserTablesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatioSysIndexesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatioSysSequencesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatioSysTablesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatioUserIndexesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatioUserSequencesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysStatioUserTablesTotalEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysTablespaceBytesEntity;
import cn.com.mirozo.common.entity.database.KingbaseSysUserSecondsEntity;
import cn.com.mirozo.common.entity.database.KingbaseTpsTotalEntity;
import cn.com.mirozo.common.entity.node.CpuLoadEntity;
import cn.com.mirozo.common.entity.node.CpuTaskEntity;
import cn.com.mirozo.common.entity.node.CpuUsageEntity;
import cn.com.mirozo.common.entity.node.DiskUsageEntity;
import cn.com.mirozo.common.entity.node.FileDescriptorsEntity;
import cn.com.mirozo.common.entity.node.FilesystemSizeEntity;
import cn.com.mirozo.common.entity.node.MemoryUsageEntity;
import cn.com.mirozo.common.entity.node.NetworkTrafficEntity;
import cn.com.mirozo.common.entity.node.ProcessCountEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsBlkTimeSecondsEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsCallsTotalEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsLocalBlksTotalEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsLocalBlksioTotalEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsMaxTimeSecondsEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsMeanTimeSecondsEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsMinTimeSecondsEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsSharedBlksTotalEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsSharedBlksioTotalEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsStddevPlanSecondsEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsTempBlksTotalEntity;
import cn.com.mirozo.common.entity.statements.KingbaseSysStatStatementsTotalTimeSecondsEntity;
import lombok.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
public class AgentCollectMetricsValue {
    /**
     * This is the only field with an initial value, so a new instance starts with an empty map
     * rather than null, and callers can put entries without a null check. dbValueClear never
     * touches it, so entries gathered earlier survive a database reset. The generated setter can
     * still replace the map or set it to null.
     */
    private Map<String, AgentCollectMetricsExecInfo> infoMap = new HashMap<>();
    /**
     * ------------------数据库采集的数据------------------
     */
    //kingbase_get_license_validdays_total
    private List<KingbaseGetLicenseValiddaysTotalEntity> kingbase_get_license_validdays_total;

    //kingbase_sys_is_in_recovery_info
    private List<KingbaseSysIsInRecoveryInfoEntity> kingbase_sys_is_in_recovery_info;

    //kingbase_qps_total
    private List<KingbaseQpsTotalEntity> kingbase_qps_total;

    //kingbase_tps_total
    private List<KingbaseTpsTotalEntity> kingbase_tps_total;

    //kingbase_sys_settings_info
    private List<KingbaseSysSettingsInfoEntity> kingbase_sys_settings_info;

    //kingbase_replication_delay_seconds
    private List<KingbaseReplicationDelaySecondsEntity> kingbase_replication_delay_seconds;

    //kingbase_sys_class_bytes
    private List<KingbaseSysClassBytesEntity> kingbase_sys_class_bytes;

    //kingbase_sys_database_age_total
    private List<KingbaseSysDatabaseAgeTotalEntity> kingbase_sys_database_age_total;

    //kingbase_sys_locks_info
    private List<KingbaseSysLocksInfoEntity> kingbase_sys_locks_info;

    //kingbase_sys_postmaster_start_time_seconds
    private List<KingbaseSysPostmasterStartTimeSecondsEntity> kingbase_sys_postmaster_start_time_seconds;

    //kingbase_sys_stat_activity_seconds
    private List<KingbaseSysStatActivitySecondsEntity> kingbase_sys_stat_activity_seconds;

    //kingbase_sys_stat_archiver_total
    private List<KingbaseSysStatArchiverTotalEntity> kingbase_sys_stat_archiver_total;

    //kingbase_sys_stat_bgwriter_total
    private List<KingbaseSysStatBgwriterTotalEntity> kingbase_sys_stat_bgwriter_total;

    //kingbase_sys_stat_database_conflicts_total
    private List<KingbaseSysStatDatabaseConflictsTotalEntity> kingbase_sys_stat_database_conflicts_total;

    //kingbase_sys_stat_database_total
    private List<KingbaseSysStatDatabaseTotalEntity> kingbase_sys_stat_database_total;

    //kingbase_sys_statio_sys_indexes_total
    private List<KingbaseSysStatioSysIndexesTotalEntity> kingbase_sys_statio_sys_indexes_total;

    //kingbase_sys_statio_sys_sequences_total
    private List<KingbaseSysStatioSysSequencesTotalEntity> kingbase_sys_statio_sys_sequences_total;

    //kingbase_sys_statio_sys_tables_total
    private List<KingbaseSysStatioSysTablesTotalEntity> kingbase_sys_statio_sys_tables_total;

    //kingbase_sys_statio_user_indexes_total
    private List<KingbaseSysStatioUserIndexesTotalEntity> kingbase_sys_statio_user_indexes_total;

    //kingbase_sys_statio_user_sequences_total
    private List<KingbaseSysStatioUserSequencesTotalEntity> kingbase_sys_statio_user_sequences_total;

    //kingbase_sys_statio_user_tables_total
    private List<KingbaseSysStatioUserTablesTotalEntity> kingbase_sys_statio_user_tables_total;

    //kingbase_sys_stat_replication_bytes
    private List<KingbaseSysStatReplicationBytesEntity> kingbase_sys_stat_replication_bytes;

    //kingbase_sys_stat_sys_indexes_total
    private List<KingbaseSysStatSysIndexesTotalEntity> kingbase_sys_stat_sys_indexes_total;

    //kingbase_sys_stat_sys_tables_total
    private List<KingbaseSysStatSysTablesTotalEntity> kingbase_sys_stat_sys_tables_total;

    //kingbase_sys_stat_user_functions_total
    private List<KingbaseSysStatUserFunctionsTotalEntity> kingbase_sys_stat_user_functions_total;

    //kingbase_sys_stat_user_indexes_total
    private List<KingbaseSysStatUserIndexesTotalEntity> kingbase_sys_stat_user_indexes_total;

    //kingbase_sys_stat_user_tables_total
    private List<KingbaseSysStatUserTablesTotalEntity> kingbase_sys_stat_user_tables_total;

    //kingbase_sys_stat_xact_sys_tables_total
    private List<KingbaseSysStatXactSysTablesTotalEntity> kingbase_sys_stat_xact_sys_tables_total;

    //kingbase_sys_stat_xact_user_functions_total
    private List<KingbaseSysStatXactUserFunctionsTotalEntity> kingbase_sys_stat_xact_user_functions_total;

    //kingbase_sys_stat_xact_user_tables_total
    private List<KingbaseSysStatXactUserTablesTotalEntity> kingbase_sys_stat_xact_user_tables_total;

    //kingbase_sys_tablespace_bytes
    private List<KingbaseSysTablespaceBytesEntity> kingbase_sys_tablespace_bytes;

    //kingbase_sys_user_seconds
    private List<KingbaseSysUserSecondsEntity> kingbase_sys_user_seconds;

    //kingbase_sys_class_expand_table_total
    private List<KingbaseSysClassExpandTableTotalEntity> kingbase_sys_class_expand_table_total;

    //kingbase_sys_class_expand_index_total
    private List<KingbaseSysClassExpandIndexTotalEntity> kingbase_sys_class_expand_index_total;

    //sys_stat_statements
    private List<KingbaseSysStatStatementsBlkTimeSecondsEntity> kingbase_sys_stat_statements_blk_time_seconds;

    /**
     * A statement-level list kept separate from the local block totals below, because each uses
     * its own entity type. It stays null until set and returns to null in dbValueClear.
     */
    private List<KingbaseSysStatStatementsLocalBlksioTotalEntity> kingbase_sys_stat_statements_local_blksio_total;

    /**
     * Local block totals as their own row type. Like every database list, it holds null rather
     * than an empty list after dbValueClear, so readers must check for null before iterating.
     */
    private List<KingbaseSysStatStatementsLocalBlksTotalEntity> kingbase_sys_stat_statements_local_blks_total;

    /**
     * Maximum statement time rows. Min and mean are stored in their own lists, so the three are
     * not bundled into one entity and may differ in length.
     */
    private List<KingbaseSysStatStatementsMaxTimeSecondsEntity> kingbase_sys_stat_statements_max_time_seconds;

    /**
     * Mean statement time rows, set independently of the max and min lists, so one may be present
     * while the others are null.
     */
    private List<KingbaseSysStatStatementsMeanTimeSecondsEntity> kingbase_sys_stat_statements_mean_time_seconds;

    /**
     * Minimum statement time rows. Null means the list was never set or was cleared, while an
     * empty list means it was set with no rows, and the code keeps these two states apart.
     */
    private List<KingbaseSysStatStatementsMinTimeSecondsEntity> kingbase_sys_stat_statements_min_time_seconds;

    /**
     * Shared block I/O rows, held apart from the shared block totals on the next field, in the
     * same way as the local pair above.
     */
    private List<KingbaseSysStatStatementsSharedBlksioTotalEntity> kingbase_sys_stat_statements_shared_blksio_total;

    /**
     * Shared block totals, cleared together with the other statement lists by dbValueClear.
     */
    private List<KingbaseSysStatStatementsSharedBlksTotalEntity> kingbase_sys_stat_statements_shared_blks_total;

    /**
     * Planning-time spread rows. No other statement field holds plan statistics, so this is the
     * only plan-related list here.
     */
    private List<KingbaseSysStatStatementsStddevPlanSecondsEntity> kingbase_sys_stat_statements_stddev_plan_seconds;

    /**
     * Temporary block totals for statements. This list is reset to null with the rest of the
     * statement group.
     */
    private List<KingbaseSysStatStatementsTempBlksTotalEntity> kingbase_sys_stat_statements_temp_blks_total;

    /**
     * Total statement time rows, kept separate from the call counts so each can be set or left
     * null on its own.
     */
    private List<KingbaseSysStatStatementsTotalTimeSecondsEntity> kingbase_sys_stat_statements_total_time_seconds;

    /**
     * Call count rows. This is the last statement-level list, and dbValueClear clears it last in
     * its group.
     */
    private List<KingbaseSysStatStatementsCallsTotalEntity> kingbase_sys_stat_statements_calls_total;

    //sys_stat_wal_receiver_info
    private List<KingbaseSysStatWalReceiverEntity> kingbase_sys_stat_wal_receiver_info;

    //sys_database_size
    private List<KingbaseSysDatabaseSizeEntity> kingbase_sys_database_size_bytes;

    //replication slots
    private List<KingbaseReplicationSlotsBytesEntity> kingbase_sys_replication_slots_bytes;

    /**
     * ------------------主机采集的数据------------------
     */
    private Double kingbase_node_uptime_seconds;

    /**
     * Uses a boxed Double like the uptime field, so it can stay null when no value was set.
     * dbValueClear leaves both host time values unchanged.
     */
    private Double kingbase_node_idletime_seconds;

    /**
     * Host fields that hold a single entity, such as this one, take one object per collection
     * rather than a list of rows.
     */
    private ProcessCountEntity kingbase_node_process_count_info;

    /**
     * A single memory entity, left as it is when the database values are cleared.
     */
    private MemoryUsageEntity kingbase_node_memory_usage_info;

    /**
     * A single CPU usage entity. It is separate from the task and load entities below, and each
     * can be null on its own.
     */
    private CpuUsageEntity kingbase_node_cpu_usage_info;

    /**
     * A single CPU task entity, independent of the usage and load fields.
     */
    private CpuTaskEntity kingbase_node_cpu_task_info;

    /**
     * A single CPU load entity. None of the host entities are reset by dbValueClear.
     */
    private CpuLoadEntity kingbase_node_cpu_load_info;

    /**
     * One of only three host fields stored as a list, together with network traffic and disk
     * usage, so it can carry several rows per collection.
     */
    private List<FilesystemSizeEntity> kingbase_node_filesystem_size_info;

    /**
     * A single file descriptor entity, kept across dbValueClear like every other host field.
     */
    private FileDescriptorsEntity kingbase_node_file_descriptors_info;

    /**
     * A list of traffic rows. Like the filesystem list, it is null until set and is not cleared
     * with the database values.
     */
    private List<NetworkTrafficEntity> kingbase_node_network_traffic_bytes;

    /**
     * The last host field. After this come only methods, with no further state.
     */
    private List<DiskUsageEntity> kingbase_node_disk_usage_info;

    /**
     * Sets every database-side list to null through its generated setter, covering all 49 database
     * fields in the same order and groups as their declarations. The host fields and infoMap are
     * deliberately left alone, so a caller can drop stale database rows while keeping host
     * readings. Any new database field must get a matching line here, or its old rows will outlive
     * the reset.
     */
    public void dbValueClear() {
        // The 34 core database lists are cleared first, matching the first block of declarations.
        setKingbase_get_license_validdays_total(null);
        setKingbase_sys_is_in_recovery_info(null);
        setKingbase_qps_total(null);
        setKingbase_tps_total(null);
        setKingbase_sys_settings_info(null);
        setKingbase_replication_delay_seconds(null);
        setKingbase_sys_class_bytes(null);
        setKingbase_sys_database_age_total(null);
        setKingbase_sys_locks_info(null);
        setKingbase_sys_postmaster_start_time_seconds(null);
        setKingbase_sys_stat_activity_seconds(null);
        setKingbase_sys_stat_archiver_total(null);
        setKingbase_sys_stat_bgwriter_total(null);
        setKingbase_sys_stat_database_conflicts_total(null);
        setKingbase_sys_stat_database_total(null);
        setKingbase_sys_statio_sys_indexes_total(null);
        setKingbase_sys_statio_sys_sequences_total(null);
        setKingbase_sys_statio_sys_tables_total(null);
        setKingbase_sys_statio_user_indexes_total(null);
        setKingbase_sys_statio_user_sequences_total(null);
        setKingbase_sys_statio_user_tables_total(null);
        setKingbase_sys_stat_replication_bytes(null);
        setKingbase_sys_stat_sys_indexes_total(null);
        setKingbase_sys_stat_sys_tables_total(null);
        setKingbase_sys_stat_user_functions_total(null);
        setKingbase_sys_stat_user_indexes_total(null);
        setKingbase_sys_stat_user_tables_total(null);
        setKingbase_sys_stat_xact_sys_tables_total(null);
        setKingbase_sys_stat_xact_user_functions_total(null);
        setKingbase_sys_stat_xact_user_tables_total(null);
        setKingbase_sys_tablespace_bytes(null);
        setKingbase_sys_user_seconds(null);
        setKingbase_sys_class_expand_table_total(null);
        setKingbase_sys_class_expand_index_total(null);

        // The twelve statement-level lists follow as their own block. A missing line here would
        // leave old statement rows in place.
        setKingbase_sys_stat_statements_blk_time_seconds(null);
        setKingbase_sys_stat_statements_local_blksio_total(null);
        setKingbase_sys_stat_statements_local_blks_total(null);
        setKingbase_sys_stat_statements_max_time_seconds(null);
        setKingbase_sys_stat_statements_mean_time_seconds(null);
        setKingbase_sys_stat_statements_min_time_seconds(null);
        setKingbase_sys_stat_statements_shared_blksio_total(null);
        setKingbase_sys_stat_statements_shared_blks_total(null);
        setKingbase_sys_stat_statements_stddev_plan_seconds(null);
        setKingbase_sys_stat_statements_temp_blks_total(null);
        setKingbase_sys_stat_statements_total_time_seconds(null);
        setKingbase_sys_stat_statements_calls_total(null);

        // Lastly come the WAL receiver, database size and replication slot lists, declared after
        // the statement group.
        setKingbase_sys_stat_wal_receiver_info(null);
        setKingbase_sys_database_size_bytes(null);
        // This is the final database field. Nothing after it is reset, so every host value stays
        // as it was.
        setKingbase_sys_replication_slots_bytes(null);
    }
}
