/*
 * Launches the workbench as a separate Java process, once per run, and asserts on its exit code,
 * its log or the result lines it writes. workbench builds the command line from the launcher and
 * OSGi jars, this JVM's db.* properties and the -D arguments, then waits for the process and
 * returns its exit code and output. The first check test to call runChecks starts the shared
 * checks run and parses its result file into checks. Later calls reuse that result, so the three
 * check tests need one workbench start between them.
 */
package examples.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Starts the IDE workbench (workbench/launcher/target/plugins and the example bundle) twice: with the example in its
 * test mode (job 1), and with the example and the check bundle of src/test (jobs 2, 3 and 5). The workbench's output
 * goes to target/workbench/&lt;run&gt;.log.
 */
class DebugWorkbenchTest {

	/**
	 * Output of the checks run; null until runChecks has run the workbench, which is how runChecks
	 * tells the first call from later ones.
	 */
	static String checksLog;
	/**
	 * Job name to the rest of its result line, e.g. "job2 PASS" gives job2 -> PASS; it stays empty
	 * when the run wrote no result file.
	 */
	static final Map<String, String> checks = new HashMap<>();

	/** Runs the workbench with the bundles and system properties given; returns its exit code and output. */
	static Object[] workbench(String run, String... args) throws Exception {
		// One working directory per run; it is deleted and recreated below so that no log or state
		// from an earlier run is left in it.
		Path work = Path.of(System.getProperty("example.work"), run);
		File target = new File(System.getProperty("workbench.dir"));
		File plugins = new File(target, "plugins");
		// listFiles gives null for a missing directory and an empty array when nothing matches;
		// either way the [0] on the command line below throws.
		File[] osgi = plugins.listFiles((d, n) -> n.matches("org\\.eclipse\\.osgi-[0-9].*\\.jar"));
		File[] launcher = target.listFiles((d, n) -> n.matches("workbench-launcher-.*[0-9T]\\.jar"));
		deleteTree(work);
		Files.createDirectories(work);
		// The child runs on the same java executable as this JVM.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
		// the database settings reach the workbench as they reach the other tests
		System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("db."))
				.forEach(k -> command.add("-D" + k + "=" + System.getProperty(k)));
		List<String> bundles = new ArrayList<>();
		// Arguments starting with -D become JVM options before the main class; the others are
		// bundle paths put after the launcher's fixed arguments, e.g. runChecks passes the result
		// property and the checks jar.
		for (String arg : args) {
			(arg.startsWith("-D") ? command : bundles).add(arg);
		}
		// Launcher arguments in order: working directory, plugins directory, example jar, then the
		// extra bundles.
		command.addAll(List.of("-cp", launcher[0] + File.pathSeparator + osgi[0], "com.mirozo.manager.workbench.Launcher",
				work.toString(), plugins.toString(), System.getProperty("example.jar")));
		command.addAll(bundles);
		Path log = work.resolve(run + ".log");
		// stderr is merged into stdout and both go to the log file, so the text returned below
		// holds both.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		// After four minutes the process is killed and awaited, so that exitValue below has a
		// value to report instead of throwing.
		if (!process.waitFor(4, TimeUnit.MINUTES)) {
			process.destroyForcibly().waitFor();
		}
		// Index 0 is the exit code as an Integer, index 1 the whole log text.
		return new Object[] { process.exitValue(), Files.readString(log, StandardCharsets.UTF_8) };
	}

	/**
	 * synchronized so that concurrent tests start only one checks run; once checksLog is set,
	 * later calls return at once.
	 */
	static synchronized void runChecks() throws Exception {
		if (checksLog == null) {
			Path result = Path.of(System.getProperty("example.work"), "checks-result.txt");
			// A stale result file is removed first, so a run that writes none leaves checks empty
			// and every job fails instead of passing on old lines.
			Files.deleteIfExists(result);
			checksLog = (String) workbench("checks", "-Dexample.check.result=" + result, System.getProperty("example.checks"))[1];
			if (Files.exists(result)) {
				for (String line : Files.readAllLines(result, StandardCharsets.UTF_8)) {
					// Splits on the first space only: "job2 FAIL some reason" gives key job2 and
					// value "FAIL some reason".
					checks.put(line.split(" ", 2)[0], line.split(" ", 2)[1]);
				}
			}
		}
	}

	static void assertPass(String job) throws Exception {
		runChecks();
		// A job with no line in the result gives null here, which fails the assertion.
		assertEquals("PASS", checks.get(job), job + " (see target/workbench/checks/checks.log)");
	}

	/** Job 1, by the example's test mode: dialog, editor, Debug perspective, Debug and Variables views, output. */
	@Test
	void debugCommandOnAProcedure() throws Exception {
		// The example's own test mode, without the checks bundle.
		Object[] run = workbench("example", "-Dexample.debug.test=true");
		String log = (String) run[1];
		// The literal 0 is boxed to Integer, so it equals the exit code held in run[0].
		assertEquals(0, run[0], "exit code (see target/workbench/example/example.log)");
		// Each expected line only has to appear somewhere in the log; their order is not checked,
		// and the ones ending in \n must end a line.
		for (String line : new String[] {
				"[example] parameter dialog: Bind parameters",
				"[example] start: frames example_debug_proc(integer) line 5; variables a=1 b=0",
				"[example] editor: com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor example_debug_proc(integer)_",
				"[example] editor text: CREATE OR REPLACE PROCEDURE \"public\".\"example_debug_proc\"(IN a integer)",
				"[example] perspective: org.eclipse.debug.ui.DebugPerspective",
				"[example] Debug view: exampledebugproc - PROCEDURE  [PL/SQL debug] / >Debugger / >>example_debug_proc(integer)\n",
				"[example] Variables view: a 1 / b 0\n",
				"[example] step into: frames example_debug_twice(integer) line 3 < example_debug_proc(integer) line 7; variables x=2",
				"[example] debug output: WARNING: b is 2||WARNING: b is 4||",
				"[example] PASS" }) {
			assertTrue(log.contains(line), line);
		}
	}

	/**
	 * Jobs 2, 3 and 5 share one checks run; each test reads only its own job's line.
	 */
	@Test
	void rulerBreakpointsAndStepping() throws Exception {
		assertPass("job2");
	}

	@Test
	void timeoutPreferencePage() throws Exception {
		assertPass("job3");
	}

	@Test
	void launchShortcutAndRulerActions() throws Exception {
		assertPass("job5");
	}

	/**
	 * Does nothing when the path is absent.
	 */
	static void deleteTree(Path path) throws Exception {
		if (Files.exists(path)) {
			try (Stream<Path> paths = Files.walk(path)) {
				// In reverse order a path's children sort before the path itself, so files and
				// subdirectories are deleted before the directory holding them.
				for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) {
					Files.delete(p);
				}
			}
		}
	}
}
