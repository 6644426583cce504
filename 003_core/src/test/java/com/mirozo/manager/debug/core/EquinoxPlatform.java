/*
 * start builds the platform in two runs. It splits the class path into bundle jars and plain
 * libraries, and launches once without the plug-in to learn which bundles resolve. The jars of
 * bundles that do not resolve move to the libraries; the others become optional Require-Bundle
 * entries of a generated manifest, written with plugin.xml under target/equinox/plugin. A second
 * launch with that plug-in then starts its bundle. The static bundle field caches the running
 * platform for call, which loads test classes through it, and stop clears it.
 */
package com.mirozo.manager.debug.core;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the Eclipse platform headless (Equinox) inside the test JVM, from the OSGi bundles on the
 * test class path, and installs the plug-in of the module under test as the bundle that its
 * src/main/resources/META-INF/MANIFEST.MF names, with that activator: its classes, the test classes
 * and the jars that are no bundles on its class path, and src/test/resources/equinox/plugin.xml
 * (else its own plugin.xml) for its extensions. Test code then runs inside the platform through
 * {@link #call(String, String)}. 004_ui's tests use it too (003_core's test jar).
 */
public final class EquinoxPlatform {

	/**
	 * Null until start has finished; non-null means a platform is running, and start and call
	 * reuse it.
	 */
	private static Bundle bundle;

	private EquinoxPlatform() {
	}

	public static synchronized Bundle start() throws Exception {
		if (bundle != null) {
			return bundle;
		}
		Path base = Path.of("target", "equinox").toAbsolutePath();
		// Each start begins from an empty target/equinox tree, so no configuration or workspace
		// from an earlier run carries over.
		deleteTree(base);
		Files.createDirectories(base);
		Map<String, String> bundles = new LinkedHashMap<>();
		List<String> libraries = new ArrayList<>();
		// Prefers the class path that surefire reports and falls back to the JVM's own class path.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (String entry : cp.split(File.pathSeparator)) {
			// Only a jar whose manifest has a Bundle-SymbolicName counts as a bundle; directories
			// and other jars become libraries.
			String bsn = entry.endsWith(".jar") ? symbolicName(entry) : null;
			if (bsn == null) {
				libraries.add(entry);
			} else if (!bsn.equals("org.eclipse.osgi") && !bsn.startsWith("org.apache.maven.surefire")) {
				bundles.put(entry, bsn);
			}
		}
		// first run: which bundles resolve here; the jars of the others go to the plug-in's own
		// class path
		BundleContext context = launch(base, bundles, null);
		List<String> required = new ArrayList<>();
		for (Bundle b : context.getBundles()) {
			// Skips the system bundle (id 0) and any bundle that did not come from the class path.
			if (b.getBundleId() == 0 || !bundles.containsValue(b.getSymbolicName())) {
				continue;
			}
			// A bundle still INSTALLED after startup did not resolve, so its jar is loaded through
			// the plug-in's own class path instead.
			if (b.getState() == Bundle.INSTALLED) {
				bundles.forEach((jar, bsn) -> {
					if (bsn.equals(b.getSymbolicName())) {
						libraries.add(jar);
					}
				});
			} else if (b.getHeaders().get("Fragment-Host") == null) {
				required.add(b.getSymbolicName() + ";resolution:=optional");
			}
		}
		EclipseStarter.shutdown();
		// Removes the library jars from the bundles, so the second run installs only the bundles
		// that resolved.
		bundles.keySet().removeAll(libraries);
		Path dir = base.resolve("plugin");
		Files.createDirectories(dir.resolve("META-INF"));
		Path testExtensions = Path.of("src/test/resources/equinox/plugin.xml");
		Files.copy(Files.exists(testExtensions) ? testExtensions : Path.of("src/main/resources/plugin.xml"), dir.resolve("plugin.xml"));
		Manifest own;
		try (var in = Files.newInputStream(Path.of("src/main/resources/META-INF/MANIFEST.MF"))) {
			own = new Manifest(in);
		}
		// Keeps only the name before any directive, so "x;singleton:=true" gives "x".
		String bsn = own.getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0].trim();
		StringBuilder classPath = new StringBuilder(".");
		for (String lib : libraries) {
			// Each library is added as an external: entry after ".", for example
			// ".,external:/repo/a.jar".
			classPath.append(",external:").append(lib);
		}
		Manifest mf = new Manifest();
		mf.getMainAttributes().putValue("Manifest-Version", "1.0");
		mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		mf.getMainAttributes().putValue("Bundle-SymbolicName", bsn + ";singleton:=true");
		mf.getMainAttributes().putValue("Bundle-Version", "1.0.0");
		mf.getMainAttributes().putValue("Bundle-Activator", own.getMainAttributes().getValue("Bundle-Activator"));
		mf.getMainAttributes().putValue("Bundle-ActivationPolicy", "lazy");
		mf.getMainAttributes().putValue("Bundle-ClassPath", classPath.toString());
		// Only resolved bundles that are no fragments are listed, each marked optional.
		mf.getMainAttributes().putValue("Require-Bundle", String.join(",", required));
		try (OutputStream out = Files.newOutputStream(dir.resolve("META-INF/MANIFEST.MF"))) {
			mf.write(out);
		}
		// second run: with the plug-in
		context = launch(base, bundles, dir.toString());
		for (Bundle b : context.getBundles()) {
			if (bsn.equals(b.getSymbolicName())) {
				bundle = b;
			}
		}
		bundle.start();
		return bundle;
	}

	/**
	 * Builds osgi.bundles from reference:file: URLs, so jars are used in place. The common bundle
	 * and SCR start at level 2, core.runtime starts at the default level, and the rest are only
	 * installed; for example "reference:file:/x/a.jar@2:start". The plug-in directory is appended
	 * on the second run.
	 */
	private static BundleContext launch(Path base, Map<String, String> bundles, String plugin) throws Exception {
		StringBuilder osgiBundles = new StringBuilder();
		for (Map.Entry<String, String> b : bundles.entrySet()) {
			String level = switch (b.getValue()) {
			case "org.eclipse.equinox.common", "org.apache.felix.scr" -> "@2:start";
			case "org.eclipse.core.runtime" -> "@start";
			default -> "";
			};
			osgiBundles.append(osgiBundles.length() == 0 ? "" : ",").append("reference:file:").append(b.getKey()).append(level);
		}
		if (plugin != null) {
			osgiBundles.append(",reference:file:").append(plugin);
		}
		Map<String, String> props = new HashMap<>();
		// The probe run and the real run use separate configuration areas.
		props.put("osgi.configuration.area", base.resolve(plugin == null ? "resolve" : "configuration").toUri().toString());
		props.put("eclipse.noRegistryCache", "true");
		props.put("osgi.framework.useSystemProperties", "false");
		props.put("osgi.instance.area", base.resolve("workspace").toUri().toString());
		props.put("osgi.install.area", base.toUri().toString());
		props.put("osgi.bundles", osgiBundles.toString());
		props.put("osgi.bundles.defaultStartLevel", "4");
		// With noShutdown and ignoreApp, startup returns a live framework without running any
		// application.
		props.put("osgi.noShutdown", "true");
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.clean", "true");
		// Logs to the console only on the second run, so resolution errors from the probe run are
		// not printed.
		props.put("eclipse.consoleLog", plugin == null ? "false" : "true");
		EclipseStarter.setInitialProperties(props);
		return EclipseStarter.startup(new String[0], null);
	}

	/**
	 * Runs the public static no-argument method of a test class inside the platform; what it throws
	 * is thrown here.
	 */
	public static Object call(String className, String method) throws Throwable {
		// Loading the class through the bundle makes it and its dependencies come from the
		// plug-in's class loader. The InvocationTargetException is unwrapped so the job's own
		// exception reaches the test.
		try {
			return start().loadClass(className).getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	public static synchronized void stop() throws Exception {
		if (bundle != null) {
			EclipseStarter.shutdown();
			bundle = null;
		}
	}

	/**
	 * Returns null when the jar cannot be read or has no manifest or no symbolic name.
	 */
	private static String symbolicName(String jar) {
		try (JarFile jf = new JarFile(jar)) {
			Manifest mf = jf.getManifest();
			String bsn = mf == null ? null : mf.getMainAttributes().getValue("Bundle-SymbolicName");
			return bsn == null ? null : bsn.split(";")[0].trim();
		} catch (IOException e) {
			return null;
		}
	}

	private static void deleteTree(Path dir) throws IOException {
		if (Files.exists(dir)) {
			try (Stream<Path> paths = Files.walk(dir)) {
				// Sorting in reverse order deletes files before the directories that hold them.
				for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) {
					Files.delete(p);
				}
			}
		}
	}
}
