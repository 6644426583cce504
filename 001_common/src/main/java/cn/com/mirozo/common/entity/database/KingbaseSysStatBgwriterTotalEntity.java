package cn.com.mirozo.common.entity.database;

import java.sql.Timestamp;

import lombok.Data;

@Data
public class KingbaseSysStatBgwriterTotalEntity {

    //checkpoint 超时时间到而执行 checkpoint 的数量
    private Long checkpointsTimed;
    //由于 WAL 日志大小达到上限或由管理员手动触发而执行 checkpoint 的数量
    private String checkpointsReq;
    // 用于 checkpoint 处理的在文件上耗费的时间
    private Long checkpointWriteTime;
    // 用于 checkpoint 同步缓存文件的时间
    private Long checkpointSyncTime;
    // 在 checkpoint 时写的缓存个数
    private String buffersCheckpoint;
    // bgwriter 为了避免在 checkpoint 去写而写的缓存个数
    private Long buffersClean;
    // 因为 bgwriter 一轮中写到它的清理扫描上限而停止次数
    private Long maxwrittenClean;
    // 由后端直接写的缓存个数
    private Long buffersBackend;
    // 后端不得不执行自己的 fsync 调用的时次数
    private Long buffersBackendFsync;
    // 分配的缓存个数
    private Long buffersAlloc;
    // 最后一次 bgwriter 复位统计量的时间
    private Timestamp statsReset;
}
