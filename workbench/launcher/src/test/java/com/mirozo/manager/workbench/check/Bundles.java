package com.mirozo.manager.workbench.check;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** The start itself, run by {@link Startup}: every bundle resolves, and every class of the project's bundles loads. */
class Bundles {

	static void resolveAndLoad() {
		List<String> problems = new ArrayList<>();
		for (Bundle b : FrameworkUtil.getBundle(Bundles.class).getBundleContext().getBundles()) {
			String name = b.getSymbolicName();
			// INSTALLED means the bundle is present but its dependencies did not resolve.
			if (b.getState() == Bundle.INSTALLED)
				problems.add(name + " unresolved");
			else if (name.startsWith("com.mirozo.") || name.startsWith("org.norvomex.") || name.startsWith("org.jkiss.")) {
				Enumeration<URL> classes = b.findEntries("/", "*.class", true);
				while (classes != null && classes.hasMoreElements()) {
					String path = classes.nextElement().getPath();
					// "/a/b/C.class" gives "a.b.C"; the 6 is the length of ".class".
					String className = path.substring(1, path.length() - 6).replace('/', '.');
					try {
						b.loadClass(className);
					} catch (Throwable t) {
						problems.add(className + ": " + t);
					}
				}
			}
		}
		if (!problems.isEmpty())
			throw new AssertionError(problems);
	}
}
