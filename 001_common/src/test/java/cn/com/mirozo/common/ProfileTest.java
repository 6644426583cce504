/*
 * Renders the profile models with toFile and checks single lines of the result, then checks the
 * recommended kernel and limit defaults and the time-stamped header. Lines are compared as whole
 * strings after splitting on newlines, so both the key names and the quoting style are fixed by
 * these tests.
 */
package cn.com.mirozo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.mirozo.common.constant.ApplicationConstant;
import cn.com.mirozo.common.model.profile.ChkConfProfile;
import cn.com.mirozo.common.model.profile.InstallCfgProfile;
import cn.com.mirozo.common.model.profile.InstallConfProfile;
import cn.com.mirozo.common.model.profile.LimitsConfProfile;
import cn.com.mirozo.common.model.profile.SysBackupConfProfile;
import cn.com.mirozo.common.model.profile.SysctlConfProfile;
import cn.com.mirozo.common.utils.SystemParameterUtils;
import cn.com.mirozo.common.utils.TimeUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The profile files the agent writes, and the recommended values it compares with. */
class ProfileTest {

    static List<String> lines(String file) {
        // Splits on \n only; a trailing carriage return would stay on each line and break the
        // contains checks.
        return Arrays.asList(file.split("\n"));
    }

    @Test
    void installProfiles() {
        InstallCfgProfile cfg = new InstallCfgProfile();
        cfg.setUserInstallDir("/opt/kes");
        List<String> cfgLines = lines(cfg.toFile());
        // The header constant is the first line, and unset fields keep their defaults, e.g.
        // DB_PORT=54321.
        assertEquals(ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION, cfgLines.get(0));
        assertTrue(cfgLines.contains("USER_INSTALL_DIR=/opt/kes"));
        assertTrue(cfgLines.contains("DB_PORT=54321"));

        InstallConfProfile conf = new InstallConfProfile();
        conf.setAllIp(Arrays.asList("10.0.0.1", "10.0.0.2"));
        conf.setWitnessIp("10.0.0.3");
        List<String> confLines = lines(conf.toFile());
        // Index 0 holds the header, so the section name comes second.
        assertEquals("[install]", confLines.get(1));
        // Lists render as space-separated bash arrays, scalars in double quotes, and an unset list
        // as ().
        assertTrue(confLines.contains("all_ip=(10.0.0.1 10.0.0.2)"));
        assertTrue(confLines.contains("witness_ip=\"10.0.0.3\""));
        assertTrue(confLines.contains("production_ip=()"));
        assertTrue(confLines.contains("db_port=\"54321\""));
    }

    @Test
    void checkAndBackupProfiles() {
        ChkConfProfile chk = new ChkConfProfile();
        chk.setDisk_space_check(Arrays.asList("/data", "/backup"));
        chk.setKb_data("/data/kes");
        List<String> chkLines = lines(chk.toFile());
        assertTrue(chkLines.contains("kb_data=\"/data/kes\""));
        assertTrue(chkLines.contains("disk_space_check=(/data /backup)"));
        assertTrue(chkLines.contains("read_write_check=()"));

        SysBackupConfProfile backup = new SysBackupConfProfile();
        backup.set_one_db_ip("10.0.0.5");
        List<String> backupLines = lines(backup.toFile());
        // Backup settings are written unquoted, with defaults such as single style and a full
        // retention count of 5.
        assertTrue(backupLines.contains("_target_db_style=single"));
        assertTrue(backupLines.contains("_one_db_ip=10.0.0.5"));
        assertTrue(backupLines.contains("_repo_retention_full_count=5"));
    }

    @Test
    void recommendedValues() {
        SysctlConfProfile sysctl = new SysctlConfProfile();
        // Defaults: kernel.sem as four strings and shmmax 536870912.
        assertEquals(Arrays.asList("250", "32000", "100", "128"), sysctl.getSem());
        assertEquals("536870912", sysctl.getShmmax());
        int nrOpen = Integer.parseInt(SystemParameterUtils.getNrOpen());
        // nofile follows the host's nr_open: 65536 when nr_open is larger, else nr_open - 1; e.g.
        // nr_open 1048576 gives 65536, nr_open 65536 gives 65535.
        assertEquals(nrOpen > 65536 ? "65536" : String.valueOf(nrOpen - 1), new LimitsConfProfile().getNofile());
    }

    @Test
    void profileHeaderCarriesTheTimeStamp() {
        long now = TimeUtils.currentTimeStamp();
        // currentTimeStamp counts seconds and must be within one second of the system clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - now) <= 1);
        // The header is "# add by Kbagent " followed by a seconds stamp; since the stamp is at
        // most now, the constant was fixed before this call.
        long stamp = Long.parseLong(ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION.substring("# add by Kbagent ".length()));
        assertTrue(stamp > 0 && stamp <= now);
    }
}
