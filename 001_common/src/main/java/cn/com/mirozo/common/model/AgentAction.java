/*
 * Enumerates action names, grouped into collection, node, database, cluster, backup, restore,
 * package-install and monitor-deployment operations.
 */
package cn.com.mirozo.common.model;

public enum AgentAction {
    // 采集接口
    set_datasource,
    start_collect,
    stop_collect,
    set_interval,
    get_metrics,
    get_new_metrics,
    // 节点操作类接口
    node_env,
    node_trust,
    node_trust_check,
    // 数据库操作类接口
    db_env,
    db_install,
    db_start,
    db_stop,
    db_restart,
    db_uninstall,
    // 集群操作类接口
    cluster_install,
    cluster_start,
    cluster_stop,
    cluster_restart,
    cluster_expand,
    cluster_shrink,
    // 备份操作类接口
    db_backup_init,
    db_backup_start,
    db_backup_stop,
    db_backup_pause,
    db_backup_unpause,
    // 恢复操作类接口
    db_rman_backup,
    db_rman_info,
    db_rman_expire,
    db_rman_restore,
    db_rman_recover,
    db_dump_restore,
    db_dump_recover,
    // 其他类型接口
    yum_install,
    // 监控部署操作类接口
    monitor_install,
    monitor_start,
    monitor_stop,
    monitor_restart,
    /**
     * Names mix camelCase and snake_case; name() returns them exactly, and valueOf() is
     * case-sensitive, so "kingbaseexporter_install" would not match.
     */
    kingbaseExporter_install,
    kingbaseExporter_start,
    kingbaseExporter_stop,
    kingbaseExporter_restart,
    nodeExporter_install,
    nodeExporter_start,
    nodeExporter_stop,
    /**
     * Adding constants after this one keeps existing ordinal() values, while inserting earlier
     * shifts them.
     */
    nodeExporter_restart
}
