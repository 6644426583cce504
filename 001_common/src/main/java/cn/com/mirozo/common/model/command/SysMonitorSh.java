/*
 * Builds the sys_monitor.sh command line: execPath passed through StringUtils.addEndString with
 * "/", the script name, and an optional start, stop or restart subcommand.
 */
package cn.com.mirozo.common.model.command;

import cn.com.mirozo.common.utils.StringUtils;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysMonitorSh implements Serializable {

    private static final long serialVersionUID = 1251525938276647141L;

    private String execPath;

    private SysMonitorShCommand sysMonitorShCommand;

    public enum SysMonitorShCommand {
        START("start"),
        STOP("stop"),
        RESTART("restart");

        private final String value;

        SysMonitorShCommand(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String toCommand() {
        StringBuilder command = new StringBuilder(StringUtils.addEndString(this.getExecPath(), "/"));

        command.append("sys_monitor.sh");

        // The enum's lowercase value is used, so RESTART appends " restart"; a null command leaves
        // only the path and script name.
        if (this.getSysMonitorShCommand() != null) {
            command.append(" ").append(this.getSysMonitorShCommand().getValue());
        }

        return command.toString();
    }
}
