package com.mirozo.manager.workbench;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the Eclipse platform (Equinox) with the bundles it is given:
 * <pre>java -cp workbench-launcher.jar:org.eclipse.osgi.jar com.mirozo.manager.workbench.Launcher WORK_DIR DIR_OR_JAR... [-- ECLIPSE_ARGS]</pre>
 * It writes WORK_DIR/configuration/config.ini listing every OSGi bundle jar found (a later jar with the same
 * Bundle-SymbolicName replaces an earlier one; jars without one are skipped), runs the application
 * (org.eclipse.ui.ide.workbench unless ECLIPSE_ARGS say -application) on the workspace WORK_DIR/workspace,
 * and exits with the application's result: EclipseStarter.main would keep the JVM alive and lose it.
 */
public class Launcher {

	public static final String IDE = "org.eclipse.ui.ide.workbench";

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: Launcher WORK_DIR DIR_OR_JAR... [-- ECLIPSE_ARGS]");
			System.exit(2);
		}
		File work = new File(args[0]).getAbsoluteFile();
		List<String> eclipseArgs = new ArrayList<>();
		Map<String, File> bundles = new LinkedHashMap<>();
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("--")) {
				eclipseArgs.addAll(Arrays.asList(args).subList(i + 1, args.length));
				break;
			}
			File f = new File(args[i]).getAbsoluteFile();
			// Jars in a folder are sorted by name, so that order alone decides which duplicate
			// wins: "x_9.jar" comes after "x_10.jar" and replaces it.
			File[] jars = f.isDirectory() ? f.listFiles((d, n) -> n.endsWith(".jar")) : new File[] { f };
			Arrays.sort(jars);
			for (File jar : jars) {
				// A file that is not a readable jar makes symbolicName throw, and main stops
				// before any config is written.
				String bsn = symbolicName(jar);
				if (bsn == null)
					System.err.println("skip (no OSGi manifest): " + jar.getName());
				else if (!bsn.equals("org.eclipse.osgi")) {
					// The entry is removed before put so that the newer jar also moves to the end
					// of the LinkedHashMap. config.ini lists bundles in that order; put alone
					// would keep the old slot.
					bundles.remove(bsn);
					bundles.put(bsn, jar);
				}
			}
		}
		String app = IDE;
		int a = eclipseArgs.indexOf("-application");
		// A trailing "-application" with no value counts as absent: app stays IDE and a second
		// pair is appended.
		if (a >= 0 && a + 1 < eclipseArgs.size())
			app = eclipseArgs.get(a + 1);
		else
			eclipseArgs.addAll(Arrays.asList("-application", app));
		File config = new File(work, "configuration");
		writeConfig(config, bundles, app);

		List<String> all = new ArrayList<>(Arrays.asList("-configuration", config.getPath(),
				"-data", new File(work, "workspace").getPath(), "-consoleLog", "-clean"));
		all.addAll(eclipseArgs);
		// A value given with -D is kept.
		if (System.getProperty("eclipse.startTime") == null)
			System.setProperty("eclipse.startTime", Long.toString(System.currentTimeMillis()));
		Object result = EclipseStarter.run(all.toArray(new String[0]), null);
		// An Integer result becomes the exit code as is; null exits with 13, and any other object
		// exits with 0.
		System.exit(result instanceof Integer ? (Integer) result : (result == null ? 13 : 0));
	}

	static String symbolicName(File jar) throws IOException {
		try (JarFile jf = new JarFile(jar)) {
			Manifest m = jf.getManifest();
			String bsn = m == null ? null : m.getMainAttributes().getValue("Bundle-SymbolicName");
			// "org.foo; singleton:=true" gives "org.foo".
			return bsn == null ? null : bsn.split(";")[0].trim();
		}
	}

	/** Start levels: DS, events and the common runtime first; the JDBC driver is started so that it registers itself. */
	static void writeConfig(File config, Map<String, File> bundles, String app) throws IOException {
		// The previous configuration folder, with its cached framework state, is wiped. The
		// workspace folder is left as it is.
		deleteTree(config);
		config.mkdirs();
		List<String> entries = new ArrayList<>();
		for (Map.Entry<String, File> e : bundles.entrySet()) {
			String start;
			switch (e.getKey()) {
			case "org.eclipse.equinox.common":
			case "org.apache.felix.scr":
			case "org.eclipse.equinox.event":
				// Installed at start level 2 and started, so these come up before the bundles at
				// the default level 4.
				start = "@2:start";
				break;
			case "org.eclipse.core.runtime":
			case "org.postgresql.jdbc":
				// Started at the default level; all other bundles get no start flag.
				start = "@start";
				break;
			default:
				start = "";
			}
			// "reference:" makes the framework use the jar where it lies instead of copying it.
			entries.add("reference:" + e.getValue().toURI() + start);
		}
		try (PrintWriter w = new PrintWriter(new File(config, "config.ini"), StandardCharsets.UTF_8)) {
			w.println("osgi.bundles=" + String.join(",", entries));
			w.println("osgi.bundles.defaultStartLevel=4");
			w.println("eclipse.application=" + app);
			w.println("eclipse.consoleLog=true");
		}
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		// Children go first because File.delete fails on a folder that is not empty; a failed
		// delete is ignored.
		f.delete();
	}
}
