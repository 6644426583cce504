/*
 * Runs shell commands through ProcessBuilder and collects their output lines. The three public
 * overloads differ only in the argument vector they build (bash -c, su to a user, or bash -c with
 * a masked log label), and all of them pass it to exec. exec reads the merged stdout and stderr
 * line by line, waits for the exit code and logs the outcome. I/O errors and interruption do not
 * throw; they come back as an ExecResult whose exitStatus is false.
 */
package cn.com.mirozo.common.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bash命令执行
 *
 */
public class BashUtils {
    private static final Logger log = LoggerFactory.getLogger(BashUtils.class);

    /**
     * 执行命令
     *
     * @param command 命令，经bash执行，可含管道、重定向和引号
     * @return 执行结果
     */
    public static ExecResult execCommand(String command) {
        // The whole string is a single argument after -c, so bash itself parses its pipes, quotes
        // and redirects.
        return exec(command, new String[]{"bash", "-c", command});
    }

    /**
     * 以指定操作系统用户执行命令
     *
     * @param command 命令
     * @param user    操作系统用户
     * @return 执行结果
     */
    public static ExecResult execCommand(String command, String user) {
        // su - starts a login session for the user, and -s /bin/bash picks the shell whatever the
        // user's login shell is; the command text is logged as is.
        return exec(command, new String[]{"su", "-", user, "-s", "/bin/bash", "-c", command});
    }

    /**
     * 执行含敏感信息的命令，日志中不记录命令内容
     *
     * @param command   命令
     * @param sensitive 非0时不记录命令
     * @return 执行结果
     */
    public static ExecResult execCommand(String command, int sensitive) {
        // Only the log label is masked; bash still receives the real command. Any nonzero flag,
        // e.g. 1 or -1, masks it.
        return exec(sensitive != 0 ? "******" : command, new String[]{"bash", "-c", command});
    }

    /**
     * logCommand is used only in log messages, while command is the argument vector that is
     * actually started.
     */
    private static ExecResult exec(String logCommand, String[] command) {
        ExecResult execResult = new ExecResult();
        try {
            // redirectErrorStream merges stderr into stdout, so error text lands in result and a
            // single reader drains everything, with no second pipe left unread.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    execResult.getResult().add(line);
                }
            }
            // waitFor runs only after the output has been read to end of stream; if start or
            // reading throws, exitStatus keeps its default false.
            execResult.setExitStatus(process.waitFor() == 0);
        } catch (IOException e) {
            log.error("命令执行失败 {}", logCommand, e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
            log.error("命令执行中断 {}", logCommand, e);
        }
        // Logged even after a failure; the lines read before the failure are still returned.
        log.debug("命令 {} 执行结果 {}", logCommand, execResult.isExitStatus());
        return execResult;
    }

    /**
     * result starts as an empty list, so callers can add to it and read it without a null check.
     */
    @Data
    public static class ExecResult {
        /**
         * 退出码为0时为true
         */
        private boolean exitStatus;
        /**
         * 输出行，不含换行符
         */
        private List<String> result = new ArrayList<>();
    }
}
