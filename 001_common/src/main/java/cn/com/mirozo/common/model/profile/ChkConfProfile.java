/*
 * Holds the settings of one check-script configuration as mutable fields with preset values, and
 * renders them as text through toFile. The output is a header taken from
 * ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION, then one name=value line per field. Values are
 * changed through the setters and read back by toFile, equals, hashCode and toString. Nothing is
 * parsed or validated, so whatever a setter receives is written verbatim. Scalar values are
 * written quoted or bare depending on the field, and each list is written between parentheses.
 * equals and hashCode cover every field; toString gives a debug view whose list format differs
 * from the file format.
 */
package cn.com.mirozo.common.model.profile;

import cn.com.mirozo.common.constant.ApplicationConstant;
import cn.com.mirozo.common.utils.ListUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 脚本CHECK_KINGBASE_SYS_PRM_CONF配置文件
 **/

public class ChkConfProfile {
    /**
     * Default directory value /usr/sbin, also used by sysctl_path and tc_path below. toFile writes
     * it in double quotes, as ip_path="/usr/sbin".
     */
    private String ip_path = "/usr/sbin";
    /**
     * Same default directory as ip_path; each of the three path fields can be changed on its own.
     */
    private String sysctl_path = "/usr/sbin";
    private String tc_path = "/usr/sbin";
    private String kb_user = "system"; // 非业务库用户（用于登录诊断数据库）
    /**
     * Default database name test, written quoted in the same way as kb_user.
     */
    private String kb_database = "test"; // 检查过程中使用该库进行部分数据的查询
    /**
     * Empty by default, which toFile still writes as a line of its own, kb_data="", rather than
     * leaving it out.
     */
    private String kb_data = "";
    /**
     * Also empty by default, so the default output contains result_save_path="" with nothing
     * between the quotes.
     */
    private String result_save_path = ""; // 表示巡检脚本诊断结果的保存路径
    /**
     * The five crond_ fields are declared month, day, weekday, hour, minute, and toFile writes
     * them in that order. Read as cron fields, the defaults mean minute 0 of hour 0 on every day
     * of every month, that is once a day at midnight. They are Strings so that * and other cron
     * syntax can be stored.
     */
    private String crond_month = "*"; // 定时服务参数，用于月
    private String crond_day = "*"; // 定时服务参数，用于日
    private String crond_dayofweek = "*"; // 定时服务参数，用于周
    /**
     * Hour and minute default to 0 rather than *. Read as cron fields, that is what limits the
     * schedule to once a day instead of every minute of every hour.
     */
    private String crond_hour = "0"; // 定时服务参数，用于小时
    private String crond_minute = "0"; // 定时服务参数，表示分钟
    /**
     * Held as an int, so toFile writes it bare, as reco_ulimit_n=655360; 655360 is 640 × 1024.
     */
    private int reco_ulimit_n = 655360; // nofile，最大文件描述符数
    private int reco_ulimit_u = 655360; // nproc，最大线程数
    /**
     * As an amount in kb, 50000000 is about 47.7 GiB (50000000 / 1024 / 1024 ≈ 47.68).
     */
    private int reco_ulimit_l = 50000000; // memlock，最大内存大小（单位：kb）
    /**
     * A String rather than an int so it can hold the word unlimited. Unlike most String fields it
     * is written without quotes, as reco_ulimit_c=unlimited, so whatever is stored here is copied
     * into the line bare.
     */
    private String reco_ulimit_c = "unlimited"; //core，最大核转储文件大小（单位：kb）
    /**
     * Four space-separated numbers kept in one string. The double quotes that toFile puts around
     * it keep the four numbers together as one value on the line.
     */
    private String reco_kernel_sem = "5010 641280 5010 256"; // 信号量
    /**
     * From here through reco_disk_free_count the numeric settings are Strings. Nothing parses or
     * range-checks them, so any text given to a setter is written out unchanged inside quotes.
     */
    private String reco_fs_file_max = "7672460"; //内核可分配的最大文件数
    /**
     * 1048576 is 2^20.
     */
    private String reco_fs_aio_max_nr = "1048576"; // 最大异步IO请求数
    /**
     * 262144 bytes is 256 KiB and the max fields' 4194304 bytes is 4 MiB, so each default is one
     * sixteenth of its maximum.
     */
    private String reco_net_core_rmem_default = "262144"; // 默认socket接收缓冲区大小（单位：byte）
    private String reco_net_core_rmem_max = "4194304"; // 最大socket接收缓冲区大小（单位：byte）
    private String reco_net_core_wmem_default = "262144"; // 默认socket发送缓冲区大小（单位：byte）
    private String reco_net_core_wmem_max = "4194304"; // 最大socket发送缓冲区大小（单位：byte）
    /**
     * Two numbers, lower then upper bound, in one quoted string; the defaults span 65500 − 9000 +
     * 1 = 56501 ports.
     */
    private String reco_net_ipv4_ip_local_port_range = "9000 65500"; // 可用于TCP、UDP通信时源端口的范围
    /**
     * Three numbers in one string. The last, 16777216 bytes, is 16 MiB, and both TCP buffer fields
     * share that last value.
     */
    private String reco_net_ipv4_tcp_wmem = "8192 65536 16777216"; // TCP发送缓存区的内存使用情况
    /**
     * Same layout as reco_net_ipv4_tcp_wmem; only the middle default differs, 87380 here against
     * 65536 on the write side.
     */
    private String reco_net_ipv4_tcp_rmem = "8192 87380 16777216"; // TCP接受缓存区的内存使用情况
    private String reco_vm_min_free_kbytes = "521000"; // 控制当系统可用内存减少到某个阈值时，释放内存给页表操作和页面回收等操作（单位：kb）
    private String reco_vm_vfs_cache_pressure = "200"; // 控制当系统回收超过目录项缓存和inode缓存内存时的回收力度。
    private String reco_vm_swappiness = "20"; // 控制系统swap内存空间使用时的优先度
    /**
     * Defaults to the same 4096 as reco_net_core_somaxconn, but the two are separate fields and
     * change independently.
     */
    private String reco_net_ipv4_tcp_max_syn_backlog = "4096"; // 未收到客户端确认信息的连接请求最大值
    private String reco_net_core_somaxconn = "4096"; // 监听sockets最大连接数
    private String reco_cpu_usage = "70"; // cpu利用率
    private String reco_mem_usage = "70"; // 内存使用率
    /**
     * Stored as the text 1024; no unit is given in this class for either free-count threshold.
     */
    private String reco_mem_free_count = "1024"; // 最小空闲内存
    private String reco_disk_free_count = "1024"; // 最小空闲磁盘
    /**
     * No initializer, so this list starts null. toFile then writes disk_space_check=() with
     * nothing between the parentheses, and equals treats two nulls as equal.
     */
    private List<String> disk_space_check;
    /**
     * Also starts null and follows the same null rule as disk_space_check in toFile, equals and
     * hashCode.
     */
    private List<String> read_write_check;
    /**
     * Written bare, as reco_wal_level=replica, like the other word-valued settings below; whatever
     * text is set is copied without quotes.
     */
    private String reco_wal_level = "replica"; // wal日志级别（minimal、replica、logical）
    /**
     * An int, so toFile writes it bare, and equals and hashCode compare it as a primitive with no
     * null case.
     */
    private int reco_checkpoint_timeout = 300;  // Checkpoint的时间间隔，默认5分钟（单位：秒）
    private int reco_max_wal_size = 1024; //WAL在Checkpoint间自动扩大的最大尺寸，默认1024（单位：MB）
    private String reco_failover = "automatic"; // failover参数（automatic、manual）
    /**
     * Written bare next to reco_failover; only two words are named on the field, but any text is
     * accepted.
     */
    private String reco_recovery = "standby"; // recovery参数（standby、primary）
    /**
     * Only the values 0 to 3 are listed on the field, but nothing here enforces that range; any
     * int set is written as it is.
     */
    private int reco_auto_cluster_recovery_level = 1; //db_cluster检测结果自动恢复的开启级别（0、1、2、3）
    /**
     * A String switch rather than a boolean, so on and any other text are written bare exactly as
     * given.
     */
    private String reco_use_check_disk = "on"; // 使用检查磁盘开关
    /**
     * 30000 ms is 30 seconds.
     */
    private int reco_max_standby_streaming_delay = 30000; //当库备模式下，在备库端进行查询操作时，设定主库写入数据同步到备库端的最大延迟时间，超过这个时间，备库端的查询会失败。（单位：ms）
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException, so to change its length replace it through
     * setCluster_file_in_home. The initializer runs once per object, so each instance gets its own
     * list.
     */
    private List<String> cluster_file_in_home = Arrays.asList(".es/accept_hosts", ".es/key_file"); // 管理节点上的文件列表
    /**
     * Starts null, so toFile writes single_file_in_home=() until a list is set.
     */
    private List<String> single_file_in_home;
    /**
     * Collections.singletonList is immutable, so any change to it throws; replace it through the
     * setter instead. It starts with the same single entry as single_file_in_data.
     */
    private List<String> cluster_file_in_data = Collections.singletonList("global/sys_control"); // 管理节点上的文件列表
    /**
     * A separate singleton list from cluster_file_in_data, so replacing one does not affect the
     * other.
     */
    private List<String> single_file_in_data = Collections.singletonList("global/sys_control");
    /**
     * No unit is given for this value; the 5 is written bare like the other int fields.
     */
    private int reco_log_min_duration_statement = 5;
    /**
     * The rate and count thresholds are independent ints, 10 and 1000 by default, and nothing
     * checks that they are positive.
     */
    private int reco_dead_tup_rate = 10;
    private int reco_dead_tup_count = 1000;
    /**
     * 0 by default, so the default profile writes reco_standby_replay_delay_time=0.
     */
    private int reco_standby_replay_delay_time = 0; //表示每次回放wal日志时需要延时的毫秒数。（单位：ms）
    /**
     * 300 seconds by default, the same number as reco_checkpoint_timeout, though the two fields
     * are set separately.
     */
    private int reco_time_interval_with_last_checkpoint = 300; //当前时间与最近一次checkpoint时间存在的最大时间差（单位：秒）


