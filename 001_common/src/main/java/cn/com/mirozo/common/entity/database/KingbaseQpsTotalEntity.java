/*
 * Row holder for one total queries-per-second figure.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseQpsTotalEntity {
    private Integer qps;
}
