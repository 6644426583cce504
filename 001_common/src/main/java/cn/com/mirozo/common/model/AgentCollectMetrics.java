package cn.com.mirozo.common.model;

/**
 * 采集的指标集合说明
 *  1.*_total => 类型为 counter
 *  2.*_bytes,*_times_seconds => 类型为gauge
 */
public enum AgentCollectMetrics {
    //会话相关
    kingbase_sys_stat_activity_seconds,//会话信息
    //索引相关
    kingbase_sys_stat_user_indexes_total,//用户索引
    /**
     * The suffix marks the metric type as described above: _total is a counter, while _bytes and
     * _seconds are gauges.
     */
    kingbase_sys_stat_sys_indexes_total,//系统索引
    //用户相关
    kingbase_sys_user_seconds,//数据库用户数
    //数据库相关
    kingbase_sys_postmaster_start_time_seconds,//数据库启动时间
    /**
     * Names ending in _info follow neither suffix rule above, so their type is not fixed by this
     * naming convention.
     */
    kingbase_sys_class_bytes,//数据库对象大小
    kingbase_sys_database_age_total,//数据库事务号
    kingbase_sys_stat_replication_bytes,//数据库复制状态(字节)
    kingbase_replication_delay_seconds,//数据库复制延迟（时间）
    //表空间相关
    kingbase_sys_tablespace_bytes,//数据库表空间大小(字节)
    //锁相关
    kingbase_sys_locks_info,//数据库锁信息
    //归档相关
    kingbase_sys_stat_archiver_total,//归档信息
    //后台进程相关
    kingbase_sys_stat_bgwriter_total,//backendwriter相关
    //QPS/TPS相关
    kingbase_qps_total, //QPS总数
    /**
     * Both QPS and TPS end in _total, so they are counters whose rates come from differences
     * between samples.
     */
    kingbase_tps_total,//TPS总数
    //setting 数据库参数
    kingbase_sys_settings_info,//数据库参数信息
    //冲突相关
    kingbase_sys_stat_database_conflicts_total,//数据库冲突指标
    //数据库stat指标
    kingbase_sys_stat_database_total,//数据库统计指标

    //用户表相关[io,stat]
    kingbase_sys_statio_user_tables_total,//用户表I/O指标
    kingbase_sys_statio_sys_tables_total,//系统表I/O指标
    kingbase_sys_stat_user_tables_total,//用户表状态指标
    /**
     * Each value appears once; valueOf() on a name not listed here throws
     * IllegalArgumentException.
     */
    kingbase_sys_stat_sys_tables_total,//系统表状态指标
    // 索引相关[io,stat]
    kingbase_sys_statio_sys_indexes_total,//系统索引的I/O指标
    kingbase_sys_statio_user_indexes_total,//用户索引的I/O指标

    //序列相关[io]
    kingbase_sys_statio_sys_sequences_total,//系统序列的I/O指标
    kingbase_sys_statio_user_sequences_total,//用户序列的I/O指标

    //函数状态相关[stat]
    kingbase_sys_stat_user_functions_total,//用户函数的指标
    /**
     * Per the existing label, this entry covers system functions as well as user functions,
     * despite the user in its name.
     */
    kingbase_sys_stat_xact_user_functions_total,//用户（包含系统）函数的指标

    //user sys 用户表/系统表状态指标（限定tuples）
    kingbase_sys_stat_xact_sys_tables_total,//系统表相关
    kingbase_sys_stat_xact_user_tables_total,//用户表相关

    //sql 执行计划相关
    kingbase_sys_stat_statements_stddev_plan_seconds,//执行计划偏差
    kingbase_sys_stat_statements_shared_blks_total,//共享缓存区指标
    kingbase_sys_stat_statements_shared_blksio_total,//共享缓存区IO指标
    kingbase_sys_stat_statements_mean_time_seconds,//执行时间汇总(mean)
    kingbase_sys_stat_statements_min_time_seconds,//执行时间汇总(min)
    kingbase_sys_stat_statements_max_time_seconds,//执行时间汇总(max)
    kingbase_sys_stat_statements_total_time_seconds,//执行时间汇总(total_time)
    kingbase_sys_stat_statements_blk_time_seconds,//blk时间汇总
    kingbase_sys_stat_statements_local_blks_total,//local blk类型汇总
    kingbase_sys_stat_statements_local_blksio_total,//local blk-io 汇总
    kingbase_sys_stat_statements_temp_blks_total,//temp blk 汇总
    kingbase_sys_stat_statements_calls_total,//sql执行汇总

    //is_in_recovery // 是否处于恢复数据库的状态
    kingbase_sys_is_in_recovery_info,
    //kingbase_get_license_days // 库的license剩余天数
    kingbase_get_license_validdays_total,
    //kingbase_sys_class_expand_table // 统计所有用户的表的大小
    kingbase_sys_class_expand_table_total,
    //kingbase_sys_class_expand_index // 统计所有用户的索引的大小
    kingbase_sys_class_expand_index_total,
    //kingbase_sys_get_wal_receiver // r_type=WAL Receiver register
    kingbase_sys_stat_wal_receiver_info,
    //kingbase_sys_database_size // 数据库各库大小
    kingbase_sys_database_size_bytes,
    //kingbase_sys_replication_slots
    kingbase_sys_replication_slots_bytes,

    // vm_metrics 指标
    //节点运行状态
    kingbase_node_uptime_seconds,
    //节点空闲时长
    kingbase_node_idletime_seconds,
    //进程数
    kingbase_node_process_count_info,
    //节点内存
    kingbase_node_memory_usage_info,
    //节点cpu使用率
    kingbase_node_cpu_usage_info,
    //节点cpu任务
    kingbase_node_cpu_task_info,
    //节点cpu负载
    kingbase_node_cpu_load_info,
    //节点磁盘空间
    kingbase_node_filesystem_size_bytes,
    //节点文件描述符
    kingbase_node_file_descriptors_info,
    //节点网络流量
    kingbase_node_network_traffic_bytes,
    //节点磁盘使用率/负载
    kingbase_node_disk_usage_info;
}