    /**
     * Builds the whole file as one string with String.format: the header, then one name=value line
     * per field in declaration order, each ending in \n whatever the platform. Placeholders and
     * arguments are matched by position, so adding, removing or reordering a field means changing
     * both in step. A missing argument throws MissingFormatArgumentException, while an extra one
     * is silently ignored. Every value goes through %s, so ints print in decimal and a null String
     * prints as the text null.
     */
    public String toFile() {
        // Quoting follows the format text, not the Java type. The paths, the kb_ and crond_ values
        // and the reco_kernel, reco_fs, reco_net, reco_vm and usage or free-count values are
        // wrapped in double quotes. The ulimit values, the wal, failover, recovery and check-disk
        // words and all ints are written bare. Each list goes through ListUtils.printList with a
        // single-space separator inside ( ), and a null list gives empty parentheses.
        return String.format("%s\n"
                        + "ip_path=\"%s\"\n"
                        + "sysctl_path=\"%s\"\n"
                        + "tc_path=\"%s\"\n"
                        + "kb_user=\"%s\"\n"
                        + "kb_database=\"%s\"\n"
                        + "kb_data=\"%s\"\n"
                        + "result_save_path=\"%s\"\n"
                        + "crond_month=\"%s\"\n"
                        + "crond_day=\"%s\"\n"
                        + "crond_dayofweek=\"%s\"\n"
                        + "crond_hour=\"%s\"\n"
                        + "crond_minute=\"%s\"\n"
                        + "reco_ulimit_n=%s\n"
                        + "reco_ulimit_u=%s\n"
                        + "reco_ulimit_l=%s\n"
                        + "reco_ulimit_c=%s\n"
                        + "reco_kernel_sem=\"%s\"\n"
                        + "reco_fs_file_max=\"%s\"\n"
                        + "reco_fs_aio_max_nr=\"%s\"\n"
                        + "reco_net_core_rmem_default=\"%s\"\n"
                        + "reco_net_core_rmem_max=\"%s\"\n"
                        + "reco_net_core_wmem_default=\"%s\"\n"
                        + "reco_net_core_wmem_max=\"%s\"\n"
                        + "reco_net_ipv4_ip_local_port_range=\"%s\"\n"
                        + "reco_net_ipv4_tcp_wmem=\"%s\"\n"
                        + "reco_net_ipv4_tcp_rmem=\"%s\"\n"
                        + "reco_vm_min_free_kbytes=\"%s\"\n"
                        + "reco_vm_vfs_cache_pressure=\"%s\"\n"
                        + "reco_vm_swappiness=\"%s\"\n"
                        + "reco_net_ipv4_tcp_max_syn_backlog=\"%s\"\n"
                        + "reco_net_core_somaxconn=\"%s\"\n"
                        + "reco_cpu_usage=\"%s\"\n"
                        + "reco_mem_usage=\"%s\"\n"
                        + "reco_mem_free_count=\"%s\"\n"
                        + "reco_disk_free_count=\"%s\"\n"
                        + "disk_space_check=(%s)\n"
                        + "read_write_check=(%s)\n"
                        + "reco_wal_level=%s\n"
                        + "reco_checkpoint_timeout=%s\n"
                        + "reco_max_wal_size=%s\n"
                        + "reco_failover=%s\n"
                        + "reco_recovery=%s\n"
                        + "reco_auto_cluster_recovery_level=%s\n"
                        + "reco_use_check_disk=%s\n"
                        + "reco_max_standby_streaming_delay=%s\n"
                        + "cluster_file_in_home=(%s)\n"
                        + "single_file_in_home=(%s)\n"
                        + "cluster_file_in_data=(%s)\n"
                        + "single_file_in_data=(%s)\n"
                        + "reco_log_min_duration_statement=%s\n"
                        + "reco_dead_tup_rate=%s\n"
                        + "reco_dead_tup_count=%s\n"
                        + "reco_standby_replay_delay_time=%s\n"
                        + "reco_time_interval_with_last_checkpoint=%s\n",
                ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION,
                this.getIp_path(),
                this.getSysctl_path(),
                this.getTc_path(),
                this.getKb_user(),
                this.getKb_database(),
                this.getKb_data(),
                this.getResult_save_path(),
                this.getCrond_month(),
                this.getCrond_day(),
                this.getCrond_dayofweek(),
                this.getCrond_hour(),
                this.getCrond_minute(),
                this.getReco_ulimit_n(),
                this.getReco_ulimit_u(),
                this.getReco_ulimit_l(),
                this.getReco_ulimit_c(),
                this.getReco_kernel_sem(),
                this.getReco_fs_file_max(),
                this.getReco_fs_aio_max_nr(),
                this.getReco_net_core_rmem_default(),
                this.getReco_net_core_rmem_max(),
                this.getReco_net_core_wmem_default(),
                this.getReco_net_core_wmem_max(),
                this.getReco_net_ipv4_ip_local_port_range(),
                this.getReco_net_ipv4_tcp_wmem(),
                this.getReco_net_ipv4_tcp_rmem(),
                this.getReco_vm_min_free_kbytes(),
                this.getReco_vm_vfs_cache_pressure(),
                this.getReco_vm_swappiness(),
                this.getReco_net_ipv4_tcp_max_syn_backlog(),
                this.getReco_net_core_somaxconn(),
                this.getReco_cpu_usage(),
                this.getReco_mem_usage(),
                this.getReco_mem_free_count(),
                this.getReco_disk_free_count(),
                this.getDisk_space_check() != null ? ListUtils.printList(this.getDisk_space_check(), " ") : "",
                this.getRead_write_check() != null ? ListUtils.printList(this.getRead_write_check(), " ") : "",
                this.getReco_wal_level(),
                this.getReco_checkpoint_timeout(),
                this.getReco_max_wal_size(),
                this.getReco_failover(),
                this.getReco_recovery(),
                this.getReco_auto_cluster_recovery_level(),
                this.getReco_use_check_disk(),
                this.getReco_max_standby_streaming_delay(),
                this.getCluster_file_in_home() != null ? ListUtils.printList(this.getCluster_file_in_home(), " ") : "",
                this.getSingle_file_in_home() != null ? ListUtils.printList(this.getSingle_file_in_home(), " ") : "",
                this.getCluster_file_in_data() != null ? ListUtils.printList(this.getCluster_file_in_data(), " ") : "",
                this.getSingle_file_in_data() != null ? ListUtils.printList(this.getSingle_file_in_data(), " ") : "",
                this.getReco_log_min_duration_statement(),
                this.getReco_dead_tup_rate(),
                this.getReco_dead_tup_count(),
                this.getReco_standby_replay_delay_time(),
                this.getReco_time_interval_with_last_checkpoint()

        );
    }

