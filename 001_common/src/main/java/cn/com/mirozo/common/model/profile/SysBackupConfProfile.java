/*
 * Holds one set of backup settings as mutable fields with defaults and turns them into key=value
 * text via toFile, which writes a header taken from
 * ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION and then one line per field in a fixed order.
 * Callers fill the object through the setters and then read the rendered text; no call order is
 * enforced, so any field left unset keeps its initializer value. equals, hashCode and toString
 * cover the same 26 fields that toFile writes, so adding, removing or renaming a field means
 * updating all four methods together.
 */
package cn.com.mirozo.common.model.profile;

import cn.com.mirozo.common.constant.ApplicationConstant;

/**
 * A new instance starts with the initializer values; only _one_db_ip, _repo_ip, _single_data_dir
 * and _single_bin_dir have none and stay null until their setters run. With no explicit
 * constructor, the implicit no-argument one is the only way to create an instance.
 */
public class SysBackupConfProfile {

    /**
     * 目标数据库模式：single.
     */
    private String _target_db_style = "single";

    /**
     * 单机数据库IP.
     */
    private String _one_db_ip;

    /**
     * 备份仓库所在主机IP.
     */
    private String _repo_ip;

    /**
     * 备份stanza名称：kingbase.
     */
    private String _stanza_name = "kingbase";

    /**
     * 操作系统用户名：kingbase.
     */
    private String _os_user_name = "kingbase";

    /**
     * 备份仓库路径：/home/kingbase/kbbr_repo.
     */
    private String _repo_path = "/home/kingbase/kbbr_repo";

    /**
     * 保留的全量备份数：5.
     */
    private int _repo_retention_full_count = 5;

    /**
     * 全量备份周期，天：7.
     */
    private int _crond_full_days = 7;

    /**
     * 差异备份周期，天：0.
     */
    private int _crond_diff_days = 0;

    /**
     * 增量备份周期，天：1.
     */
    private int _crond_incr_days = 1;

    /**
     * 全量备份执行时刻，小时：2.
     */
    private int _crond_full_hour = 2;

    /**
     * 差异备份执行时刻，小时：3.
     */
    private int _crond_diff_hour = 3;

    /**
     * 增量备份执行时刻，小时：4.
     */
    private int _crond_incr_hour = 4;

    /**
     * 带宽限制：0.
     */
    private int _band_width = 0;

    /**
     * ip命令路径：/sbin/ip.
     */
    private String _os_ip_cmd = "/sbin/ip";

    /**
     * rm命令路径：/bin/rm.
     */
    private String _os_rm_cmd = "/bin/rm";

    /**
     * sed命令路径：/bin/sed.
     */
    private String _os_sed_cmd = "/bin/sed";

    /**
     * grep命令路径：/bin/grep.
     */
    private String _os_grep_cmd = "/bin/grep";

    /**
     * 单机模式数据目录.
     */
    private String _single_data_dir;

    /**
     * 单机模式二进制目录.
     */
    private String _single_bin_dir;

    /**
     * 单机模式数据库用户名：system.
     */
    private String _single_db_user = "system";

    /**
     * 单机模式数据库端口：54321.
     */
    private String _single_db_port = "54321";

    /**
     * 是否使用scmd：off.
     */
    private String _use_scmd = "off";

    /**
     * 是否快速启动：y.
     */
    private String _start_fast = "y";

    /**
     * 压缩类型：none.
     */
    private String _compress_type = "none";

    /**
     * 非归档空间：1024.
     */
    private short _non_archived_space = 1024;

