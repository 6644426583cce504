/*
 * Row holder for one relation's name, kind, page count and size.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseSysClassBytesEntity {
    private String relname;
    private String relkind;
    private Long relpages;
    private Long size;
}
