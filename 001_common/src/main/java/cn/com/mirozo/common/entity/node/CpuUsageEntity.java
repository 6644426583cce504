/*
 * Holds CPU usage split into eight Double categories with Lombok-generated accessors.
 */
package cn.com.mirozo.common.entity.node;

import lombok.Data;

/**
 * Boxed Doubles stay null until set, so callers must check before unboxing.
 */
@Data
public class CpuUsageEntity {

    private Double user;        // 用户进程的CPU使用率
    private Double system;      // 系统进程的CPU使用率
    private Double nice;        // 调整过优先级的进程的CPU使用率
    private Double idle;        // 空闲的CPU使用率
    private Double iowait;      // 等待IO的CPU使用率
    private Double irq;         // 处理硬件中断的CPU使用率
    private Double softIrq;     // 处理软件中断的CPU使用率
    private Double steel;       // 虚拟化环境中运行其他虚拟CPU的使用率

}
