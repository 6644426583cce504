package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseSysStatioUserIndexesTotalEntity {
    /**
    * Name of the schema that this index is in
    */
    private String schemaname;
    /**
     * Name of the table
     */
    private String relname;
    /**
     * Name of the index
     */
    private String indexrelname;
    /**
    * Number of disk blocks read from this index
    */
    private Long idxBlksRead;
    /**
    * Number of buffer hits in this index
    */
    private Long idxBlksHit;
}
