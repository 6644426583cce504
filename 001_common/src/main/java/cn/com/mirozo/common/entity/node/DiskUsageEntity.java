/*
 * Holds one disk device's read/write rates, wait times and utilisation as nullable Double fields;
 * Lombok @Data generates accessors, equals, hashCode and toString.
 */
package cn.com.mirozo.common.entity.node;

import lombok.Data;

@Data
public class DiskUsageEntity {
    private String device;
    private Double iopsRead;
    private Double iopsWrite;
    private Double diskRead;
    private Double diskWrite;
    private Double awaitRead;
    private Double awaitWrite;
    private Double util;
}
