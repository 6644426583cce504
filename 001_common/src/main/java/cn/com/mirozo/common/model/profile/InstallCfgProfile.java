/*
 * Holds the answers for an unattended installer, with defaults for most keys, and renders them as
 * KEY=value text through toFile. Lombok @Data generates the getters and setters that toFile reads,
 * so callers set the paths and passwords that have no default before rendering.
 */
package cn.com.mirozo.common.model.profile;

import cn.com.mirozo.common.constant.ApplicationConstant;
import lombok.Data;

@Data
public class InstallCfgProfile {
    private String chosenInstallSet = "Full";
    /**
     * Comma-separated with no spaces, and written verbatim as CHOSEN_FEATURE_LIST.
     */
    private String chosenFeatureList = "SERVER,MANAGER,DTS,DEPLOY,INTERFACE,KINGBASEHA";
    private String kbLicensePath;
    private String userInstallDir;
    private String userSelectedDataFolder;
    private String dbPort = "54321";
    private String dbUser = "system";
    /**
     * Neither password has a default, and toFile writes each as it stands without comparing the
     * two.
     */
    private String dbPass;
    private String dbPass2;
    private String encodingParam = "UTF8";
    private String databaseModeParam = "ORACLE";
    private String caseSensitiveParam = "YES";
    private String blockSizeParam = "8k";

    /**
     * Starts with the profile description line, then one newline-terminated KEY=value line per
     * field in declaration order; String.format prints an unset field as null, e.g.
     * KB_LICENSE_PATH=null.
     */
    public String toFile() {
        return String.format(
                "%s\n" +
                "CHOSEN_INSTALL_SET=%s\n" +
                "CHOSEN_FEATURE_LIST=%s\n" +
                "KB_LICENSE_PATH=%s\n" +
                "USER_INSTALL_DIR=%s\n" +
                "USER_SELECTED_DATA_FOLDER=%s\n" +
                "DB_PORT=%s\n" +
                "DB_USER=%s\n" +
                "DB_PASS=%s\n" +
                "DB_PASS2=%s\n" +
                "ENCODING_PARAM=%s\n" +
                "DATABASE_MODE_PARAM=%s\n" +
                "CASE_SENSITIVE_PARAM=%s\n" +
                "BLOCK_SIZE_PARAM=%s\n",
                ApplicationConstant.KBAGENT_PROFILE_DESCRIPTION,
                getChosenInstallSet(),
                getChosenFeatureList(),
                getKbLicensePath(),
                getUserInstallDir(),
                getUserSelectedDataFolder(),
                getDbPort(),
                getDbUser(),
                getDbPass(),
                getDbPass2(),
                getEncodingParam(),
                getDatabaseModeParam(),
                getCaseSensitiveParam(),
                getBlockSizeParam()
        );
    }
}
