package cn.com.mirozo.common.utils;

/**
 * 字符串工具
 *
 */
public class StringUtils {

    /**
     * 字符串不以结尾字符串结尾时追加结尾字符串
     *
     * @param str       字符串
     * @param endString 结尾字符串
     * @return 以结尾字符串结尾的字符串，空白字符串返回""
     */
    public static String addEndString(String str, String endString) {
        if (org.apache.commons.lang.StringUtils.isBlank(str)) {
            return "";
        }
        // For example ("/opt", "/") gives "/opt/", while "/opt/" is returned unchanged.
        return str.endsWith(endString) ? str : str + endString;
    }
}
