package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseSysStatioSysTablesTotalEntity {
    /**
    * Name of the schema that this table is in
    */
    private String schemaname;
    /**
    * Name of the table
    */
    private String relname;
    /**
    * Number of disk blocks read from this table
    */
    private Long heapBlksRead;
    /**
    * Number of buffer hits in this table
    */
    private Long heapBlksHit;
    /**
    * Number of disk blocks read from all indexes on this table
    */
    private Long idxBlksRead;
    /**
    * Number of buffer hits in all indexes on this table
    */
    private Long idxBlksHit;
    /**
    * Number of disk blocks read from this table's TOAST table (if any)
    */
    private Long toastBlksRead;
    /**
    * Number of buffer hits in this table's TOAST table (if any)
    */
    private Long toastBlksHit;
    /**
    * Number of disk blocks read from this table's TOAST table index (if any)
    */
    private Long tidxBlksRead;
    /**
    * Number of buffer hits in this table's TOAST table index (if any)
    */
    private Long tidxBlksHit;
}
