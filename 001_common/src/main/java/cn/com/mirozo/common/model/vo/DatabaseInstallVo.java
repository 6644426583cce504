package cn.com.mirozo.common.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 安装数据库VO实体
 */
@Data
public class DatabaseInstallVo implements Serializable {
    /**
     * Fixed version keeps serialized forms compatible when fields are added. Deserialization does
     * not run this class's field initializers, so a field absent from the stream is null rather
     * than its default, such as dbPort "54321" or dbUser "system". Unlike the other VOs, dbPort is
     * a String here, so converting it to an int port takes an explicit parse.
     */
    private static final long serialVersionUID = 4497560405984127960L;

    /**
     * 执行的用户
     */
    private String user;

    /**
     * 包的目录
     */
    private String packagePath;

    /**
     * /KingbaseESV8 偏移量
     */
    private String mountPath = "/KingbaseESV8";

    //---------------------------install.info配置信息--------------------------------//

    /**
     *  安装的安装集名称
     */
    private String chosenInstallSet = "Full";

    /**
     * 安装的功能特性子集
     */
    private String chosenFeatureList = "SERVER,MANAGER,DTS,DEPLOY,INTERFACE,KINGBASEHA";

    /**
     * 授权文件路径
     */
    private String kbLicensePath;

    /**
     * 用户自定义的安装路径
     */
    private String userInstallDir;

    /**
     * 用户选择的数据库数据文件位置
     */
    private String userSelectedDataFolder;

    /**
     * database port
     */
    private String dbPort = "54321";

    /**
     * DB user
     */
    private String dbUser = "system";

    /**
     * DB password
     */
    private String dbPass;

    /**
     * re-entry DB password
     */
    private String dbPass2;

    /**
     * Database Encoding
     */
    private String encodingParam = "UTF8";

    /**
     * Database Mode
     */
    private String databaseModeParam = "ORACLE";

    /**
     * Database Character Case Sensitivity
     */
    private String caseSensitiveParam = "YES";

    /**
     * Database Block Size
     */
    private String blockSizeParam = "8k";

}
