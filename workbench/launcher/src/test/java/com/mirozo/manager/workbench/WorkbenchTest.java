package com.mirozo.manager.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the IDE workbench once (target/plugins plus the check bundle, in its test mode) and reads the result of
 * each check; the workbench's output goes to target/checks/workbench.log.
 */
class WorkbenchTest {

	static final Map<String, String> results = new HashMap<>();
	static int exit;

	@BeforeAll
	static void runWorkbench() throws Exception {
		Path work = Path.of(System.getProperty("workbench.work"));
		File plugins = new File(System.getProperty("workbench.plugins"));
		// The digit right after "osgi-" keeps out jars such as org.eclipse.osgi.services-*.
		File[] osgi = plugins.listFiles((d, n) -> n.matches("org\\.eclipse\\.osgi-[0-9].*\\.jar"));
		Path result = work.resolve("result.txt");
		Files.createDirectories(work);
		// A stale result is removed, so a run that writes nothing leaves every check without
		// "PASS".
		Files.deleteIfExists(result);
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dmanager.check.result=" + result));
		// the database settings reach the workbench as they reach the other tests
		System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("db."))
				.forEach(k -> command.add("-D" + k + "=" + System.getProperty(k)));
		// The classpath holds only the launcher and the framework. The plugins folder and the
		// check bundle are given to Launcher as bundle sources.
		command.addAll(List.of("-cp", System.getProperty("workbench.launcher") + File.pathSeparator + osgi[0],
				Launcher.class.getName(), work.toString(), plugins.toString(), System.getProperty("workbench.checks")));
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(work.resolve("workbench.log").toFile()).start();
		// After five minutes the process is killed, and exit then holds the code of the killed
		// process.
		if (!process.waitFor(5, TimeUnit.MINUTES))
			process.destroyForcibly().waitFor();
		exit = process.exitValue();
		if (Files.exists(result))
			for (String line : Files.readAllLines(result, StandardCharsets.UTF_8))
				results.put(line.split(" ", 2)[0], line.split(" ", 2)[1]);
	}

	static void assertPass(String check) {
		// A check with no line in the result gives null, which fails like "FAIL".
		assertEquals("PASS", results.get(check), check + " (workbench exit " + exit + ", see target/checks/workbench.log)");
	}

	@Test
	void everyBundleResolvesAndTheProjectClassesLoad() {
		assertPass("Bundles.resolveAndLoad");
		// The exit code is checked only here, so a bad exit shows as this one failure.
		assertEquals(0, exit);
	}

	@Test
	void generalTitleDialogValidatesAndSaves() {
		assertPass("Checks.titleDialog");
	}

	@Test
	void propertyDialogWithPagesValidatesAndSavesEveryPage() {
		assertPass("Checks.propertyDialog");
	}

	@Test
	void utilEditorUtilAndViewHelperWorkOnTheWorkspaceAndPage() {
		assertPass("Checks.helpers");
	}
}
