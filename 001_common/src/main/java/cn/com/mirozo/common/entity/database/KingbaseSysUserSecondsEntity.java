/*
 * Pairs a user name with a Long validity value, using Lombok accessors.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseSysUserSecondsEntity {

    private String usename;     // 用户名
    private Long valid;         // 过期时间
}
