/*
 * Holds per-table disk-block read and cache-hit counters for heap, index, TOAST and TOAST-index
 * storage, keyed by schema and table name.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; boxed Long fields stay null until
 * set.
 */
@Data
public class KingbaseSysStatioUserTablesTotalEntity {

    private String schemaname;          // 模式名
    private String relname;             // 表名
    private Long heapBlksRead;          // 从该表读取的磁盘块数量
    private Long heapBlksHit;           // 对该表的缓存命中数量
    private Long idxBlksRead;           // 从该表的所有索引读取的磁盘块数量
    private Long idxBlksHit;            // 该表所有索引的缓存命中数量
    private Long toastBlksRead;         // 从该表的TOAST表（如果有）读取的磁盘块数量
    private Long toastBlksHit;          // 该表的TOAST表（如果有）的缓存命中数量
    private Long tidxBlksRead;          // 从该表的TOAST表索引（如果有）读取的磁盘块数量
    private Long tidxBlksHit;           // 该表的TOAST表索引（如果有）的缓存命中数量

}