    /**
     * 生成配置文件内容.
     * 
     * @return 字符串格式文件
     */
    public String toFile() {
        // The text block strips the shared indentation, so every line starts at column zero, and
        // because the closing delimiter sits on its own line the result ends with a newline after
        // _non_archived_space. The 27 %s markers pair with the 27 arguments in order (the header,
        // then 26 fields); dropping an argument throws MissingFormatArgumentException, while an
        // extra one is silently ignored. Each %s writes the argument's toString, and a null field
        // as the word null; with defaults one line reads _repo_retention_full_count=5. A value
        // containing a line break is written as is and spans several output lines.
        return String.format("""
                %s
                _target_db_style=%s
                _one_db_ip=%s
                _repo_ip=%s
                _stanza_name=%s
                _os_user_name=%s
                _repo_path=%s
                _repo_retention_full_count=%s
                _crond_full_days=%s
                _crond_diff_days=%s
                _crond_incr_days=%s
                _crond_full_hour=%s
                _crond_diff_hour=%s
                _crond_incr_hour=%s
                _band_width=%s
                _os_ip_cmd=%s
                _os_rm_cmd=%s
                _os_sed_cmd=%s
                _os_grep_cmd=%s
                _single_data_dir=%s
                _single_bin_dir=%s
                _single_db_user=%s
                _single_db_port=%s
                _use_scmd=%s
                _start_fast=%s
                _compress_type=%s
                _non_archived_space=%s
                """, ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION,
                get_target_db_style(), get_one_db_ip(), get_repo_ip(),
                get_stanza_name(), get_os_user_name(), get_repo_path(),
                get_repo_retention_full_count(), get_crond_full_days(),
                get_crond_diff_days(), get_crond_incr_days(), get_crond_full_hour(),
                get_crond_diff_hour(), get_crond_incr_hour(), get_band_width(),
                get_os_ip_cmd(), get_os_rm_cmd(), get_os_sed_cmd(), get_os_grep_cmd(),
                get_single_data_dir(), get_single_bin_dir(),
                get_single_db_user(), get_single_db_port(),
                get_use_scmd(), get_start_fast(), get_compress_type(), get_non_archived_space());
    }

    /**
     * toFile, equals, hashCode and toString all read through these getters rather than the fields,
     * so a subclass overriding a getter changes what all four of them see.
     */
    public String get_target_db_style() {
        return this._target_db_style;
    }

    /**
     * Null until set_one_db_ip is called; until then toFile writes _one_db_ip=null.
     */
    public String get_one_db_ip() {
        return this._one_db_ip;
    }

    /**
     * Likewise null by default; equals treats two null values as matching.
     */
    public String get_repo_ip() {
        return this._repo_ip;
    }

    public String get_stanza_name() {
        return this._stanza_name;
    }

    public String get_os_user_name() {
        return this._os_user_name;
    }

    public String get_repo_path() {
        return this._repo_path;
    }

    /**
     * Returned as a primitive int, so equals compares it with != and hashCode adds it directly.
     */
    public int get_repo_retention_full_count() {
        return this._repo_retention_full_count;
    }

    /**
     * Returned exactly as stored; no link between the day counts and the hour fields is checked
     * anywhere in this class.
     */
    public int get_crond_full_days() {
        return this._crond_full_days;
    }

    public int get_crond_diff_days() {
        return this._crond_diff_days;
    }

    public int get_crond_incr_days() {
        return this._crond_incr_days;
    }

    /**
     * Whatever hour was stored is returned unchanged; nothing keeps it within a day, so after
     * set_crond_full_hour(25) toFile writes _crond_full_hour=25.
     */
    public int get_crond_full_hour() {
        return this._crond_full_hour;
    }

    public int get_crond_diff_hour() {
        return this._crond_diff_hour;
    }

    public int get_crond_incr_hour() {
        return this._crond_incr_hour;
    }

    public int get_band_width() {
        return this._band_width;
    }

    public String get_os_ip_cmd() {
        return this._os_ip_cmd;
    }

    public String get_os_rm_cmd() {
        return this._os_rm_cmd;
    }

    public String get_os_sed_cmd() {
        return this._os_sed_cmd;
    }

    public String get_os_grep_cmd() {
        return this._os_grep_cmd;
    }

    /**
     * Null until set; hashCode then contributes 43 for this field instead of calling hashCode on a
     * string.
     */
    public String get_single_data_dir() {
        return this._single_data_dir;
    }

    public String get_single_bin_dir() {
        return this._single_bin_dir;
    }

    public String get_single_db_user() {
        return this._single_db_user;
    }

