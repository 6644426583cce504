/*
 * Serializable Lombok @Data holder of database environment settings: user, password, port, install
 * and data paths, and a mount path defaulting to /KingbaseESV8.
 */
package cn.com.mirozo.common.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 *  数据库环境变量
 */
@Data
public class DatabaseEnvVo implements Serializable {

    /**
     * Explicit ID keeps serialized instances readable across recompiles.
     */
    private static final long serialVersionUID = 3066254606553580406L;
    /**
     * kingbase用户
     */
    private String user;

    /**
     * 密码
     */
    private String passwd;

    /**
     * 端口
     */
    private int port;

    /**
     * 数据库安装路径
     */
    private String installPath;

    /**
     * 数据库数据存放路径
     */
    private String dataPath;
    /**
     * /KingbaseESV8 偏移量
     */
    private String mountPath = "/KingbaseESV8";
}
