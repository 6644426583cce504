/*
 * Holds integer task counts; nothing here enforces that the parts sum to total.
 */
package cn.com.mirozo.common.entity.node;

import lombok.Data;

@Data
public class CpuTaskEntity {

    private Integer total;
    private Integer running;
    private Integer sleeping;
    private Integer stopped;
    private Integer zombie;
}
