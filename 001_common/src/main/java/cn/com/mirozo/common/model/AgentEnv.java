package cn.com.mirozo.common.model;

/**
 * Configuration keys are matched by the constant name, so renaming one changes which key is read
 * or written.
 */
public enum AgentEnv {
    // 元数据库配置
    datasource_config,
    // 采集频率配置
    collect_interval,
    // 集群主机列表
    cluster_host_list,
    // 集群主机公钥
    node_keys,
    // 数据库安装包所在路径
    db_package_path,
    // license文件路径
    license_path,
    // license 绝对路径list
    license_path_list,
    // 数据库安装包挂载路径
    db_package_mount_path,
    // 管理节点的主路径【/opt/KingbaseES_aaa】
    db_server_path,
    // 集群操作的主路径
    cluster_server_path,
    // 数据库停止的模式
    db_stop_mode,
    // 数据库服务的data路径
    db_data_path,
    // 数据库服务的wal路径
    db_wal_path,
    // 数据库服务的bin路径
    db_bin_path,
    // 数据库初始化生成的解析目录
    db_profile_path,
    // 数据库备份配置路径
    db_rman_config_path,
    // 数据库备份stanza_name
    db_backup_stanza_name,
    // 数据库数据备份类型 full/diff/incr
    db_rman_type,
    // 数据库数据恢复参数
    db_rman_restore_param,
    // 数据库当前ip
    db_host,
    // 数据库当前port
    db_port,
    // 系统用户名
    os_db_user,
    // 系统用户密码
    os_db_passwd,
    // 数据主机需要执行的命令参数
    db_command_params,
    // yum package 名称
    os_yum_package
}
