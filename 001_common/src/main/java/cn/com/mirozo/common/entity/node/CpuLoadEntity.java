/*
 * Holds three Double load values; each stays null until set.
 */
package cn.com.mirozo.common.entity.node;

import lombok.Data;

@Data
public class CpuLoadEntity {

    private Double load1;
    private Double load5;
    private Double load15;

}
