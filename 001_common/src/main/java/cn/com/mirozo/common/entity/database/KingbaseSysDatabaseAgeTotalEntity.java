/*
 * Pairs a database name with its Long dbXid; Lombok generates accessors.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

/***
 * Kingbase 库年限事务id
 * */
@Data
public class KingbaseSysDatabaseAgeTotalEntity {
	
	private String datname;
	
	private Long dbXid;

}
