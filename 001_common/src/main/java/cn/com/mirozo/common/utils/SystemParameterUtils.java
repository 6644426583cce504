/*
 * Reads Linux kernel tuning values by running cat on files under /proc/sys through
 * BashUtils.execCommand and returning the first output line as an unparsed string. The getters are
 * independent and share no state. None of them checks the exit status, so each relies on the
 * command printing at least one line.
 */
package cn.com.mirozo.common.utils;

/**
 * 系统参数获取
 *
 */
public class SystemParameterUtils {

    public static String getSem() {
        String command = "cat /proc/sys/kernel/sem";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        // kernel.sem holds four numbers on one line (SEMMSL, SEMMNS, SEMOPM, SEMMNI). They come
        // back together with their whitespace, and the caller must split them.
        return execResult.getResult().get(0);
    }

    public static String getShmall() {
        String command = "cat /proc/sys/kernel/shmall";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        // shmall is counted in pages, while shmmax below is in bytes.
        return execResult.getResult().get(0);
    }

    public static String getShmmax() {
        String command = "cat /proc/sys/kernel/shmmax";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }

    public static String getShmmni() {
        String command = "cat /proc/sys/kernel/shmmni";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }

    public static String getFileMax() {
        // file-max is the system-wide limit on open file handles, whereas nr_open below caps a
        // single process.
        String command = "cat /proc/sys/fs/file-max";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }

    public static String getAioMaxNr() {
        String command = "cat /proc/sys/fs/aio-max-nr";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }

    public static String getIpLocalPortRange() {
        String command = "cat /proc/sys/net/ipv4/ip_local_port_range";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        // Two numbers, the lowest and highest local port, come back in one string that the caller
        // must split.
        return execResult.getResult().get(0);
    }

    public static String getRmemDefault() {
        String command = "cat /proc/sys/net/core/rmem_default";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        // The four socket buffer values (rmem and wmem, default and max) are in bytes.
        return execResult.getResult().get(0);
    }

    public static String getRmemMax() {
        String command = "cat /proc/sys/net/core/rmem_max";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }

    public static String getWmemDefault() {
        String command = "cat /proc/sys/net/core/wmem_default";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }

    public static String getWmemMax() {
        String command = "cat /proc/sys/net/core/wmem_max";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }

    public static String getNrOpen() {
        String command = "cat /proc/sys/fs/nr_open";
        BashUtils.ExecResult execResult = BashUtils.execCommand(command);
        return execResult.getResult().get(0);
    }
}
