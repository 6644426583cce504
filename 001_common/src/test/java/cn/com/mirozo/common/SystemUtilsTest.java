/*
 * Compares SystemParameterUtils readings with /proc/sys on the host, and drives
 * SystemOperationUtils through create, write, edit, copy, back up, move and remove inside a JUnit
 * temporary directory. Each operation reports success as a boolean, so the test checks both the
 * return value and the files left behind. The kernel checks need a Linux /proc.
 */
package cn.com.mirozo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.mirozo.common.utils.SystemOperationUtils;
import cn.com.mirozo.common.utils.SystemParameterUtils;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Kernel parameters and the host operations, on files in a temporary folder. */
class SystemUtilsTest {

    /**
     * A fresh directory for each test, deleted by JUnit afterwards.
     */
    @TempDir
    Path dir;

    static String proc(String name) throws Exception {
        // Only the first line of the file is read, which holds the whole value, e.g. the four
        // numbers of kernel/sem.
        return Files.readAllLines(Path.of("/proc/sys", name)).get(0);
    }

    @Test
    void kernelParameters() throws Exception {
        assertEquals(proc("kernel/sem"), SystemParameterUtils.getSem());
        assertEquals(proc("fs/file-max"), SystemParameterUtils.getFileMax());
        assertEquals(proc("net/ipv4/ip_local_port_range"), SystemParameterUtils.getIpLocalPortRange());
        assertEquals(proc("fs/nr_open"), SystemParameterUtils.getNrOpen());
    }

    @Test
    void fileOperations() throws Exception {
        String sub = dir.resolve("a/b").toString();
        // mkdir must also create the missing parent a.
        assertTrue(SystemOperationUtils.mkdir(sub));
        assertTrue(SystemOperationUtils.checkFile(sub));
        String file = sub + "/kingbase.conf";
        assertTrue(SystemOperationUtils.appendFile("port=54321", file, true));
        assertTrue(SystemOperationUtils.appendFile("mode=oracle", file, false));
        // After the two calls the file holds both lines in call order.
        assertEquals(List.of("port=54321", "mode=oracle"), Files.readAllLines(Path.of(file)));

        // sedAll replaces every match in the file; the four-argument form also takes a user name,
        // here root.
        assertTrue(SystemOperationUtils.sedAll("54321", "54322", file));
        assertTrue(SystemOperationUtils.sedAll("oracle", "pg", file, "root"));
        assertEquals(List.of("port=54322", "mode=pg"), Files.readAllLines(Path.of(file)));

        assertTrue(SystemOperationUtils.copyFiles(file, sub + "/copy.conf"));
        assertTrue(SystemOperationUtils.bakFiles(file));
        assertTrue(SystemOperationUtils.mv(sub + "/copy.conf"));
        assertFalse(new File(sub + "/copy.conf").exists());
        String[] names = new File(sub).list();
        // Three names remain, the original, the backup made by bakFiles and what mv turned
        // copy.conf into, since copy.conf itself is gone.
        assertEquals(3, names.length);

        // rmdir removes a together with b and the files in it.
        assertTrue(SystemOperationUtils.rmdir(dir.resolve("a").toString()));
        assertFalse(SystemOperationUtils.checkFile(sub));
    }

    @Test
    void failingCommandsReturnFalse() {
        String missing = dir.resolve("missing").toString();
        // Each operation on a missing path must report false instead of throwing.
        assertFalse(SystemOperationUtils.copyFiles(missing, dir.resolve("x").toString()));
        assertFalse(SystemOperationUtils.sedAll("a", "b", missing));
        assertFalse(SystemOperationUtils.mv(missing));
        assertFalse(SystemOperationUtils.checkUser("no_such_user_for_agent_test"));
        // checkRootUser must agree with whether the JVM runs as root.
        assertTrue(SystemOperationUtils.checkRootUser() == "root".equals(System.getProperty("user.name")));
    }
}
