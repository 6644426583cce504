/*
 * Keys for System.getProperty, mixed with the values some of them are compared against.
 */
package cn.com.mirozo.common.constant;

/**
 * @ClassName SystemPropertyConstant
 * @Description 系统属性常量
 */
public class SystemPropertyConstant {
    // 获取Java版本
    public static final String JAVA_VERSION = "java.version";
    /**
     * Key for the directory of the running Java installation.
     */
    public static final String JAVA_HOME = "java.home";

    // 获取操作系统的名称
    public static final String OS_NAME = "os.name";
    /**
     * This and the next are expected os.name values, not keys.
     */
    public static final String OS_WIN7 = "Windows 7";
    public static final String OS_LINUX = "Linux";

    // 获取操作系统的构架
    public static final String OS_ARCH = "os.arch";
    /**
     * Value that os.arch reports on 64-bit x86 JVMs.
     */
    public static final String OS_AMD64 = "amd64";

    // 获取操作系统的版本
    public static final String OS_VERSION = "os.version";

    // 获取用户的账户名称
    public static final String USER_NAME = "user.name";

    // 获取用户的主目录
    public static final String USER_HOME = "user.home";

    // 获取用户的当前工作目录
    public static final String USER_DIR = "user.dir";

}
