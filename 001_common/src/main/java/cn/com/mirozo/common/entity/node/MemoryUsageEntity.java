/*
 * Holds memory and swap amounts as nullable Long fields; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package cn.com.mirozo.common.entity.node;

import lombok.Data;

@Data
public class MemoryUsageEntity {
    private Long total;
    private Long used;
    private Long free;
    private Long shared;
    private Long cache;
    private Long avail;
    private Long swapTotal;
    private Long swapUsed;
    private Long swapFree;
}
