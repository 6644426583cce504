/*
 * Holds the settings of a cluster install, expand and shrink run and renders them as one text
 * profile. Lombok's @Data generates the accessors, so callers fill the fields through setters and
 * then call toFile. toFile reads every field through its getter and writes three sections,
 * [install], [expand] and [shrink], after a header taken from ApplicationConstant. The field
 * defaults are what appears in the output for anything a caller leaves unset.
 */
package cn.com.mirozo.common.model.profile;

import cn.com.mirozo.common.constant.ApplicationConstant;
import cn.com.mirozo.common.utils.ListUtils;
import lombok.Data;

import java.util.List;

@Data
public class InstallConfProfile {
    /**
     * Printed without quotes, so on_bmj=0 by default. The numeric Byte fields deployBySshd,
     * useScmd and syncInSameLocation are printed the same way.
     */
    private byte onBmj = 0;
    /**
     * The list fields have no default and stay null until set. toFile writes a null list as empty
     * parentheses, for example all_ip=().
     */
    private List<String> allIp;
    private List<String> productionIp;
    private List<String> localDisasterRecoveryIp;
    private List<String> remoteDisasterRecoveryIp;
    /**
     * String fields are printed inside double quotes, so the empty default gives witness_ip="".
     */
    private String witnessIp = "";
    private String installDir = "/home/kingbase/cluster/install";
    private String zipPackage = "";
    private List<String> licenseFile;
    private String dbUser = "system";
    private String dbPassword = "12345678ab";
    private String dbPort = "54321";
    private String dbMode = "oracle";
    private String dbAuth = "scram-sha-256";
    private String dbCaseSensitive = "yes";
    private String dbChecksums = "yes";
    private String trustedServers = "";
    private String runningUnderFailureTrustedServers = "on";
    private String dataDirectory = "";
    private String waldir = "";
    private String virtualIp = "";
    private List<String> netDevice;
    private List<String> netDeviceIp;
    private String ipaddrPath = "/sbin";
    private String arpingPath = "";
    private String pingPath = "/bin";
    private String superUser = "root";
    private String executeUser = "kingbase";
    /**
     * A Byte, not a String, so it is written unquoted (deploy_by_sshd=1). Its counterpart
     * expandDeployBySshd is the String "1" and is written quoted (deploy_by_sshd="1").
     */
    private Byte deployBySshd = 1;
    private Byte useScmd = 1;
    private String reconnectAttempts = "10";
    private String reconnectInterval = "6";
    private String recovery = "standby";
    private String sshPort = "22";
    private String scmdPort = "8890";
    private String autoClusterRecoveryLevel = "1";
    private String useCheckDisk = "off";
    private String synchronous = "";
    /**
     * Its default of 0 prints as sync_in_same_location=0.
     */
    private Byte syncInSameLocation = 0;
    private String failoverNeedServerAlive = "off";
    //[expand] section
    private Byte expandExpandType;
    private String expandPrimaryIp = "";
    private String expandExpandIp = "";
    /**
     * An Integer with no default, so it follows the same null rule inside the quoted node_id
     * value.
     */
    private Integer expandNodeId;
    private String expandInstallDir = "";
    private String expandZipPackage = "";
    private List<String> expandNetDevice;
    private List<String> expandNetDeviceIp;
    /**
     * A single String, yet toFile puts it inside parentheses like the list fields. Unlike those
     * fields, it is not null-checked.
     */
    private String expandLicenseFile;
    private String expandDeployBySshd = "1";
    private String expandSshPort = "22";
    private String expandScmdPort = "8890";
    //[shrink] section
    private Byte shrinkShrinkType;
    private String shrinkPrimaryIp = "";
    private String shrinkShrinkIp = "";
    private Integer shrinkNodeId;
    private String shrinkInstallDir = "";
    private String shrinkSshPort = "22";
    private String shrinkScmdPort = "8890";

