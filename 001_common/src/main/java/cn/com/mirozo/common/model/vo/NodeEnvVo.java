/*
 * Serializable Lombok @Data snapshot of a node's hardware and OS; CPU cores, memory, disk and swap
 * are numeric and read as zero until set, the rest is text.
 */
package cn.com.mirozo.common.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 节点信息
 */
@Data
public class NodeEnvVo implements Serializable {
    /**
     * Explicit ID keeps serialized instances readable across recompiles.
     */
    private static final long serialVersionUID = -5298531278471111515L;

    /**
     * CPU架构
     */
    private String cpuArchitecture;

    /**
     * CPU型号
     */
    private String cpuType;

    /**
     * CPU核数
     */
    private int cpuCore;

    /**
     * 内存
     */
    private long memory;

    /**
     * 磁盘空间
     */
    private long diskSpace;

    /**
     * 多路径
     */
    private String multiPath;

    /**
     * Swap空间
     */
    private long swap;

    /**
     * 操作系统版本
     */
    private String osVersion;

    /**
     * 网络配置带宽
     */
    private String networkBandwidth;
}
