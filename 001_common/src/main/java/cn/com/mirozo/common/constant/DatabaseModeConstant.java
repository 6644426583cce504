/*
 * String identifiers for two database modes, oracle and pg.
 */
package cn.com.mirozo.common.constant;

public class DatabaseModeConstant {
    public static final String ORACLE = "oracle";
    public static final String PG = "pg";
}
