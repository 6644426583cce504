/*
 * Collects sys_ctl options as fields and renders them in toCommand into one command-line string:
 * the execPath prefix via StringUtils.addEndString with "/", the sys_ctl name, the optional
 * subcommand, then each set flag. Each flag is tested on its own and appended in a fixed order
 * that does not depend on the order the fields were set.
 */
package cn.com.mirozo.common.model.command;

import cn.com.mirozo.common.utils.StringUtils;
import lombok.Data;

import java.io.Serializable;

/**
 * -D 指定DATADIR路径
 * -l 指定日志文件路径
 * -m SHUTDOWN-MODE可以是smart|fast|immediate其中的一个
 * smart：拒绝新的连接请求，等待其他连接中断后关闭。
 * fast：拒绝新的连接请求，并中断其他连接。
 * immediate:立即中断所有连接并关闭数据库。
 * -W 不等待操作完成
 * -w 等待操作完成
 * -t 在等待的过程中End the wait after SECS seconds.
 * -s 执行完成后只显示错误,不显示详细信息
 * -o 传递给kingbase命令参数，通常是配置参数。用-o前后的"'""'括住。例如："-o '-p 5432'"。系统已经指定option参数，则可用" "通过空格传递多个数据。
 * -p 执行Kingbase命令的路径名。
 * -c 允许core文件的大小。可以是Unlimited等。
 */
@Data
public class SysCtl implements Serializable {

    private static final long serialVersionUID = -7434016172189747313L;

    private String execPath;

    private SysCtlCommand sysCtlCommand;
    private String dataDir;
    private String fileName;

    private ShutdownMode shutdownMode;

    private boolean noWait;
    private boolean wait;

    private int timeout;
    private boolean silent;

    private String options;
    private boolean pass;
    private String coreFile;

    /**
     * The value, not the constant name, is what goes onto the command line, e.g. START becomes
     * "start".
     */
    public enum SysCtlCommand {
        START("start"),
        STOP("stop"),
        RESTART("restart"),
        RELOAD("reload"),
        STATUS("status"),
        PROMOTE("promote"),
        LOGROTATE("logrotate"),
        KILL("kill");

        private final String value;

        SysCtlCommand(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ShutdownMode {
        SMART("smart"),
        FAST("fast"),
        IMMEDIATE("immediate");

        private final String value;

        ShutdownMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Example: STOP, dataDir "/data", FAST and timeout 30 give the prefix followed by "sys_ctl
     * stop -D /data -m fast -t 30"; unset fields add nothing.
     */
    public String toCommand() {
        StringBuilder command = new StringBuilder(StringUtils.addEndString(this.getExecPath(), "/"));

        command.append("sys_ctl");

        if (this.getSysCtlCommand() != null) {
            command.append(" ").append(this.getSysCtlCommand().getValue());
        }

        // isNotBlank skips null, empty and whitespace-only strings, so such values emit no flag.
        if (org.apache.commons.lang.StringUtils.isNotBlank(this.getDataDir())) {
            command.append(" -D ").append(this.getDataDir());
        }

        if (org.apache.commons.lang.StringUtils.isNotBlank(this.getFileName())) {
            command.append(" -l ").append(this.getFileName());
        }

        if (this.getShutdownMode() != null) {
            command.append(" -m ").append(this.getShutdownMode().getValue());
        }

        if (this.isNoWait()) {
            command.append(" -W");
        }

        if (this.isWait()) {
            command.append(" -w");
        }

        // A timeout of zero or below emits no -t, so 0 serves as unset.
        if (this.getTimeout() > 0) {
            command.append(" -t ").append(this.getTimeout());
        }

        if (this.isSilent()) {
            command.append(" -s");
        }

        // Options are appended as given with no quoting added, so a value holding spaces must
        // carry its own quotes, e.g. "'-p 5432'".
        if (org.apache.commons.lang.StringUtils.isNotBlank(this.getOptions())) {
            command.append(" -o ").append(this.getOptions());
        }

        if (this.isPass()) {
            command.append(" -p");
        }
        if (org.apache.commons.lang.StringUtils.isNotBlank(this.getCoreFile())) {
            command.append(" -c ").append(this.getCoreFile());
        }

        return command.toString();
    }
}
