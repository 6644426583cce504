/*
 * Wraps Linux administration steps (checking and managing accounts, directories, file edits,
 * copies and backups, ownership, RPM packages and mounts) as static methods. Most of them format
 * one command line, run it through BashUtils.execCommand and turn the reported exit status into a
 * boolean, logging success or failure. Variants that take a user hand it to execCommand's user
 * overload, and the others run the command with no user. checkRootUser reads command output
 * instead of the exit status, while getHostAddress, checkPort and checkFile use Java networking
 * and file APIs directly. Arguments are placed into the command text unquoted unless the format
 * string adds quotes, and the pipelines in passwd and checkRpm need a shell to run.
 */
package cn.com.mirozo.common.utils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统操作
 *
 */
public class SystemOperationUtils {
    private static final Logger log = LoggerFactory.getLogger(SystemOperationUtils.class);

    /**
     * 查询操作系统用户是否存在
     *
     * @param name 用户
     * @return 存在返回true
     */
    public static boolean checkUser(String name) {
        // id exits non-zero for an unknown account, so only the exit status decides and the output
        // is ignored. The check covers any operating system account, even though the log text
        // speaks of a database user.
        if (BashUtils.execCommand(String.format("id %s", name)).isExitStatus()) {
            log.info("数据库用户已存在 {}", name);
            return true;
        }
        log.info("数据库用户不存在 {}", name);
        return false;
    }

    /**
     * 检查当前用户是否为root
     *
     * @return 是root返回true
     */
    public static boolean checkRootUser() {
        boolean exitState = false;
        String command = "id -u";
        BashUtils.ExecResult result = BashUtils.execCommand(command);
        // id -u prints the numeric user id, and root is uid 0. Only the first output line is
        // compared, and the exit status is not consulted.
        if (result.getResult().get(0).equals("0")) {
            exitState = true;
        }
        return exitState;
    }

