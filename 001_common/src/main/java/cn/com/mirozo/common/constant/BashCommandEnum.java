/*
 * String values used by shell commands. OS_USER_ROOT carries the root account name.
 */
package cn.com.mirozo.common.constant;

public enum BashCommandEnum {
    OS_USER_ROOT( "root"),
    ;

    private final String value;

    BashCommandEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
