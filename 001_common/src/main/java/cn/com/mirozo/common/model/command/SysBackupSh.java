/*
 * Builds the sys_backup.sh command line from execPath (passed through StringUtils.addEndString
 * with "/"), the script name and an optional subcommand.
 */
package cn.com.mirozo.common.model.command;

import cn.com.mirozo.common.utils.StringUtils;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysBackupSh implements Serializable {

    private static final long serialVersionUID = 7937065625169560555L;

    private String execPath;

    private SysBackupShCommand sysBackupShCommand;

    public enum SysBackupShCommand {
        init
    }

    public String toCommand() {
        StringBuilder command = new StringBuilder(StringUtils.addEndString(this.getExecPath(), "/"));

        command.append("sys_backup.sh");

        // The enum's constant name is appended, so init adds " init"; null leaves the bare script
        // name.
        if (this.getSysBackupShCommand() != null) {
            command.append(" ").append(this.getSysBackupShCommand());
        }

        return command.toString();
    }
}
