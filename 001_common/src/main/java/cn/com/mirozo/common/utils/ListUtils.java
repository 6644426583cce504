package cn.com.mirozo.common.utils;

import java.util.List;

/**
 * 列表工具
 *
 */
public class ListUtils {

    /**
     * 以分隔符连接列表元素
     *
     * @param list      列表
     * @param separator 分隔符
     * @return 连接后的字符串
     */
    public static String printList(List<String> list, String separator) {
        // An empty list gives "", and a null element is written as "null".
        return String.join(separator, list);
    }
}