    /**
     * 获取主机地址
     *
     * @return 本机非回环IPv4地址，失败返回空字符串
     */
    public static String getHostAddress() {
        try {
            String address = "";
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        address = inetAddress.getHostAddress();
                    }
                }
            }
            if (org.apache.commons.lang.StringUtils.isNotBlank(address)) {
                return address;
            }
            // Used only when no interface gave a candidate. It returns whatever the local host
            // name resolves to.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException | SocketException e) {
            // A failed lookup returns the empty string instead of throwing, so callers must test
            // for it.
            log.error("获取本机地址失败");
            return "";
        }
    }

    /**
     * 检测端口占用
     *
     * @param port 端口
     * @return 端口已被占用返回true
     */
    public static boolean checkPort(int port) {
        try (Socket socket = new Socket(SystemOperationUtils.getHostAddress(), port)) {
            log.info("{} 端口已有服务占用", port);
            return true;
        } catch (IOException e) {
            log.info("{} 端口未检测到服务占用", port);
            return false;
        }
    }


    /**
     * 检查文件夹文件存不存在
     *
     * @param path 文件/文件夹路径
     * @return 存在true
     */
    public static boolean checkFile(String path) {
        // File.exists is true for both files and directories.
        if (new File(path).exists()) {
            log.info("已找到文件/文件夹 {}", path);
            return true;
        } else {
            log.warn("未找到文件/文件夹 {}", path);
            return false;
        }
    }

    /**
     * 创建文件夹
     *
     * @param path 文件/文件夹路径
     * @return 创建成功返回true
     */
    public static boolean mkdir(String path) {
        // mkdir -p also creates missing parents and succeeds when the directory already exists, so
        // true does not mean it was newly created.
        return BashUtils.execCommand(String.format("mkdir -p %s", path)).isExitStatus();
    }

    /**
     * 创建文件夹
     *
     * @param path 文件/文件夹路径
     * @param user 操作用户
     * @return 创建成功返回true
     */
    public static boolean mkdir(String path, String user) {
        if (BashUtils.execCommand(String.format("mkdir -p %s", path), user).isExitStatus()) {
            log.info("已创建文件夹 {}", path);
            return true;
        } else {
            log.error("创建文件夹 {} 失败", path);
            return false;
        }
    }

    /**
     * 删除文件夹
     *
     * @param path 文件/文件夹路径
     * @return 删除成功返回true
     */
    public static boolean rmdir(String path) {
        // rm -rf succeeds even when the path does not exist, so true only means nothing is left
        // there.
        if (BashUtils.execCommand(String.format("rm -rf %s", path)).isExitStatus()) {
            log.info("删除文件夹 {} 成功", path);
            return true;
        } else {
            log.error("删除文件夹 {} 失败", path);
            return false;
        }
    }

    /**
     * 创建系统用户
     *
     * @param name 用户
     * @return 创建成功返回true
     */
    public static boolean useradd(String name) {
        // -m also creates the home directory, and useradd fails if the account already exists.
        if (BashUtils.execCommand(String.format("useradd -m %s", name)).isExitStatus()) {
            log.info("创建操作系统用户 {} 成功", name);
            return true;
        } else {
            log.error("创建操作系统用户 {} 失败", name);
            return false;
        }
    }

    /**
     * 删除系统用户
     *
     * @param name 用户
     * @return 删除成功返回true
     */
    public static boolean userdel(String name) {
        // -r also removes the home directory and mail spool, and -f forces removal.
        if (BashUtils.execCommand(String.format("userdel -rf %s", name)).isExitStatus()) {
            log.info("删除操作系统用户 {} 成功", name);
            return true;
        } else {
            log.error("删除操作系统用户 {} 失败", name);
            return false;
        }
    }

    /**
     * 设置系统用户密码
     *
     * @param name   用户
     * @param passwd 密码
     * @return 设置成功返回true
     */
    public static boolean passwd(String name, String passwd) {
        // passwd --stdin reads the new password from the echo piped into it, which only works when
        // the text is run by a shell.
        if (BashUtils.execCommand(String.format("echo \"%s\" | passwd --stdin \"%s\"", passwd, name), 1).isExitStatus()) {
            log.info("操作系统用户 {} 设置密码成功", name);
            return true;
        } else {
            log.error("操作系统用户 {} 设置密码失败", name);
            return false;
        }
    }

    /**
     * 关键字全局替换操作
     *
     * @param line     关键字
     * @param sedLine  替换语句
     * @param file     文件
     * @param user     操作用户
     * @return 替换成功返回true
     */
    public static boolean sedAll(String line, String sedLine, String file, String user) {
        // line and sedLine sit between the slashes of s///g, so sed reads them as a regular
        // expression and a replacement, and a '/' in either must be escaped. For example, line
        // 'a.b' with sedLine 'x' also turns 'acb' into 'x'.
        return BashUtils.execCommand(String.format("sed -i 's/%s/%s/g' %s", line, sedLine, file), user).isExitStatus();
    }

    /**
     * 关键字全局替换操作
     *
     * @param line     关键字
     * @param sedLine  替换语句
     * @param file     文件
     * @return 替换成功返回true
     */
    public static boolean sedAll(String line, String sedLine, String file) {
        if (BashUtils.execCommand(String.format("sed -i 's/%s/%s/g' %s", line, sedLine, file)).isExitStatus()) {
            log.info("文件 {} 已替换文本 [{}] 为 [{}]", file, line, sedLine);
            return true;
        } else {
            log.error("文件 {} 替换文本 [{}] 为 [{}] 失败", file, line, sedLine);
            return false;
        }
    }

    /**
     * 创建文件，并附加文本数据
     *
     * @param text      文本
     * @param file      文件
     * @param user      操作用户
     * @param overwrite true每次都会覆盖
     * @return 创建成功返回true
     */
    public static boolean appendFile(String text, String file, String user, boolean overwrite) {
        String append;
        if (overwrite) {
            append = ">";
        } else {
            append = ">>";
        }
        // '>' truncates the file before writing and '>>' appends, and both create the file if it
        // is missing. echo adds a newline, so repeated appends put each text on its own line.
        if (BashUtils.execCommand(String.format("echo \"%s\" %s %s", text, append, file), user).isExitStatus()) {
            log.info("文件 {} 已追加更新参数", file);
            return true;
        } else {
            log.error("文件 {} 追加更新参数失败", file);
            return false;
        }
    }

    /**
     * 创建文件，并附加文本数据
     *
     * @param text      文本
     * @param file      文件
     * @param overwrite true每次都会覆盖
     * @return 创建成功返回true
     */
    public static boolean appendFile(String text, String file, boolean overwrite) {
        String append;
        if (overwrite) {
            append = ">";
        } else {
            append = ">>";
        }
        if (BashUtils.execCommand(String.format("echo \"%s\" %s %s", text, append, file)).isExitStatus()) {
            log.info("文件 {} 已追加更新参数", file);
            return true;
        } else {
            log.error("文件 {} 追加更新参数失败", file);
            return false;
        }
    }

    /**
     * 复制文件操作
     *
     * @param srcFile 源文件
     * @param cpFile  新建文件
     * @param user    操作用户
     * @return 成功返回true
     */
    public static boolean copyFiles(String srcFile, String cpFile, String user) {
        // cp -r copies directories recursively. If cpFile is an existing directory, the source
        // lands inside it rather than replacing it.
        return BashUtils.execCommand(String.format("cp -r %s %s", srcFile, cpFile), user).isExitStatus();
    }

    /**
     * 复制文件操作
     *
     * @param srcFile 源文件
     * @param cpFile  新建文件
     * @return 成功返回true
     */
    public static boolean copyFiles(Object srcFile, String cpFile) {
        // srcFile is formatted with %s, so the object's toString supplies the path.
        return BashUtils.execCommand(String.format("cp -r %s %s", srcFile, cpFile)).isExitStatus();
    }

    /**
     * 备份文件操作
     *
     * @param srcFile 源文件
     * @return 备份成功返回true
     */
    public static boolean bakFiles(String srcFile) {
        // The backup name is the source path plus '.' plus the Unix time in seconds, for example
        // /etc/sysctl.conf becomes /etc/sysctl.conf.1700000000. Two backups made within the same
        // second get the same name.
        String bakFile = String.format("%s.%s", srcFile, TimeUtils.currentTimeStamp());
        if (copyFiles(srcFile, bakFile)) {
            log.info("{} 文件已备份至 {}", srcFile, bakFile);
            return true;
        } else {
            log.error("文件 {} 备份失败", srcFile);
            return false;
        }
    }

    /**
     * 备份文件操作
     *
     * @param srcFile 源文件
     * @param user    操作用户
     * @return 备份成功返回true
     */
    public static boolean bakFiles(String srcFile, String user) {
        String bakFile = String.format("%s.%s", srcFile, TimeUtils.currentTimeStamp());
        // Same naming as above, passing user through to the three-argument copyFiles.
        if (copyFiles(srcFile, bakFile, user)) {
            log.info("{} 文件已备份至 {}", srcFile, bakFile);
            return true;
        } else {
            log.error("文件 {} 备份失败", srcFile);
            return false;
        }
    }

    /**
     * 移动备份文件操作
     *
     * @param srcFile 源文件
     * @return 备份成功返回true
     */
    public static boolean mv(String srcFile) {
        // Renames instead of copying, so after success the original path is gone and only the
        // timestamped name remains.
        String bakFile = String.format("%s.%s", srcFile, TimeUtils.currentTimeStamp());
        if (BashUtils.execCommand(String.format("mv %s %s", srcFile, bakFile)).isExitStatus()) {
            log.info("{} 文件已移动至 {}", srcFile, bakFile);
            return true;
        } else {
            log.error("文件 {} 移动失败", srcFile);
            return false;
        }
    }

    /**
     * 更改路径的所属用户及用户组
     *
     * @param path 路径
     * @param user 操作用户组
     * @return 更改成功返回true
     */
    public static boolean chown(String path, String user) {
        // The same name is used as both owner and group, so a group with that name must exist. -R
        // applies the change to everything under path.
        if (BashUtils.execCommand(String.format("chown -R %s:%s %s", user, user, path)).isExitStatus()) {
            log.info("{} 路径已授权用户 {}", path, user);
            return true;
        } else {
            log.error("{} 路径已授权用户 {} 失败", path, user);
            return false;
        }
    }

    /**
     * 检查所需安装的软件包是否存在
     *
     * @param rpm 软件包
     * @return 存在返回true
     */
    public static boolean checkRpm(String rpm) {
        // A pipeline reports grep's exit status, so success means some installed package name
        // contains a match for the text as a regular expression. For example, 'gcc' also matches
        // 'gcc-c++'.
        if (BashUtils.execCommand(String.format("rpm -qa |grep %s", rpm)).isExitStatus()) {
            log.info("已找到系统包 {}", rpm);
            return true;
        } else {
            log.error("未找到系统包 {}", rpm);
            return false;
        }
    }

    /**
     * 安装所需软件包
     *
     * @param rpm 软件包
     * @return 安装成功返回true
     */
    public static boolean installRpm(String rpm) {
        // -y answers yes to yum's prompts, so the install does not stop to wait for input.
        if (BashUtils.execCommand(String.format("yum install -y %s", rpm)).isExitStatus()) {
            log.info("已安装系统包 {}", rpm);
            return true;
        } else {
            log.error("安装系统包失败 {}", rpm);
            return false;
        }
    }

    /**
     * 文件挂载本地
     *
     * @param filePath  文件
     * @param mountPath 挂载路径
     * @return 挂载成功返回true
     */
    public static boolean mount(String filePath, String mountPath) {
        // mountPath must already exist as a directory, for example one made with mkdir first.
        if (BashUtils.execCommand(String.format("mount %s %s", filePath, mountPath)).isExitStatus()) {
            log.info("文件 {} 已挂载至路径 {}", filePath, mountPath);
            return true;
        } else {
            log.error("文件 {} 挂载至路径 {} 失败", filePath, mountPath);
            return false;
        }
    }

    /**
     * 取消文件挂载本地
     *
     * @param mountPath 挂载路径
     * @return 取消挂载成功返回true
     */
    public static boolean uMount(String mountPath) {
        // umount fails while files under the mount point are still in use.
        if (BashUtils.execCommand(String.format("umount %s", mountPath)).isExitStatus()) {
            log.info("取消挂载文件路径 {} 成功", mountPath);
            return true;
        } else {
            log.error("取消挂载文件路径 {} 失败", mountPath);
            return false;
        }
    }
}
