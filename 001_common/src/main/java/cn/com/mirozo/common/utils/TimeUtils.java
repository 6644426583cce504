/*
 * Gives the current Unix time in whole seconds, with the milliseconds dropped by integer division.
 */
package cn.com.mirozo.common.utils;

/**
 * 时间工具
 *
 */
public class TimeUtils {

    /**
     * 当前时间戳（秒）
     */
    public static long currentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
