/*
 * Checks the exact command strings that the SysCtl, SysRman, SysBackupSh and SysMonitorSh models
 * build from their setters. Any change in option order, quoting or path joining makes one of these
 * assertions fail.
 */
package cn.com.mirozo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.com.mirozo.common.model.command.SysBackupSh;
import cn.com.mirozo.common.model.command.SysCtl;
import cn.com.mirozo.common.model.command.SysMonitorSh;
import cn.com.mirozo.common.model.command.SysRman;
import org.junit.jupiter.api.Test;

/** The command lines that the agent runs on a database node. */
class CommandTest {

    @Test
    void sysCtl() {
        SysCtl ctl = new SysCtl();
        ctl.setExecPath("/opt/kes/bin");
        ctl.setSysCtlCommand(SysCtl.SysCtlCommand.STOP);
        ctl.setDataDir("/data");
        ctl.setFileName("/tmp/l.log");
        ctl.setShutdownMode(SysCtl.ShutdownMode.FAST);
        ctl.setWait(true);
        ctl.setTimeout(60);
        ctl.setSilent(true);
        ctl.setOptions("'-p 54321'");
        // Each setter adds one flag in a fixed order: -D dir, -l log, -m mode, -w, -t seconds, -s,
        // -o options; the options string is copied with its own quotes.
        assertEquals("/opt/kes/bin/sys_ctl stop -D /data -l /tmp/l.log -m fast -w -t 60 -s -o '-p 54321'", ctl.toCommand());
    }

    @Test
    void sysRman() {
        SysRman rman = new SysRman();
        rman.setExecPath("/opt/kes/bin/");
        rman.setSysRmanCommand(SysRman.SysRmanCommand.BACKUP);
        rman.setBackupType(SysRman.BackupType.FULL);
        rman.setStanza("king'base");
        // The exec path is single-quoted and, since it ends in a slash, gets no second slash; the
        // stanza's embedded quote becomes '\'' in the expected shell text.
        assertEquals("'/opt/kes/bin/'sys_rman backup --type=full --stanza='king'\\''base'", rman.toCommand());

        SysRman noPath = new SysRman();
        noPath.setSysRmanCommand(SysRman.SysRmanCommand.ARCHIVE_GET);
        // With no exec path the bare program name is used, and options that were never set add
        // nothing.
        assertEquals("sys_rman archive-get", noPath.toCommand());
    }

    @Test
    void scripts() {
        SysBackupSh backup = new SysBackupSh();
        backup.setExecPath("/opt/bin");
        backup.setSysBackupShCommand(SysBackupSh.SysBackupShCommand.init);
        // A path without a trailing slash gets one added; the next case shows that a trailing
        // slash is not doubled.
        assertEquals("/opt/bin/sys_backup.sh init", backup.toCommand());

        SysMonitorSh monitor = new SysMonitorSh();
        monitor.setExecPath("/opt/bin/");
        monitor.setSysMonitorShCommand(SysMonitorSh.SysMonitorShCommand.RESTART);
        assertEquals("/opt/bin/sys_monitor.sh restart", monitor.toCommand());
    }
}
