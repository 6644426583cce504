package cn.com.mirozo.common.model.profile;

import cn.com.mirozo.common.utils.SystemParameterUtils;
import lombok.Getter;
import lombok.ToString;

/**
 * Only getters are generated, so core, nproc and nofile cannot change once the object is built.
 */
@Getter
@ToString
public class LimitsConfProfile {
    /***
     * 最大核心（core file）大小
     * 用于控制进程在崩溃时生成的核心转储文件的最大大小。
     * 默认值为 unlimited，表示无限制核心转储文件大小。通常将其设置为 unlimited。
     */
    private final String core = "unlimited";

    /***
     * 最大数据段大小
     * 控制进程的数据段（data segment）大小。它限制了进程在内存中可以分配的最大数据段大小。超过此限制的内存分配请求将被拒绝。
     */
    private String data;

    /***
     * 最大文件大小
     * 控制进程可以创建或写入的最大文件大小。超过此限制的文件写入将被拒绝。
     */
    private String fsize;

    /***
     * 最大锁定内存大小
     * 控制进程可以锁定在物理内存中的最大大小。超过此限制的锁定内存请求将被拒绝。
     */
    private String memlock;

    /***
     * 最大打开文件数
     * 控制进程可以打开的最大文件数。
     * 超过此限制的文件打开请求将被拒绝。通常情况下，系统默认的最大打开文件数已经足够，
     * 但在某些情况下，你可能需要调整这个值来满足特定的需求。
     */
    private final String nofile;

    /***
     * 最大常驻集大小（Resident Set Size）
     * 控制进程的常驻集大小。它限制了进程在物理内存中占用的最大页面数。
     * 超过此限制的内存页面将被交换到磁盘。
     */
    private String rss;

    /***
     * 最大堆栈大小
     * 控制进程的堆栈大小。它限制了进程的堆栈可以增长的最大大小。
     * 超过此限制的堆栈增长请求将被拒绝。
     */
    private String stack;

    /***
     * 最大CPU时间
     * 控制进程可以占用的最大 CPU 时间。它限制了进程可以使用的最大 CPU 时间量。
     * 超过此限制的 CPU 使用将被终止。
     */
    private String cpu;

    /***
     * 用户最大进程数
     * 控制系统中用户可以创建的最大进程数。它限制了每个用户可以同时运行的最大进程数量。
     * 超过此限制的进程创建请求将被拒绝。
     */
    private final String nproc = "65536";

    /***
     * 最大地址空间大小
     * 控制进程的地址空间大小。它限制了进程可以使用的最大虚拟地址空间。
     * 这通常用于限制进程的内存使用量。
     */
    private String as;

    /***
     * 最大并发登录数
     * 控制用户可以同时登录的最大数量。它限制了每个用户可以同时保持的活动会话数量。
     * 超过此限制的登录请求将被拒绝。
     */
    private String maxlogins;

    /***
     * 最大系统并发登录数
     * 控制系统中所有用户能够同时登录的最大数量。
     * 一旦达到此限制，其他用户在尝试登录时将被拒绝，直到当前登录的用户减少到限制以下。
     */
    private String maxsyslogins;

    /***
     * 最大优先级
     * 控制进程可以设置的最大优先级。它限制了进程的优先级范围。
     * 超过此限制的优先级设置将被拒绝。
     */
    private String priority;

    /***
     * 最大锁文件数
     * 控制进程可以创建的锁文件的最大数量。
     */
    private String locks;

    /***
     * 最大挂起信号数
     * 控制进程可以挂起的最大信号数量。
     */
    private String sigpending;

    /***
     * 最大消息队列（message queue）大小
     * 控制用户可以使用的最大消息队列大小。
     * 超过此限制的消息队列将被拒绝创建。适用于使用消息队列进行进程间通信的场景。
     */
    private String msgqueue;

    /***
     * 最大进程优先级（nice value）
     * 控制进程的最大优先级（nice value）。适用于调整进程的 CPU 调度优先级。
     */
    private String nice;

    /***
     * 最大实时调度优先级
     * 控制进程可以设置的最大实时调度优先级。
     */
    private String rtprio;

    /**
     * The nofile field is final and is set only here, from the system nr_open value. If that value
     * is not numeric, Integer.parseInt throws NumberFormatException and no object is built.
     */
    public LimitsConfProfile() {
        // 不超过 65536，否则取系统 nr_open 减一
        final int nrOpen = Integer.parseInt(SystemParameterUtils.getNrOpen());
        // The check is strictly greater, so nr_open of exactly 65536 gives 65535. For example,
        // 1048576 gives 65536 and 1024 gives 1023.
        if (nrOpen > 65536) {
            this.nofile = "65536";
        } else {
            this.nofile = String.valueOf(nrOpen - 1);
        }
    }

}
