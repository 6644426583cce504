/*
 * Serializable Lombok @Data holder for a database start or stop request, carrying user, port,
 * install path and data path.
 */
package cn.com.mirozo.common.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 操作数据库VO实体
 */
@Data
public class DatabaseControlVo implements Serializable {

    /**
     * Explicit ID keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = -2742039674826461389L;

    /**
     * 操作 :启动/停止
     */
    private String action;

    /**
     * 管理用户
     */
    private String user;

    /**
     * 端口
     */
    private int port;

    /**
     * 安装路径
     */
    private String installPath;

    /**
     * 数据存放路径
     */
    private String dataPath;
}
