/*
 * Holds the options for one sys_rman run and renders them as a single shell command line. Callers
 * fill fields through the Lombok-generated setters, then call toCommand, which appends the
 * subcommand and each set option in a fixed order. The nested enums supply the fixed token each
 * choice writes. Free-text values pass through shellQuote, while enum tokens are appended as they
 * are.
 */
package cn.com.mirozo.common.model.command;

import cn.com.mirozo.common.utils.StringUtils;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysRman implements Serializable {
    private static final long serialVersionUID = 4602548707194712141L;

    private String execPath;
    private SysRmanCommand sysRmanCommand;
    private boolean archiveCopy;
    private BackupType backupType;
    private String cmd;
    private String cmdSsh;
    private String compressLevel;
    private boolean restoreLinkAll;
    private String restoreTablespaceMap;
    private String restoreTablespaceMapAll;
    private String restoreTarget;
    private RestoreTargetAction restoreTargetAction;
    private RestoreType restoreType;
    private String infoOutput;
    private String config;
    private String stanza;


    /**
     * Starts with the exec directory and the word sys_rman, then adds flags in the order below. A
     * null enum, a false flag or a blank string adds nothing, so only the options that were set
     * appear.
     */
    public String toCommand() {
        String execDir = StringUtils.addEndString(getExecPath(), "/");
        // A non-blank exec path is quoted as a whole with its trailing slash, so a path containing
        // spaces stays one shell word.
        StringBuilder command = new StringBuilder(
                org.apache.commons.lang.StringUtils.isNotBlank(getExecPath()) ? shellQuote(execDir) : execDir);
        command.append("sys_rman");
        if (getSysRmanCommand() != null) {
            command.append(" ").append(getSysRmanCommand().getValue());
        }

        if (isArchiveCopy()) {
            command.append(" --archive-copy");
        }

        if (getBackupType() != null) {
            command.append(" --type=").append(getBackupType().getValue());
        }

        if (isRestoreLinkAll()) {
            command.append(" --link-all");
        }

        // isNotBlank skips null, empty and whitespace-only values, so no empty flag such as
        // --tablespace-map='' is produced.
        if (org.apache.commons.lang.StringUtils.isNotBlank(getRestoreTablespaceMap())) {
            command.append(" --tablespace-map=").append(shellQuote(getRestoreTablespaceMap()));
        }

        if (org.apache.commons.lang.StringUtils.isNotBlank(getRestoreTablespaceMapAll())) {
            command.append(" --tablespace-map-all=").append(shellQuote(getRestoreTablespaceMapAll()));
        }

        if (org.apache.commons.lang.StringUtils.isNotBlank(getRestoreTarget())) {
            command.append(" --target=").append(shellQuote(getRestoreTarget()));
        }

        if (getRestoreTargetAction() != null) {
            command.append(" --target-action=").append(getRestoreTargetAction().getValue());
        }

        // This also writes --type. If both backupType and restoreType are set, two --type flags
        // appear, with the backup one first.
        if (getRestoreType() != null) {
            command.append(" --type=").append(getRestoreType().getValue());
        }

        // Only a null check is made here, so an empty string still yields --output=''.
        if (getInfoOutput() != null) {
            command.append(" --output=").append(shellQuote(getInfoOutput()));
        }

        if (org.apache.commons.lang.StringUtils.isNotBlank(getConfig())) {
            command.append(" --config=").append(shellQuote(getConfig()));
        }

        if (org.apache.commons.lang.StringUtils.isNotBlank(getStanza())) {
            command.append(" --stanza=").append(shellQuote(getStanza()));
        }

        return command.toString();
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into close, escaped quote,
     * reopen. For example, a'b becomes 'a'\''b', which the shell reads back as a'b.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Builds a command with only the archive-get subcommand set and prints it to standard output.
     */
    public static void main(String[] args) {
        SysRman sysRman = new SysRman();
        sysRman.setSysRmanCommand(SysRmanCommand.ARCHIVE_GET);
        System.out.println(sysRman.toCommand());
    }


    /**
     * Each constant carries the exact subcommand token that toCommand appends after the program
     * name.
     */
    public enum SysRmanCommand {
        ARCHIVE_GET("archive-get"),
        ARCHIVE_PUSH("archive-push"),
        BACKUP("backup"),
        CHECK("check"),
        EXPIRE("expire"),
        INFO("info"),
        REPO_GET("repo-get"),
        REPO_LS("repo-ls"),
        RESTORE("restore"),
        STANZA_CREATE("stanza-create"),
        STANZA_DELETE("stanza-delete"),
        STANZA_UPGRADE("stanza-upgrade"),
        START("start"),
        STOP("stop");
        private final String value;

        SysRmanCommand(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Token written after --type= for backups.
     */
    public enum BackupType {
        FULL("full"),
        DIFF("diff"),
        INCR("incr"),
        PAGE("page");
        private final String value;

        BackupType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Token written after --type= for restores.
     */
    public enum RestoreType {
        DEFAULT("default"),
        IMMEDIATE("immediate"),
        LSN("lsn"),
        NAME("name"),
        XID("xid"),
        TIME("time"),
        PRESERVE("preserve"),
        STANDBY("standby"),
        NONE("none");
        private final String value;

        RestoreType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Token written after --target-action=.
     */
    public enum RestoreTargetAction {
        PAUSE("pause"),
        PROMOTE("promote"),
        SHUTDOWN("shutdown");
        private final String value;

        RestoreTargetAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
