/*
 * Holds one row of index bloat figures, keyed by database, schema, table and index name; Lombok
 * @Data generates the getters, setters, equals, hashCode and toString.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

/***
 * Kingbase 全量索引膨胀数信息
 * */
@Data
public class KingbaseSysClassExpandIndexTotalEntity {
	
	private String dbName;
    
    private String schemaName;
    
    private String tableName;
    
    private String indexName;
    
    /**
     * Numeric fields are boxed Double, so a column left unset stays null rather than zero.
     */
    private Double tups;
    
    private Double pages;
    
    private Double otta;
    
    private Double tbloat;
    
    private Double wastedpages;
    
    private Double wastedbytes;
    
    private Double itups;
    
    private Double ipages;
    
    private Double iotta;
    
    private Double ibloat;
    
    private Double wastedipages;
    
    private Double wastedibytes;
    
    private Double totalwastedbytes;
    
}