    /**
     * The port is kept as text, so "54321" and "054321" are different values for equals and
     * hashCode.
     */
    public String get_single_db_port() {
        return this._single_db_port;
    }

    public String get_use_scmd() {
        return this._use_scmd;
    }

    public String get_start_fast() {
        return this._start_fast;
    }

    public String get_compress_type() {
        return this._compress_type;
    }

    /**
     * The short is widened to int wherever it is compared, added to the hash or formatted.
     */
    public short get_non_archived_space() {
        return this._non_archived_space;
    }

    /**
     * Setters store the argument as given, including null or an empty string; nothing is trimmed
     * or checked before toFile writes it.
     */
    public void set_target_db_style(final String _target_db_style) {
        this._target_db_style = _target_db_style;
    }

    public void set_one_db_ip(final String _one_db_ip) {
        this._one_db_ip = _one_db_ip;
    }

    public void set_repo_ip(final String _repo_ip) {
        this._repo_ip = _repo_ip;
    }

    public void set_stanza_name(final String _stanza_name) {
        this._stanza_name = _stanza_name;
    }

    public void set_os_user_name(final String _os_user_name) {
        this._os_user_name = _os_user_name;
    }

    public void set_repo_path(final String _repo_path) {
        this._repo_path = _repo_path;
    }

    /**
     * Any int is accepted, zero and negatives included, and toFile later writes it verbatim.
     */
    public void set_repo_retention_full_count(final int _repo_retention_full_count) {
        this._repo_retention_full_count = _repo_retention_full_count;
    }

    public void set_crond_full_days(final int _crond_full_days) {
        this._crond_full_days = _crond_full_days;
    }

    public void set_crond_diff_days(final int _crond_diff_days) {
        this._crond_diff_days = _crond_diff_days;
    }

    public void set_crond_incr_days(final int _crond_incr_days) {
        this._crond_incr_days = _crond_incr_days;
    }

    public void set_crond_full_hour(final int _crond_full_hour) {
        this._crond_full_hour = _crond_full_hour;
    }

    public void set_crond_diff_hour(final int _crond_diff_hour) {
        this._crond_diff_hour = _crond_diff_hour;
    }

    public void set_crond_incr_hour(final int _crond_incr_hour) {
        this._crond_incr_hour = _crond_incr_hour;
    }

    public void set_band_width(final int _band_width) {
        this._band_width = _band_width;
    }

    public void set_os_ip_cmd(final String _os_ip_cmd) {
        this._os_ip_cmd = _os_ip_cmd;
    }

    public void set_os_rm_cmd(final String _os_rm_cmd) {
        this._os_rm_cmd = _os_rm_cmd;
    }

    public void set_os_sed_cmd(final String _os_sed_cmd) {
        this._os_sed_cmd = _os_sed_cmd;
    }

    public void set_os_grep_cmd(final String _os_grep_cmd) {
        this._os_grep_cmd = _os_grep_cmd;
    }

    public void set_single_data_dir(final String _single_data_dir) {
        this._single_data_dir = _single_data_dir;
    }

    public void set_single_bin_dir(final String _single_bin_dir) {
        this._single_bin_dir = _single_bin_dir;
    }

    public void set_single_db_user(final String _single_db_user) {
        this._single_db_user = _single_db_user;
    }

    /**
     * Takes the port as a String, so no numeric parsing or range check happens here.
     */
    public void set_single_db_port(final String _single_db_port) {
        this._single_db_port = _single_db_port;
    }

    public void set_use_scmd(final String _use_scmd) {
        this._use_scmd = _use_scmd;
    }

    public void set_start_fast(final String _start_fast) {
        this._start_fast = _start_fast;
    }

    public void set_compress_type(final String _compress_type) {
        this._compress_type = _compress_type;
    }

    /**
     * A caller holding an int must cast, e.g. set_non_archived_space((short) 2048); passing a
     * plain int such as 2048 does not compile against this short parameter, and casting a value
     * above 32767 wraps to a negative number.
     */
    public void set_non_archived_space(final short _non_archived_space) {
        this._non_archived_space = _non_archived_space;
    }