    /**
     * Builds the whole profile in one String.format call. The arguments must stay in the same
     * order as the placeholders in the template, and adding a key means adding both at matching
     * positions.
     */
    public String toFile() {
        // The first placeholder is the header constant, followed by the install, expand and shrink
        // keys in that order. List fields go through ListUtils.printList with a single-space
        // separator when non-null and become an empty string when null. All other values are
        // passed as they are. The template ends without a trailing newline after scmd_port.
        return String.format("%s\n" +
                        "[install]\n" +
                        "on_bmj=%s\n" +
                        "all_ip=(%s)\n" +
                        "witness_ip=\"%s\"\n" +
                        "production_ip=(%s)\n" +
                        "local_disaster_recovery_ip=(%s)\n" +
                        "remote_disaster_recovery_ip=(%s)\n" +
                        "install_dir=\"%s\"\n" +
                        "zip_package=\"%s\"\n" +
                        "license_file=(%s)\n" +
                        "db_user=\"%s\"\n" +
                        "db_password=\"%s\"\n" +
                        "db_port=\"%s\"\n" +
                        "db_mode=\"%s\"\n" +
                        "db_auth=\"%s\"\n" +
                        "db_case_sensitive=\"%s\"\n" +
                        "db_checksums=\"%s\"\n" +
                        "trusted_servers=\"%s\"\n" +
                        "running_under_failure_trusted_servers=\"%s\"\n" +
                        "data_directory=\"%s\"\n" +
                        "waldir=\"%s\"\n" +
                        "virtual_ip=\"%s\"\n" +
                        "net_device=(%s)\n" +
                        "net_device_ip=(%s)\n" +
                        "ipaddr_path=\"%s\"\n" +
                        "arping_path=\"%s\"\n" +
                        "ping_path=\"%s\"\n" +
                        "super_user=\"%s\"\n" +
                        "execute_user=\"%s\"\n" +
                        "deploy_by_sshd=%s\n" +
                        "use_scmd=%s\n" +
                        "reconnect_attempts=\"%s\"\n" +
                        "reconnect_interval=\"%s\"\n" +
                        "recovery=\"%s\"\n" +
                        "ssh_port=\"%s\"\n" +
                        "scmd_port=\"%s\"\n" +
                        "auto_cluster_recovery_level=\"%s\"\n" +
                        "use_check_disk=\"%s\"\n" +
                        "synchronous=\"%s\"\n" +
                        "sync_in_same_location=%s\n" +
                        "failover_need_server_alive=\"%s\"\n" +
                        "[expand]\n" +
                        "expand_type=\"%s\"\n" +
                        "primary_ip=\"%s\"\n" +
                        "expand_ip=\"%s\"\n" +
                        "node_id=\"%s\"\n" +
                        "install_dir=\"%s\"\n" +
                        "zip_package=\"%s\"\n" +
                        "net_device=(%s)\n" +
                        "net_device_ip=(%s)\n" +
                        "license_file=(%s)\n" +
                        "deploy_by_sshd=\"%s\"\n" +
                        "ssh_port=\"%s\"\n" +
                        "scmd_port=\"%s\"\n" +
                        "[shrink]\n" +
                        "shrink_type=\"%s\"\n" +
                        "primary_ip=\"%s\"\n" +
                        "shrink_ip=\"%s\"\n" +
                        "node_id=\"%s\"\n" +
                        "install_dir=\"%s\"\n" +
                        "ssh_port=\"%s\"\n" +
                        "scmd_port=\"%s\"",
                ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION,
                this.getOnBmj(),
                this.getAllIp() != null ? ListUtils.printList(this.getAllIp(), " ") : "",
                this.getWitnessIp(),
                this.getProductionIp() != null ? ListUtils.printList(this.getProductionIp(), " ") : "",
                this.getLocalDisasterRecoveryIp() != null ? ListUtils.printList(this.getLocalDisasterRecoveryIp(), " ") : "",
                this.getRemoteDisasterRecoveryIp() != null ? ListUtils.printList(this.getRemoteDisasterRecoveryIp(), " ") : "",
                this.getInstallDir(),
                this.getZipPackage(),
                this.getLicenseFile() != null ? ListUtils.printList(this.getLicenseFile(), " ") : "",
                this.getDbUser(),
                this.getDbPassword(),
                this.getDbPort(),
                this.getDbMode(),
                this.getDbAuth(),
                this.getDbCaseSensitive(),
                this.getDbChecksums(),
                this.getTrustedServers(),
                this.getRunningUnderFailureTrustedServers(),
                this.getDataDirectory(),
                this.getWaldir(),
                this.getVirtualIp(),
                this.getNetDevice() != null ? ListUtils.printList(this.getNetDevice(), " ") : "",
                this.getNetDeviceIp() != null ? ListUtils.printList(this.getNetDeviceIp(), " ") : "",
                this.getIpaddrPath(),
                this.getArpingPath(),
                this.getPingPath(),
                this.getSuperUser(),
                this.getExecuteUser(),
                this.getDeployBySshd(),
                this.getUseScmd(),
                this.getReconnectAttempts(),
                this.getReconnectInterval(),
                this.getRecovery(),
                this.getSshPort(),
                this.getScmdPort(),
                this.getAutoClusterRecoveryLevel(),
                this.getUseCheckDisk(),
                this.getSynchronous(),
                this.getSyncInSameLocation(),
                this.getFailoverNeedServerAlive(),
                this.getExpandExpandType(),
                this.getExpandPrimaryIp(),
                this.getExpandExpandIp(),
                this.getExpandNodeId(),
                this.getExpandInstallDir(),
                this.getExpandZipPackage(),
                this.getExpandNetDevice() != null ? ListUtils.printList(this.getExpandNetDevice(), " ") : "",
                this.getExpandNetDeviceIp() != null ? ListUtils.printList(this.getExpandNetDeviceIp(), " ") : "",
                this.getExpandLicenseFile(),
                this.getExpandDeployBySshd(),
                this.getExpandSshPort(),
                this.getExpandScmdPort(),
                this.getShrinkShrinkType(),
                this.getShrinkPrimaryIp(),
                this.getShrinkShrinkIp(),
                this.getShrinkNodeId(),
                this.getShrinkInstallDir(),
                this.getShrinkSshPort(),
                this.getShrinkScmdPort());
    }

}
