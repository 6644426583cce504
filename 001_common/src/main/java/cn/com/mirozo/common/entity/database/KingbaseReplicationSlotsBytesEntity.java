/*
 * Row holder for one replication slot, with its identity, state, owning process id, xmin values
 * and two delay figures.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseReplicationSlotsBytesEntity {
    private String slotName;
    private String plugin;
    private String slotType;
    private String database;
    private Boolean temporary;
    private Boolean active;
    private Integer activePid;
    private String xmin;
    private String catalogXmin;
    private Long restartDelay;
    private Long flushDelay;
}