    /**
     * toFile, equals, hashCode and toString all read fields through these getters rather than
     * directly. A subclass that overrides a getter therefore changes the file text, equality and
     * hash together.
     */
    public String getIp_path() {
        return ip_path;
    }

    public String getSysctl_path() {
        return sysctl_path;
    }

    public String getTc_path() {
        return tc_path;
    }

    public String getKb_user() {
        return kb_user;
    }

    public String getKb_database() {
        return kb_database;
    }

    public String getKb_data() {
        return kb_data;
    }

    public String getResult_save_path() {
        return result_save_path;
    }

    public String getCrond_month() {
        return crond_month;
    }

    public String getCrond_day() {
        return crond_day;
    }

    public String getCrond_dayofweek() {
        return crond_dayofweek;
    }

    public String getCrond_hour() {
        return crond_hour;
    }

    public String getCrond_minute() {
        return crond_minute;
    }

    /**
     * Returns a primitive, so none of the int getters can give null.
     */
    public int getReco_ulimit_n() {
        return reco_ulimit_n;
    }

    public int getReco_ulimit_u() {
        return reco_ulimit_u;
    }

    public int getReco_ulimit_l() {
        return reco_ulimit_l;
    }

    public String getReco_ulimit_c() {
        return reco_ulimit_c;
    }

    public String getReco_kernel_sem() {
        return reco_kernel_sem;
    }

    public String getReco_fs_file_max() {
        return reco_fs_file_max;
    }

    public String getReco_fs_aio_max_nr() {
        return reco_fs_aio_max_nr;
    }

    public String getReco_net_core_rmem_default() {
        return reco_net_core_rmem_default;
    }

    public String getReco_net_core_rmem_max() {
        return reco_net_core_rmem_max;
    }

    public String getReco_net_core_wmem_default() {
        return reco_net_core_wmem_default;
    }

    public String getReco_net_core_wmem_max() {
        return reco_net_core_wmem_max;
    }

    public String getReco_net_ipv4_ip_local_port_range() {
        return reco_net_ipv4_ip_local_port_range;
    }

    public String getReco_net_ipv4_tcp_wmem() {
        return reco_net_ipv4_tcp_wmem;
    }

    public String getReco_net_ipv4_tcp_rmem() {
        return reco_net_ipv4_tcp_rmem;
    }

    public String getReco_vm_min_free_kbytes() {
        return reco_vm_min_free_kbytes;
    }

    public String getReco_vm_vfs_cache_pressure() {
        return reco_vm_vfs_cache_pressure;
    }

    public String getReco_vm_swappiness() {
        return reco_vm_swappiness;
    }

    public String getReco_net_ipv4_tcp_max_syn_backlog() {
        return reco_net_ipv4_tcp_max_syn_backlog;
    }

    public String getReco_net_core_somaxconn() {
        return reco_net_core_somaxconn;
    }

    public String getReco_cpu_usage() {
        return reco_cpu_usage;
    }

    public String getReco_mem_usage() {
        return reco_mem_usage;
    }

    public String getReco_mem_free_count() {
        return reco_mem_free_count;
    }

