package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseSysStatioSysSequencesTotalEntity {
    /**
    * Name of the schema that this sequence is in
    */
    private String schemaname;
    /**
     * Name of the Sequence
     */
    private String relname;
    /**
    * the total disk blocks read from this schema sequence
    */
    private Long blksRead;
    /**
    * the total buffer hits in this schema sequence
    */
    private Long blksHit;
}