    /**
     * Checks run from cheapest to costliest: identity, type, the canEqual handshake, the nine
     * primitive fields, then the seventeen String fields; the first mismatch returns false.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is equal without reading any field.
        if (o == this) {
            return true;
        } else if (!(o instanceof SysBackupConfProfile)) {
            return false;
        }
        final SysBackupConfProfile other = (SysBackupConfProfile) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain instance, which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        // Primitive fields compare by value with !=.
        if (this.get_repo_retention_full_count() != other.get_repo_retention_full_count()) {
            return false;
        }
        if (this.get_crond_full_days() != other.get_crond_full_days()) {
            return false;
        }
        if (this.get_crond_diff_days() != other.get_crond_diff_days()) {
            return false;
        }
        if (this.get_crond_incr_days() != other.get_crond_incr_days()) {
            return false;
        }
        if (this.get_crond_full_hour() != other.get_crond_full_hour()) {
            return false;
        }
        if (this.get_crond_diff_hour() != other.get_crond_diff_hour()) {
            return false;
        }
        if (this.get_crond_incr_hour() != other.get_crond_incr_hour()) {
            return false;
        }
        if (this.get_band_width() != other.get_band_width()) {
            return false;
        }
        // Both shorts are promoted to int before the comparison, which keeps their numeric values.
        if (this.get_non_archived_space() != other.get_non_archived_space()) {
            return false;
        }
        final Object this_target_db_style = this.get_target_db_style();
        final Object other_target_db_style = other.get_target_db_style();
        // Null-safe compare: two nulls match, a null against a non-null fails, otherwise
        // String.equals decides case-sensitively, so "single" and "Single" differ.
        if (this_target_db_style == null
                ? other_target_db_style != null
                : !this_target_db_style.equals(other_target_db_style)) {
            return false;
        }
        final Object this_one_db_ip = this.get_one_db_ip();
        final Object other_one_db_ip = other.get_one_db_ip();
        // The same null-safe pattern repeats for each remaining String field.
        if (this_one_db_ip == null ? other_one_db_ip != null : !this_one_db_ip.equals(other_one_db_ip)) {
            return false;
        }
        final Object this_repo_ip = this.get_repo_ip();
        final Object other_repo_ip = other.get_repo_ip();
        if (this_repo_ip == null ? other_repo_ip != null : !this_repo_ip.equals(other_repo_ip)) {
            return false;
        }
        final Object this_stanza_name = this.get_stanza_name();
        final Object other_stanza_name = other.get_stanza_name();
        if (this_stanza_name == null
                ? other_stanza_name != null
                : !this_stanza_name.equals(other_stanza_name)) {
            return false;
        }
        final Object this_os_user_name = this.get_os_user_name();
        final Object other_os_user_name = other.get_os_user_name();
        if (this_os_user_name == null
                ? other_os_user_name != null
                : !this_os_user_name.equals(other_os_user_name)) {
            return false;
        }
        final Object this_repo_path = this.get_repo_path();
        final Object other_repo_path = other.get_repo_path();
        if (this_repo_path == null ? other_repo_path != null : !this_repo_path.equals(other_repo_path)) {
            return false;
        }
        final Object this_os_ip_cmd = this.get_os_ip_cmd();
        final Object other_os_ip_cmd = other.get_os_ip_cmd();
        if (this_os_ip_cmd == null
                ? other_os_ip_cmd != null
                : !this_os_ip_cmd.equals(other_os_ip_cmd)) {
            return false;
        }
        final Object this_os_rm_cmd = this.get_os_rm_cmd();
        final Object other_os_rm_cmd = other.get_os_rm_cmd();
        if (this_os_rm_cmd == null
                ? other_os_rm_cmd != null
                : !this_os_rm_cmd.equals(other_os_rm_cmd)) {
            return false;
        }
        final Object this_os_sed_cmd = this.get_os_sed_cmd();
        final Object other_os_sed_cmd = other.get_os_sed_cmd();
        if (this_os_sed_cmd == null
                ? other_os_sed_cmd != null
                : !this_os_sed_cmd.equals(other_os_sed_cmd)) {
            return false;
        }
        final Object this_os_grep_cmd = this.get_os_grep_cmd();
        final Object other_os_grep_cmd = other.get_os_grep_cmd();
        if (this_os_grep_cmd == null
                ? other_os_grep_cmd != null
                : !this_os_grep_cmd.equals(other_os_grep_cmd)) {
            return false;
        }
        final Object this_single_data_dir = this.get_single_data_dir();
        final Object other_single_data_dir = other.get_single_data_dir();
        if (this_single_data_dir == null
                ? other_single_data_dir != null
                : !this_single_data_dir.equals(other_single_data_dir)) {
            return false;
        }
        final Object this_single_bin_dir = this.get_single_bin_dir();
        final Object other_single_bin_dir = other.get_single_bin_dir();
        if (this_single_bin_dir == null
                ? other_single_bin_dir != null
                : !this_single_bin_dir.equals(other_single_bin_dir)) {
            return false;
        }
        final Object this_single_db_user = this.get_single_db_user();
        final Object other_single_db_user = other.get_single_db_user();
        if (this_single_db_user == null
                ? other_single_db_user != null
                : !this_single_db_user.equals(other_single_db_user)) {
            return false;
        }
        final Object this_single_db_port = this.get_single_db_port();
        final Object other_single_db_port = other.get_single_db_port();
        if (this_single_db_port == null
                ? other_single_db_port != null
                : !this_single_db_port.equals(other_single_db_port)) {
            return false;
        }
        final Object this_use_scmd = this.get_use_scmd();
        final Object other_use_scmd = other.get_use_scmd();
        if (this_use_scmd == null
                ? other_use_scmd != null
                : !this_use_scmd.equals(other_use_scmd)) {
            return false;
        }
        final Object this_start_fast = this.get_start_fast();
        final Object other_start_fast = other.get_start_fast();
        if (this_start_fast == null
                ? other_start_fast != null
                : !this_start_fast.equals(other_start_fast)) {
            return false;
        }
        final Object this_compress_type = this.get_compress_type();
        final Object other_compress_type = other.get_compress_type();
        if (this_compress_type == null
                ? other_compress_type != null
                : !this_compress_type.equals(other_compress_type)) {
            return false;
        }
        // Reached only after all 26 fields matched.
        return true;
    }

    /**
     * When a subclass overrides this to accept only its own type, the handshake in equals makes
     * comparisons between that subclass and this base class return false in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SysBackupConfProfile;
    }

    /**
     * Folds the same 26 fields that equals compares, so equal profiles always hash alike; each
     * step multiplies the running value by 59 and adds the next field's contribution.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With defaults: 1*59+5=64, then 64*59+7=3783, then 3783*59+0=223197 after
        // _crond_diff_days.
        result = result * PRIME + this.get_repo_retention_full_count();
        result = result * PRIME + this.get_crond_full_days();
        result = result * PRIME + this.get_crond_diff_days();
        result = result * PRIME + this.get_crond_incr_days();
        result = result * PRIME + this.get_crond_full_hour();
        result = result * PRIME + this.get_crond_diff_hour();
        result = result * PRIME + this.get_crond_incr_hour();
        result = result * PRIME + this.get_band_width();
        // The short widens to int, so the default 1024 adds exactly 1024.
        result = result * PRIME + this.get_non_archived_space();
        final Object $_target_db_style = this.get_target_db_style();
        // A null field adds 43 rather than throwing; a non-null one adds String.hashCode.
        result = result * PRIME + ($_target_db_style == null ? 43 : $_target_db_style.hashCode());
        final Object $_one_db_ip = this.get_one_db_ip();
        result = result * PRIME + ($_one_db_ip == null ? 43 : $_one_db_ip.hashCode());
        final Object $_repo_ip = this.get_repo_ip();
        result = result * PRIME + ($_repo_ip == null ? 43 : $_repo_ip.hashCode());
        final Object $_stanza_name = this.get_stanza_name();
        result = result * PRIME + ($_stanza_name == null ? 43 : $_stanza_name.hashCode());
        final Object $_os_user_name = this.get_os_user_name();
        result = result * PRIME + ($_os_user_name == null ? 43 : $_os_user_name.hashCode());
        final Object $_repo_path = this.get_repo_path();
        result = result * PRIME + ($_repo_path == null ? 43 : $_repo_path.hashCode());
        final Object $_os_ip_cmd = this.get_os_ip_cmd();
        result = result * PRIME + ($_os_ip_cmd == null ? 43 : $_os_ip_cmd.hashCode());
        final Object $_os_rm_cmd = this.get_os_rm_cmd();
        result = result * PRIME + ($_os_rm_cmd == null ? 43 : $_os_rm_cmd.hashCode());
        final Object $_os_sed_cmd = this.get_os_sed_cmd();
        result = result * PRIME + ($_os_sed_cmd == null ? 43 : $_os_sed_cmd.hashCode());
        final Object $_os_grep_cmd = this.get_os_grep_cmd();
        result = result * PRIME + ($_os_grep_cmd == null ? 43 : $_os_grep_cmd.hashCode());
        final Object $_single_data_dir = this.get_single_data_dir();
        result = result * PRIME + ($_single_data_dir == null ? 43 : $_single_data_dir.hashCode());
        final Object $_single_bin_dir = this.get_single_bin_dir();
        result = result * PRIME + ($_single_bin_dir == null ? 43 : $_single_bin_dir.hashCode());
        final Object $_single_db_user = this.get_single_db_user();
        result = result * PRIME + ($_single_db_user == null ? 43 : $_single_db_user.hashCode());
        final Object $_single_db_port = this.get_single_db_port();
        result = result * PRIME + ($_single_db_port == null ? 43 : $_single_db_port.hashCode());
        final Object $_use_scmd = this.get_use_scmd();
        result = result * PRIME + ($_use_scmd == null ? 43 : $_use_scmd.hashCode());
        final Object $_start_fast = this.get_start_fast();
        result = result * PRIME + ($_start_fast == null ? 43 : $_start_fast.hashCode());
        final Object $_compress_type = this.get_compress_type();
        result = result * PRIME + ($_compress_type == null ? 43 : $_compress_type.hashCode());
        // Intermediate products overflow and wrap silently as int arithmetic does; the value is
        // only a hash, not a count.
        return result;
    }

    /**
     * Lists every field in the same order as toFile but on one line, in parentheses and separated
     * by commas, without the header line; a null field prints as null.
     */
    @Override
    public String toString() {
        return "SysBackupConfProfile(_target_db_style=" + this.get_target_db_style() + ", _one_db_ip=" + this.get_one_db_ip()
                + ", _repo_ip=" + this.get_repo_ip() + ", _stanza_name=" + this.get_stanza_name() + ", _os_user_name="
                + this.get_os_user_name() + ", _repo_path=" + this.get_repo_path() + ", _repo_retention_full_count="
                + this.get_repo_retention_full_count() + ", _crond_full_days=" + this.get_crond_full_days()
                + ", _crond_diff_days=" + this.get_crond_diff_days() + ", _crond_incr_days=" + this.get_crond_incr_days()
                + ", _crond_full_hour=" + this.get_crond_full_hour() + ", _crond_diff_hour=" + this.get_crond_diff_hour()
                + ", _crond_incr_hour=" + this.get_crond_incr_hour() + ", _band_width=" + this.get_band_width()
                + ", _os_ip_cmd=" + this.get_os_ip_cmd() + ", _os_rm_cmd=" + this.get_os_rm_cmd()
                + ", _os_sed_cmd=" + this.get_os_sed_cmd() + ", _os_grep_cmd=" + this.get_os_grep_cmd()
                + ", _single_data_dir=" + this.get_single_data_dir() + ", _single_bin_dir=" + this.get_single_bin_dir()
                + ", _single_db_user=" + this.get_single_db_user() + ", _single_db_port=" + this.get_single_db_port()
                + ", _use_scmd=" + this.get_use_scmd() + ", _start_fast=" + this.get_start_fast()
                + ", _compress_type=" + this.get_compress_type() + ", _non_archived_space=" + this.get_non_archived_space() + ")";
    }

}