    public String getReco_disk_free_count() {
        return reco_disk_free_count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in later toFile output and in equals and hashCode.
     */
    public List<String> getDisk_space_check() {
        return disk_space_check;
    }

    public List<String> getRead_write_check() {
        return read_write_check;
    }

    public String getReco_wal_level() {
        return reco_wal_level;
    }

    public int getReco_checkpoint_timeout() {
        return reco_checkpoint_timeout;
    }

    public int getReco_max_wal_size() {
        return reco_max_wal_size;
    }

    public String getReco_failover() {
        return reco_failover;
    }

    public String getReco_recovery() {
        return reco_recovery;
    }

    public int getReco_auto_cluster_recovery_level() {
        return reco_auto_cluster_recovery_level;
    }

    public String getReco_use_check_disk() {
        return reco_use_check_disk;
    }

    public int getReco_max_standby_streaming_delay() {
        return reco_max_standby_streaming_delay;
    }

    /**
     * Returns the live list. For the default value that is the fixed-size list from Arrays.asList,
     * so callers cannot add to it through this reference.
     */
    public List<String> getCluster_file_in_home() {
        return cluster_file_in_home;
    }

    public List<String> getSingle_file_in_home() {
        return single_file_in_home;
    }

    /**
     * By default returns the immutable singleton list, so any attempt to modify it through this
     * reference throws.
     */
    public List<String> getCluster_file_in_data() {
        return cluster_file_in_data;
    }

    public List<String> getSingle_file_in_data() {
        return single_file_in_data;
    }

    public int getReco_log_min_duration_statement() {
        return reco_log_min_duration_statement;
    }

    public int getReco_dead_tup_rate() {
        return reco_dead_tup_rate;
    }

    public int getReco_dead_tup_count() {
        return reco_dead_tup_count;
    }

    public int getReco_standby_replay_delay_time() {
        return reco_standby_replay_delay_time;
    }

    public int getReco_time_interval_with_last_checkpoint() {
        return reco_time_interval_with_last_checkpoint;
    }

    /**
     * Stores the value as given with no check. null is accepted and later written by toFile as the
     * text null inside the quotes, ip_path="null".
     */
    public void setIp_path(final String ip_path) {
        this.ip_path = ip_path;
    }

    public void setSysctl_path(final String sysctl_path) {
        this.sysctl_path = sysctl_path;
    }

    public void setTc_path(final String tc_path) {
        this.tc_path = tc_path;
    }

    /**
     * No validation: an empty string yields kb_user="" in the file, and null yields
     * kb_user="null".
     */
    public void setKb_user(final String kb_user) {
        this.kb_user = kb_user;
    }

    public void setKb_database(final String kb_database) {
        this.kb_database = kb_database;
    }

    public void setKb_data(final String kb_data) {
        this.kb_data = kb_data;
    }

    public void setResult_save_path(final String result_save_path) {
        this.result_save_path = result_save_path;
    }

    public void setCrond_month(final String crond_month) {
        this.crond_month = crond_month;
    }

    public void setCrond_day(final String crond_day) {
        this.crond_day = crond_day;
    }

    public void setCrond_dayofweek(final String crond_dayofweek) {
        this.crond_dayofweek = crond_dayofweek;
    }

    public void setCrond_hour(final String crond_hour) {
        this.crond_hour = crond_hour;
    }

    public void setCrond_minute(final String crond_minute) {
        this.crond_minute = crond_minute;
    }

    /**
     * Any int, including zero or a negative number, is accepted and written bare by toFile.
     */
    public void setReco_ulimit_n(final int reco_ulimit_n) {
        this.reco_ulimit_n = reco_ulimit_n;
    }

    public void setReco_ulimit_u(final int reco_ulimit_u) {
        this.reco_ulimit_u = reco_ulimit_u;
    }

    public void setReco_ulimit_l(final int reco_ulimit_l) {
        this.reco_ulimit_l = reco_ulimit_l;
    }

    /**
     * Because toFile writes this value without quotes, a null here produces the bare text
     * reco_ulimit_c=null.
     */
    public void setReco_ulimit_c(final String reco_ulimit_c) {
        this.reco_ulimit_c = reco_ulimit_c;
    }

    /**
     * Expects the four numbers in one space-separated string. The string is not split or counted,
     * so a wrong number of values passes through unchanged.
     */
    public void setReco_kernel_sem(final String reco_kernel_sem) {
        this.reco_kernel_sem = reco_kernel_sem;
    }

    public void setReco_fs_file_max(final String reco_fs_file_max) {
        this.reco_fs_file_max = reco_fs_file_max;
    }

    public void setReco_fs_aio_max_nr(final String reco_fs_aio_max_nr) {
        this.reco_fs_aio_max_nr = reco_fs_aio_max_nr;
    }

    public void setReco_net_core_rmem_default(final String reco_net_core_rmem_default) {
        this.reco_net_core_rmem_default = reco_net_core_rmem_default;
    }

    public void setReco_net_core_rmem_max(final String reco_net_core_rmem_max) {
        this.reco_net_core_rmem_max = reco_net_core_rmem_max;
    }

    public void setReco_net_core_wmem_default(final String reco_net_core_wmem_default) {
        this.reco_net_core_wmem_default = reco_net_core_wmem_default;
    }

    public void setReco_net_core_wmem_max(final String reco_net_core_wmem_max) {
        this.reco_net_core_wmem_max = reco_net_core_wmem_max;
    }

    /**
     * Lower and upper bound are stored as one string and never compared, so an inverted range is
     * written as given.
     */
    public void setReco_net_ipv4_ip_local_port_range(final String reco_net_ipv4_ip_local_port_range) {
        this.reco_net_ipv4_ip_local_port_range = reco_net_ipv4_ip_local_port_range;
    }

    public void setReco_net_ipv4_tcp_wmem(final String reco_net_ipv4_tcp_wmem) {
        this.reco_net_ipv4_tcp_wmem = reco_net_ipv4_tcp_wmem;
    }

    public void setReco_net_ipv4_tcp_rmem(final String reco_net_ipv4_tcp_rmem) {
        this.reco_net_ipv4_tcp_rmem = reco_net_ipv4_tcp_rmem;
    }

    public void setReco_vm_min_free_kbytes(final String reco_vm_min_free_kbytes) {
        this.reco_vm_min_free_kbytes = reco_vm_min_free_kbytes;
    }

    public void setReco_vm_vfs_cache_pressure(final String reco_vm_vfs_cache_pressure) {
        this.reco_vm_vfs_cache_pressure = reco_vm_vfs_cache_pressure;
    }

    public void setReco_vm_swappiness(final String reco_vm_swappiness) {
        this.reco_vm_swappiness = reco_vm_swappiness;
    }

    public void setReco_net_ipv4_tcp_max_syn_backlog(final String reco_net_ipv4_tcp_max_syn_backlog) {
        this.reco_net_ipv4_tcp_max_syn_backlog = reco_net_ipv4_tcp_max_syn_backlog;
    }

    public void setReco_net_core_somaxconn(final String reco_net_core_somaxconn) {
        this.reco_net_core_somaxconn = reco_net_core_somaxconn;
    }

    public void setReco_cpu_usage(final String reco_cpu_usage) {
        this.reco_cpu_usage = reco_cpu_usage;
    }

    public void setReco_mem_usage(final String reco_mem_usage) {
        this.reco_mem_usage = reco_mem_usage;
    }

    public void setReco_mem_free_count(final String reco_mem_free_count) {
        this.reco_mem_free_count = reco_mem_free_count;
    }

    public void setReco_disk_free_count(final String reco_disk_free_count) {
        this.reco_disk_free_count = reco_disk_free_count;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list appear in
     * toFile output. Passing null makes toFile write disk_space_check=().
     */
    public void setDisk_space_check(final List<String> disk_space_check) {
        this.disk_space_check = disk_space_check;
    }

    /**
     * Same reference and null behaviour as setDisk_space_check.
     */
    public void setRead_write_check(final List<String> read_write_check) {
        this.read_write_check = read_write_check;
    }

    /**
     * The value is written unquoted and is not limited to the three levels named on the field.
     */
    public void setReco_wal_level(final String reco_wal_level) {
        this.reco_wal_level = reco_wal_level;
    }

    public void setReco_checkpoint_timeout(final int reco_checkpoint_timeout) {
        this.reco_checkpoint_timeout = reco_checkpoint_timeout;
    }

    public void setReco_max_wal_size(final int reco_max_wal_size) {
        this.reco_max_wal_size = reco_max_wal_size;
    }

    public void setReco_failover(final String reco_failover) {
        this.reco_failover = reco_failover;
    }

    public void setReco_recovery(final String reco_recovery) {
        this.reco_recovery = reco_recovery;
    }

    /**
     * Accepts any int; the 0 to 3 range named on the field is not enforced.
     */
    public void setReco_auto_cluster_recovery_level(final int reco_auto_cluster_recovery_level) {
        this.reco_auto_cluster_recovery_level = reco_auto_cluster_recovery_level;
    }

    public void setReco_use_check_disk(final String reco_use_check_disk) {
        this.reco_use_check_disk = reco_use_check_disk;
    }

    public void setReco_max_standby_streaming_delay(final int reco_max_standby_streaming_delay) {
        this.reco_max_standby_streaming_delay = reco_max_standby_streaming_delay;
    }

    /**
     * Replacing the list is the way to change its size, since the default Arrays.asList list
     * cannot grow or shrink. null makes toFile write cluster_file_in_home=().
     */
    public void setCluster_file_in_home(final List<String> cluster_file_in_home) {
        this.cluster_file_in_home = cluster_file_in_home;
    }

    public void setSingle_file_in_home(final List<String> single_file_in_home) {
        this.single_file_in_home = single_file_in_home;
    }

    /**
     * The only way to change this list's contents, since the default singleton list rejects
     * modification. null makes toFile write cluster_file_in_data=().
     */
    public void setCluster_file_in_data(final List<String> cluster_file_in_data) {
        this.cluster_file_in_data = cluster_file_in_data;
    }

    public void setSingle_file_in_data(final List<String> single_file_in_data) {
        this.single_file_in_data = single_file_in_data;
    }

    public void setReco_log_min_duration_statement(final int reco_log_min_duration_statement) {
        this.reco_log_min_duration_statement = reco_log_min_duration_statement;
    }

    public void setReco_dead_tup_rate(final int reco_dead_tup_rate) {
        this.reco_dead_tup_rate = reco_dead_tup_rate;
    }

    public void setReco_dead_tup_count(final int reco_dead_tup_count) {
        this.reco_dead_tup_count = reco_dead_tup_count;
    }

    /**
     * Zero is the default and is written as reco_standby_replay_delay_time=0; negative values are
     * not rejected.
     */
    public void setReco_standby_replay_delay_time(final int reco_standby_replay_delay_time) {
        this.reco_standby_replay_delay_time = reco_standby_replay_delay_time;
    }

    public void setReco_time_interval_with_last_checkpoint(final int reco_time_interval_with_last_checkpoint) {
        this.reco_time_interval_with_last_checkpoint = reco_time_interval_with_last_checkpoint;
    }

    /**
     * Compares every field: first the twelve int fields with !=, then the String and List fields
     * with a null-safe check in which two nulls count as equal. It returns at the first
     * difference, so the cheap primitive checks run before the string and list ones. Together with
     * canEqual this keeps equality symmetric when subclasses are involved.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is equal without reading any field.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException.
        if (!(o instanceof ChkConfProfile)) {
            return false;
        }
        final ChkConfProfile other = (ChkConfProfile) o;
        // Asks the other object whether it accepts this one. If a subclass overrides canEqual to
        // demand its own type, equals returns false in both directions, which keeps the relation
        // symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Primitive ints are compared directly; the next eleven checks follow the same pattern.
        if (this.getReco_ulimit_n() != other.getReco_ulimit_n()) {
            return false;
        }
        if (this.getReco_ulimit_u() != other.getReco_ulimit_u()) {
            return false;
        }
        if (this.getReco_ulimit_l() != other.getReco_ulimit_l()) {
            return false;
        }
        if (this.getReco_checkpoint_timeout() != other.getReco_checkpoint_timeout()) {
            return false;
        }
        if (this.getReco_max_wal_size() != other.getReco_max_wal_size()) {
            return false;
        }
        if (this.getReco_auto_cluster_recovery_level() != other.getReco_auto_cluster_recovery_level()) {
            return false;
        }
        if (this.getReco_max_standby_streaming_delay() != other.getReco_max_standby_streaming_delay()) {
            return false;
        }
        if (this.getReco_log_min_duration_statement() != other.getReco_log_min_duration_statement()) {
            return false;
        }
        if (this.getReco_dead_tup_rate() != other.getReco_dead_tup_rate()) {
            return false;
        }
        if (this.getReco_dead_tup_count() != other.getReco_dead_tup_count()) {
            return false;
        }
        if (this.getReco_standby_replay_delay_time() != other.getReco_standby_replay_delay_time()) {
            return false;
        }
        if (this.getReco_time_interval_with_last_checkpoint() != other.getReco_time_interval_with_last_checkpoint()) {
            return false;
        }
        // Null-safe comparison used for every reference field below: equal if both are null,
        // unequal if only one is, otherwise decided by String.equals or List.equals.
        final Object this$ip_path = this.getIp_path();
        final Object other$ip_path = other.getIp_path();
        if (this$ip_path == null) {
            if (other$ip_path != null) {
                return false;
            }
        } else if (!this$ip_path.equals(other$ip_path)) {
            return false;
        }
        final Object this$sysctl_path = this.getSysctl_path();
        final Object other$sysctl_path = other.getSysctl_path();
        if (this$sysctl_path == null) {
            if (other$sysctl_path != null) {
                return false;
            }
        } else if (!this$sysctl_path.equals(other$sysctl_path)) {
            return false;
        }
        final Object this$tc_path = this.getTc_path();
        final Object other$tc_path = other.getTc_path();
        if (this$tc_path == null) {
            if (other$tc_path != null) {
                return false;
            }
        } else if (!this$tc_path.equals(other$tc_path)) {
            return false;
        }
        final Object this$kb_user = this.getKb_user();
        final Object other$kb_user = other.getKb_user();
        if (this$kb_user == null) {
            if (other$kb_user != null) {
                return false;
            }
        } else if (!this$kb_user.equals(other$kb_user)) {
            return false;
        }
        final Object this$kb_database = this.getKb_database();
        final Object other$kb_database = other.getKb_database();
        if (this$kb_database == null) {
            if (other$kb_database != null) {
                return false;
            }
        } else if (!this$kb_database.equals(other$kb_database)) {
            return false;
        }
        final Object this$kb_data = this.getKb_data();
        final Object other$kb_data = other.getKb_data();
        if (this$kb_data == null) {
            if (other$kb_data != null) {
                return false;
            }
        } else if (!this$kb_data.equals(other$kb_data)) {
            return false;
        }
        final Object this$result_save_path = this.getResult_save_path();
        final Object other$result_save_path = other.getResult_save_path();
        if (this$result_save_path == null) {
            if (other$result_save_path != null) {
                return false;
            }
        } else if (!this$result_save_path.equals(other$result_save_path)) {
            return false;
        }
        final Object this$crond_month = this.getCrond_month();
        final Object other$crond_month = other.getCrond_month();
        if (this$crond_month == null) {
            if (other$crond_month != null) {
                return false;
            }
        } else if (!this$crond_month.equals(other$crond_month)) {
            return false;
        }
        final Object this$crond_day = this.getCrond_day();
        final Object other$crond_day = other.getCrond_day();
        if (this$crond_day == null) {
            if (other$crond_day != null) {
                return false;
            }
        } else if (!this$crond_day.equals(other$crond_day)) {
            return false;
        }
        final Object this$crond_dayofweek = this.getCrond_dayofweek();
        final Object other$crond_dayofweek = other.getCrond_dayofweek();
        if (this$crond_dayofweek == null) {
            if (other$crond_dayofweek != null) {
                return false;
            }
        } else if (!this$crond_dayofweek.equals(other$crond_dayofweek)) {
            return false;
        }
        final Object this$crond_hour = this.getCrond_hour();
        final Object other$crond_hour = other.getCrond_hour();
        if (this$crond_hour == null) {
            if (other$crond_hour != null) {
                return false;
            }
        } else if (!this$crond_hour.equals(other$crond_hour)) {
            return false;
        }
        final Object this$crond_minute = this.getCrond_minute();
        final Object other$crond_minute = other.getCrond_minute();
        if (this$crond_minute == null) {
            if (other$crond_minute != null) {
                return false;
            }
        } else if (!this$crond_minute.equals(other$crond_minute)) {
            return false;
        }
        final Object this$reco_ulimit_c = this.getReco_ulimit_c();
        final Object other$reco_ulimit_c = other.getReco_ulimit_c();
        if (this$reco_ulimit_c == null) {
            if (other$reco_ulimit_c != null) {
                return false;
            }
        } else if (!this$reco_ulimit_c.equals(other$reco_ulimit_c)) {
            return false;
        }
        final Object this$reco_kernel_sem = this.getReco_kernel_sem();
        final Object other$reco_kernel_sem = other.getReco_kernel_sem();
        if (this$reco_kernel_sem == null) {
            if (other$reco_kernel_sem != null) {
                return false;
            }
        } else if (!this$reco_kernel_sem.equals(other$reco_kernel_sem)) {
            return false;
        }
        final Object this$reco_fs_file_max = this.getReco_fs_file_max();
        final Object other$reco_fs_file_max = other.getReco_fs_file_max();
        if (this$reco_fs_file_max == null) {
            if (other$reco_fs_file_max != null) {
                return false;
            }
        } else if (!this$reco_fs_file_max.equals(other$reco_fs_file_max)) {
            return false;
        }
        final Object this$reco_fs_aio_max_nr = this.getReco_fs_aio_max_nr();
        final Object other$reco_fs_aio_max_nr = other.getReco_fs_aio_max_nr();
        if (this$reco_fs_aio_max_nr == null) {
            if (other$reco_fs_aio_max_nr != null) {
                return false;
            }
        } else if (!this$reco_fs_aio_max_nr.equals(other$reco_fs_aio_max_nr)) {
            return false;
        }
        final Object this$reco_net_core_rmem_default = this.getReco_net_core_rmem_default();
        final Object other$reco_net_core_rmem_default = other.getReco_net_core_rmem_default();
        if (this$reco_net_core_rmem_default == null) {
            if (other$reco_net_core_rmem_default != null) {
                return false;
            }
        } else if (!this$reco_net_core_rmem_default.equals(other$reco_net_core_rmem_default)) {
            return false;
        }
        final Object this$reco_net_core_rmem_max = this.getReco_net_core_rmem_max();
        final Object other$reco_net_core_rmem_max = other.getReco_net_core_rmem_max();
        if (this$reco_net_core_rmem_max == null) {
            if (other$reco_net_core_rmem_max != null) {
                return false;
            }
        } else if (!this$reco_net_core_rmem_max.equals(other$reco_net_core_rmem_max)) {
            return false;
        }
        final Object this$reco_net_core_wmem_default = this.getReco_net_core_wmem_default();
        final Object other$reco_net_core_wmem_default = other.getReco_net_core_wmem_default();
        if (this$reco_net_core_wmem_default == null) {
            if (other$reco_net_core_wmem_default != null) {
                return false;
            }
        } else if (!this$reco_net_core_wmem_default.equals(other$reco_net_core_wmem_default)) {
            return false;
        }
        final Object this$reco_net_core_wmem_max = this.getReco_net_core_wmem_max();
        final Object other$reco_net_core_wmem_max = other.getReco_net_core_wmem_max();
        if (this$reco_net_core_wmem_max == null) {
            if (other$reco_net_core_wmem_max != null) {
                return false;
            }
        } else if (!this$reco_net_core_wmem_max.equals(other$reco_net_core_wmem_max)) {
            return false;
        }
        final Object this$reco_net_ipv4_ip_local_port_range = this.getReco_net_ipv4_ip_local_port_range();
        final Object other$reco_net_ipv4_ip_local_port_range = other.getReco_net_ipv4_ip_local_port_range();
        if (this$reco_net_ipv4_ip_local_port_range == null) {
            if (other$reco_net_ipv4_ip_local_port_range != null) {
                return false;
            }
        } else if (!this$reco_net_ipv4_ip_local_port_range.equals(other$reco_net_ipv4_ip_local_port_range)) {
            return false;
        }
        final Object this$reco_net_ipv4_tcp_wmem = this.getReco_net_ipv4_tcp_wmem();
        final Object other$reco_net_ipv4_tcp_wmem = other.getReco_net_ipv4_tcp_wmem();
        if (this$reco_net_ipv4_tcp_wmem == null) {
            if (other$reco_net_ipv4_tcp_wmem != null) {
                return false;
            }
        } else if (!this$reco_net_ipv4_tcp_wmem.equals(other$reco_net_ipv4_tcp_wmem)) {
            return false;
        }
        final Object this$reco_net_ipv4_tcp_rmem = this.getReco_net_ipv4_tcp_rmem();
        final Object other$reco_net_ipv4_tcp_rmem = other.getReco_net_ipv4_tcp_rmem();
        if (this$reco_net_ipv4_tcp_rmem == null) {
            if (other$reco_net_ipv4_tcp_rmem != null) {
                return false;
            }
        } else if (!this$reco_net_ipv4_tcp_rmem.equals(other$reco_net_ipv4_tcp_rmem)) {
            return false;
        }
        final Object this$reco_vm_min_free_kbytes = this.getReco_vm_min_free_kbytes();
        final Object other$reco_vm_min_free_kbytes = other.getReco_vm_min_free_kbytes();
        if (this$reco_vm_min_free_kbytes == null) {
            if (other$reco_vm_min_free_kbytes != null) {
                return false;
            }
        } else if (!this$reco_vm_min_free_kbytes.equals(other$reco_vm_min_free_kbytes)) {
            return false;
        }
        final Object this$reco_vm_vfs_cache_pressure = this.getReco_vm_vfs_cache_pressure();
        final Object other$reco_vm_vfs_cache_pressure = other.getReco_vm_vfs_cache_pressure();
        if (this$reco_vm_vfs_cache_pressure == null) {
            if (other$reco_vm_vfs_cache_pressure != null) {
                return false;
            }
        } else if (!this$reco_vm_vfs_cache_pressure.equals(other$reco_vm_vfs_cache_pressure)) {
            return false;
        }
        final Object this$reco_vm_swappiness = this.getReco_vm_swappiness();
        final Object other$reco_vm_swappiness = other.getReco_vm_swappiness();
        if (this$reco_vm_swappiness == null) {
            if (other$reco_vm_swappiness != null) {
                return false;
            }
        } else if (!this$reco_vm_swappiness.equals(other$reco_vm_swappiness)) {
            return false;
        }
        final Object this$reco_net_ipv4_tcp_max_syn_backlog = this.getReco_net_ipv4_tcp_max_syn_backlog();
        final Object other$reco_net_ipv4_tcp_max_syn_backlog = other.getReco_net_ipv4_tcp_max_syn_backlog();
        if (this$reco_net_ipv4_tcp_max_syn_backlog == null) {
            if (other$reco_net_ipv4_tcp_max_syn_backlog != null) {
                return false;
            }
        } else if (!this$reco_net_ipv4_tcp_max_syn_backlog.equals(other$reco_net_ipv4_tcp_max_syn_backlog)) {
            return false;
        }
        final Object this$reco_net_core_somaxconn = this.getReco_net_core_somaxconn();
        final Object other$reco_net_core_somaxconn = other.getReco_net_core_somaxconn();
        if (this$reco_net_core_somaxconn == null) {
            if (other$reco_net_core_somaxconn != null) {
                return false;
            }
        } else if (!this$reco_net_core_somaxconn.equals(other$reco_net_core_somaxconn)) {
            return false;
        }
        final Object this$reco_cpu_usage = this.getReco_cpu_usage();
        final Object other$reco_cpu_usage = other.getReco_cpu_usage();
        if (this$reco_cpu_usage == null) {
            if (other$reco_cpu_usage != null) {
                return false;
            }
        } else if (!this$reco_cpu_usage.equals(other$reco_cpu_usage)) {
            return false;
        }
        final Object this$reco_mem_usage = this.getReco_mem_usage();
        final Object other$reco_mem_usage = other.getReco_mem_usage();
        if (this$reco_mem_usage == null) {
            if (other$reco_mem_usage != null) {
                return false;
            }
        } else if (!this$reco_mem_usage.equals(other$reco_mem_usage)) {
            return false;
        }
        final Object this$reco_mem_free_count = this.getReco_mem_free_count();
        final Object other$reco_mem_free_count = other.getReco_mem_free_count();
        if (this$reco_mem_free_count == null) {
            if (other$reco_mem_free_count != null) {
                return false;
            }
        } else if (!this$reco_mem_free_count.equals(other$reco_mem_free_count)) {
            return false;
        }
        final Object this$reco_disk_free_count = this.getReco_disk_free_count();
        final Object other$reco_disk_free_count = other.getReco_disk_free_count();
        if (this$reco_disk_free_count == null) {
            if (other$reco_disk_free_count != null) {
                return false;
            }
        } else if (!this$reco_disk_free_count.equals(other$reco_disk_free_count)) {
            return false;
        }
        // List.equals compares size and elements in order, so (a, b) and (b, a) differ, while an
        // Arrays.asList list and an ArrayList with the same items are equal.
        final Object this$disk_space_check = this.getDisk_space_check();
        final Object other$disk_space_check = other.getDisk_space_check();
        if (this$disk_space_check == null) {
            if (other$disk_space_check != null) {
                return false;
            }
        } else if (!this$disk_space_check.equals(other$disk_space_check)) {
            return false;
        }
        final Object this$read_write_check = this.getRead_write_check();
        final Object other$read_write_check = other.getRead_write_check();
        if (this$read_write_check == null) {
            if (other$read_write_check != null) {
                return false;
            }
        } else if (!this$read_write_check.equals(other$read_write_check)) {
            return false;
        }
        final Object this$reco_wal_level = this.getReco_wal_level();
        final Object other$reco_wal_level = other.getReco_wal_level();
        if (this$reco_wal_level == null) {
            if (other$reco_wal_level != null) {
                return false;
            }
        } else if (!this$reco_wal_level.equals(other$reco_wal_level)) {
            return false;
        }
        final Object this$reco_failover = this.getReco_failover();
        final Object other$reco_failover = other.getReco_failover();
        if (this$reco_failover == null) {
            if (other$reco_failover != null) {
                return false;
            }
        } else if (!this$reco_failover.equals(other$reco_failover)) {
            return false;
        }
        final Object this$reco_recovery = this.getReco_recovery();
        final Object other$reco_recovery = other.getReco_recovery();
        if (this$reco_recovery == null) {
            if (other$reco_recovery != null) {
                return false;
            }
        } else if (!this$reco_recovery.equals(other$reco_recovery)) {
            return false;
        }
        final Object this$reco_use_check_disk = this.getReco_use_check_disk();
        final Object other$reco_use_check_disk = other.getReco_use_check_disk();
        if (this$reco_use_check_disk == null) {
            if (other$reco_use_check_disk != null) {
                return false;
            }
        } else if (!this$reco_use_check_disk.equals(other$reco_use_check_disk)) {
            return false;
        }
        // With default values both sides hold two-item lists with equal entries, so two freshly
        // built profiles are equal even though their list objects are different.
        final Object this$cluster_file_in_home = this.getCluster_file_in_home();
        final Object other$cluster_file_in_home = other.getCluster_file_in_home();
        if (this$cluster_file_in_home == null) {
            if (other$cluster_file_in_home != null) {
                return false;
            }
        } else if (!this$cluster_file_in_home.equals(other$cluster_file_in_home)) {
            return false;
        }
        final Object this$single_file_in_home = this.getSingle_file_in_home();
        final Object other$single_file_in_home = other.getSingle_file_in_home();
        if (this$single_file_in_home == null) {
            if (other$single_file_in_home != null) {
                return false;
            }
        } else if (!this$single_file_in_home.equals(other$single_file_in_home)) {
            return false;
        }
        final Object this$cluster_file_in_data = this.getCluster_file_in_data();
        final Object other$cluster_file_in_data = other.getCluster_file_in_data();
        if (this$cluster_file_in_data == null) {
            if (other$cluster_file_in_data != null) {
                return false;
            }
        } else if (!this$cluster_file_in_data.equals(other$cluster_file_in_data)) {
            return false;
        }
        final Object this$single_file_in_data = this.getSingle_file_in_data();
        final Object other$single_file_in_data = other.getSingle_file_in_data();
        if (this$single_file_in_data == null) {
            if (other$single_file_in_data != null) {
                return false;
            }
        } else if (!this$single_file_in_data.equals(other$single_file_in_data)) {
            return false;
        }
        // Reached only when every field has matched.
        return true;
    }

    /**
     * Called on the other object by equals; returns true for this class and for any subclass that
     * does not override it. A subclass that adds fields and overrides this to require its own type
     * stops plain instances from matching it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ChkConfProfile;
    }

    /**
     * Folds every field that equals compares into one int, in the same order, as result = result ×
     * 59 + fieldHash, so equal profiles always get equal hashes. Java int arithmetic wraps on
     * overflow instead of failing. Because every field is mutable, changing a profile after using
     * it as a HashSet element or HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        // 59 multiplies the running result at each step; 43 below is the fixed contribution of a
        // null reference field.
        final int PRIME = 59;
        int result = 1;
        // With the defaults: 1 × 59 + 655360 = 655419.
        result = result * PRIME + this.getReco_ulimit_n();
        // Then 655419 × 59 + 655360 = 38669721 + 655360 = 39325081.
        result = result * PRIME + this.getReco_ulimit_u();
        // Then 39325081 × 59 = 2320179779, plus 50000000 gives 2370179779. That exceeds the int
        // maximum 2147483647 and wraps to 2370179779 − 4294967296 = −1924787517, so from here the
        // result may be negative.
        result = result * PRIME + this.getReco_ulimit_l();
        result = result * PRIME + this.getReco_checkpoint_timeout();
        result = result * PRIME + this.getReco_max_wal_size();
        result = result * PRIME + this.getReco_auto_cluster_recovery_level();
        result = result * PRIME + this.getReco_max_standby_streaming_delay();
        result = result * PRIME + this.getReco_log_min_duration_statement();
        result = result * PRIME + this.getReco_dead_tup_rate();
        result = result * PRIME + this.getReco_dead_tup_count();
        result = result * PRIME + this.getReco_standby_replay_delay_time();
        result = result * PRIME + this.getReco_time_interval_with_last_checkpoint();
        // Reference fields add 43 when null and their own hashCode otherwise; for a String that
        // depends only on its characters.
        final Object $ip_path = this.getIp_path();
        result = result * PRIME + (($ip_path == null) ? 43 : $ip_path.hashCode());
        final Object $sysctl_path = this.getSysctl_path();
        result = result * PRIME + (($sysctl_path == null) ? 43 : $sysctl_path.hashCode());
        final Object $tc_path = this.getTc_path();
        result = result * PRIME + (($tc_path == null) ? 43 : $tc_path.hashCode());
        final Object $kb_user = this.getKb_user();
        result = result * PRIME + (($kb_user == null) ? 43 : $kb_user.hashCode());
        final Object $kb_database = this.getKb_database();
        result = result * PRIME + (($kb_database == null) ? 43 : $kb_database.hashCode());
        final Object $kb_data = this.getKb_data();
        result = result * PRIME + (($kb_data == null) ? 43 : $kb_data.hashCode());
        final Object $result_save_path = this.getResult_save_path();
        result = result * PRIME + (($result_save_path == null) ? 43 : $result_save_path.hashCode());
        final Object $crond_month = this.getCrond_month();
        result = result * PRIME + (($crond_month == null) ? 43 : $crond_month.hashCode());
        final Object $crond_day = this.getCrond_day();
        result = result * PRIME + (($crond_day == null) ? 43 : $crond_day.hashCode());
        final Object $crond_dayofweek = this.getCrond_dayofweek();
        result = result * PRIME + (($crond_dayofweek == null) ? 43 : $crond_dayofweek.hashCode());
        final Object $crond_hour = this.getCrond_hour();
        result = result * PRIME + (($crond_hour == null) ? 43 : $crond_hour.hashCode());
        final Object $crond_minute = this.getCrond_minute();
        result = result * PRIME + (($crond_minute == null) ? 43 : $crond_minute.hashCode());
        final Object $reco_ulimit_c = this.getReco_ulimit_c();
        result = result * PRIME + (($reco_ulimit_c == null) ? 43 : $reco_ulimit_c.hashCode());
        final Object $reco_kernel_sem = this.getReco_kernel_sem();
        result = result * PRIME + (($reco_kernel_sem == null) ? 43 : $reco_kernel_sem.hashCode());
        final Object $reco_fs_file_max = this.getReco_fs_file_max();
        result = result * PRIME + (($reco_fs_file_max == null) ? 43 : $reco_fs_file_max.hashCode());
        final Object $reco_fs_aio_max_nr = this.getReco_fs_aio_max_nr();
        result = result * PRIME + (($reco_fs_aio_max_nr == null) ? 43 : $reco_fs_aio_max_nr.hashCode());
        final Object $reco_net_core_rmem_default = this.getReco_net_core_rmem_default();
        result = result * PRIME + (($reco_net_core_rmem_default == null) ? 43 : $reco_net_core_rmem_default.hashCode());
        final Object $reco_net_core_rmem_max = this.getReco_net_core_rmem_max();
        result = result * PRIME + (($reco_net_core_rmem_max == null) ? 43 : $reco_net_core_rmem_max.hashCode());
        final Object $reco_net_core_wmem_default = this.getReco_net_core_wmem_default();
        result = result * PRIME + (($reco_net_core_wmem_default == null) ? 43 : $reco_net_core_wmem_default.hashCode());
        final Object $reco_net_core_wmem_max = this.getReco_net_core_wmem_max();
        result = result * PRIME + (($reco_net_core_wmem_max == null) ? 43 : $reco_net_core_wmem_max.hashCode());
        final Object $reco_net_ipv4_ip_local_port_range = this.getReco_net_ipv4_ip_local_port_range();
        result = result * PRIME + (($reco_net_ipv4_ip_local_port_range == null) ? 43 : $reco_net_ipv4_ip_local_port_range.hashCode());
        final Object $reco_net_ipv4_tcp_wmem = this.getReco_net_ipv4_tcp_wmem();
        result = result * PRIME + (($reco_net_ipv4_tcp_wmem == null) ? 43 : $reco_net_ipv4_tcp_wmem.hashCode());
        final Object $reco_net_ipv4_tcp_rmem = this.getReco_net_ipv4_tcp_rmem();
        result = result * PRIME + (($reco_net_ipv4_tcp_rmem == null) ? 43 : $reco_net_ipv4_tcp_rmem.hashCode());
        final Object $reco_vm_min_free_kbytes = this.getReco_vm_min_free_kbytes();
        result = result * PRIME + (($reco_vm_min_free_kbytes == null) ? 43 : $reco_vm_min_free_kbytes.hashCode());
        final Object $reco_vm_vfs_cache_pressure = this.getReco_vm_vfs_cache_pressure();
        result = result * PRIME + (($reco_vm_vfs_cache_pressure == null) ? 43 : $reco_vm_vfs_cache_pressure.hashCode());
        final Object $reco_vm_swappiness = this.getReco_vm_swappiness();
        result = result * PRIME + (($reco_vm_swappiness == null) ? 43 : $reco_vm_swappiness.hashCode());
        final Object $reco_net_ipv4_tcp_max_syn_backlog = this.getReco_net_ipv4_tcp_max_syn_backlog();
        result = result * PRIME + (($reco_net_ipv4_tcp_max_syn_backlog == null) ? 43 : $reco_net_ipv4_tcp_max_syn_backlog.hashCode());
        final Object $reco_net_core_somaxconn = this.getReco_net_core_somaxconn();
        result = result * PRIME + (($reco_net_core_somaxconn == null) ? 43 : $reco_net_core_somaxconn.hashCode());
        final Object $reco_cpu_usage = this.getReco_cpu_usage();
        result = result * PRIME + (($reco_cpu_usage == null) ? 43 : $reco_cpu_usage.hashCode());
        final Object $reco_mem_usage = this.getReco_mem_usage();
        result = result * PRIME + (($reco_mem_usage == null) ? 43 : $reco_mem_usage.hashCode());
        final Object $reco_mem_free_count = this.getReco_mem_free_count();
        result = result * PRIME + (($reco_mem_free_count == null) ? 43 : $reco_mem_free_count.hashCode());
        final Object $reco_disk_free_count = this.getReco_disk_free_count();
        result = result * PRIME + (($reco_disk_free_count == null) ? 43 : $reco_disk_free_count.hashCode());
        // A List's hashCode depends on its elements in order, which matches the order-sensitive
        // List.equals used in equals.
        final Object $disk_space_check = this.getDisk_space_check();
        result = result * PRIME + (($disk_space_check == null) ? 43 : $disk_space_check.hashCode());
        final Object $read_write_check = this.getRead_write_check();
        result = result * PRIME + (($read_write_check == null) ? 43 : $read_write_check.hashCode());
        final Object $reco_wal_level = this.getReco_wal_level();
        result = result * PRIME + (($reco_wal_level == null) ? 43 : $reco_wal_level.hashCode());
        final Object $reco_failover = this.getReco_failover();
        result = result * PRIME + (($reco_failover == null) ? 43 : $reco_failover.hashCode());
        final Object $reco_recovery = this.getReco_recovery();
        result = result * PRIME + (($reco_recovery == null) ? 43 : $reco_recovery.hashCode());
        final Object $reco_use_check_disk = this.getReco_use_check_disk();
        result = result * PRIME + (($reco_use_check_disk == null) ? 43 : $reco_use_check_disk.hashCode());
        final Object $cluster_file_in_home = this.getCluster_file_in_home();
        result = result * PRIME + (($cluster_file_in_home == null) ? 43 : $cluster_file_in_home.hashCode());
        final Object $single_file_in_home = this.getSingle_file_in_home();
        result = result * PRIME + (($single_file_in_home == null) ? 43 : $single_file_in_home.hashCode());
        final Object $cluster_file_in_data = this.getCluster_file_in_data();
        result = result * PRIME + (($cluster_file_in_data == null) ? 43 : $cluster_file_in_data.hashCode());
        final Object $single_file_in_data = this.getSingle_file_in_data();
        result = result * PRIME + (($single_file_in_data == null) ? 43 : $single_file_in_data.hashCode());
        return result;
    }

    /**
     * Lists every field as name=value in declaration order inside ChkConfProfile( ... ). Unlike
     * toFile it adds no quotes and prints lists in their own toString form, such as
     * [.es/accept_hosts, .es/key_file]. It writes null for a null list where toFile writes empty
     * parentheses, so its output cannot stand in for the file text.
     */
    @Override
    public String toString() {
        // String concatenation turns each null into the text null and each int into decimal, so
        // this line does not throw on null fields.
        return "ChkConfProfile(ip_path=" + this.getIp_path() + ", sysctl_path=" + this.getSysctl_path() + ", tc_path=" + this.getTc_path() + ", kb_user=" + this.getKb_user() + ", kb_database=" + this.getKb_database() + ", kb_data=" + this.getKb_data() + ", result_save_path=" + this.getResult_save_path() + ", crond_month=" + this.getCrond_month() + ", crond_day=" + this.getCrond_day() + ", crond_dayofweek=" + this.getCrond_dayofweek() + ", crond_hour=" + this.getCrond_hour() + ", crond_minute=" + this.getCrond_minute() + ", reco_ulimit_n=" + this.getReco_ulimit_n() + ", reco_ulimit_u=" + this.getReco_ulimit_u() + ", reco_ulimit_l=" + this.getReco_ulimit_l() + ", reco_ulimit_c=" + this.getReco_ulimit_c() + ", reco_kernel_sem=" + this.getReco_kernel_sem() + ", reco_fs_file_max=" + this.getReco_fs_file_max() + ", reco_fs_aio_max_nr=" + this.getReco_fs_aio_max_nr() + ", reco_net_core_rmem_default=" + this.getReco_net_core_rmem_default() + ", reco_net_core_rmem_max=" + this.getReco_net_core_rmem_max() + ", reco_net_core_wmem_default=" + this.getReco_net_core_wmem_default() + ", reco_net_core_wmem_max=" + this.getReco_net_core_wmem_max() + ", reco_net_ipv4_ip_local_port_range=" + this.getReco_net_ipv4_ip_local_port_range() + ", reco_net_ipv4_tcp_wmem=" + this.getReco_net_ipv4_tcp_wmem() + ", reco_net_ipv4_tcp_rmem=" + this.getReco_net_ipv4_tcp_rmem() + ", reco_vm_min_free_kbytes=" + this.getReco_vm_min_free_kbytes() + ", reco_vm_vfs_cache_pressure=" + this.getReco_vm_vfs_cache_pressure() + ", reco_vm_swappiness=" + this.getReco_vm_swappiness() + ", reco_net_ipv4_tcp_max_syn_backlog=" + this.getReco_net_ipv4_tcp_max_syn_backlog() + ", reco_net_core_somaxconn=" + this.getReco_net_core_somaxconn() + ", reco_cpu_usage=" + this.getReco_cpu_usage() + ", reco_mem_usage=" + this.getReco_mem_usage() + ", reco_mem_free_count=" + this.getReco_mem_free_count() + ", reco_disk_free_count=" + this.getReco_disk_free_count() + ", disk_space_check=" + this.getDisk_space_check() + ", read_write_check=" + this.getRead_write_check() + ", reco_wal_level=" + this.getReco_wal_level() + ", reco_checkpoint_timeout=" + this.getReco_checkpoint_timeout() + ", reco_max_wal_size=" + this.getReco_max_wal_size() + ", reco_failover=" + this.getReco_failover() + ", reco_recovery=" + this.getReco_recovery() + ", reco_auto_cluster_recovery_level=" + this.getReco_auto_cluster_recovery_level() + ", reco_use_check_disk=" + this.getReco_use_check_disk() + ", reco_max_standby_streaming_delay=" + this.getReco_max_standby_streaming_delay() + ", cluster_file_in_home=" + this.getCluster_file_in_home() + ", single_file_in_home=" + this.getSingle_file_in_home() + ", cluster_file_in_data=" + this.getCluster_file_in_data() + ", single_file_in_data=" + this.getSingle_file_in_data() + ", reco_log_min_duration_statement=" + this.getReco_log_min_duration_statement() + ", reco_dead_tup_rate=" + this.getReco_dead_tup_rate() + ", reco_dead_tup_count=" + this.getReco_dead_tup_count() + ", reco_standby_replay_delay_time=" + this.getReco_standby_replay_delay_time() + ", reco_time_interval_with_last_checkpoint=" + this.getReco_time_interval_with_last_checkpoint() + ")";
    }
}
