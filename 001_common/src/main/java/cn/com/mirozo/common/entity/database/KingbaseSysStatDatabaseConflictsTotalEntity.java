/*
 * Carries one database's name with its query-conflict counts by cause; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseSysStatDatabaseConflictsTotalEntity {
    private String datname;
    //由于删除表空间引起的查询冲突的数量
    private Long conflTablespace;
    //由于锁超时引起的查询冲突的数量
    private Long conflLock;
    //由于旧快照引起的数量
    private Long conflSnapshot;
    //由于被固定缓冲区被解除引起的数量
    private Long conflBufferpin;
    //因为死锁引起的数量
    private Long conflDeadlock;
}
