/*
 * Holds one row of table bloat figures keyed by database, schema, table and index name, with
 * Lombok @Data generating accessors, equals, hashCode and toString.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

/***
 * Kingbase 全量表膨胀信息
 * */
@Data
public class KingbaseSysClassExpandTableTotalEntity {
	
	private String dbName;
    
    private String schemaName;
    
    private String tableName;
    
    private String indexName;
    
    /**
     * Boxed Integer fields stay null when unset, and unlike the index entity these values are
     * whole numbers.
     */
    private Integer tups;
    
    private Integer pages;
    
    private Integer otta;
    
    private Integer tbloat;
    
    private Integer wastedpages;
    
    private Integer wastedbytes;
    
    private Integer itups;
    
    private Integer ipages;
    
    private Integer iotta;
    
    private Integer ibloat;
    
    private Integer wastedipages;
    
    private Integer wastedibytes;
    
    private Integer totalwastedbytes;
    
}
