/*
 * Keeps debug parameter values in one lazily created registry backed by an XML file in the
 * workbench configuration folder. The first getInstance call builds it and loads any existing
 * file. Lookups and updates then work on an in-memory map keyed by the upper-cased name, and save
 * rewrites the whole file from that map. Load and save errors are logged as warnings and are not
 * thrown to callers.
 */
package com.mirozo.manager.debug.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.utils.GeneralUtils;
import org.jkiss.utils.xml.SAXReader;
import org.jkiss.utils.xml.XMLBuilder;
import org.jkiss.utils.xml.XMLException;

public class DebugParameterRegistry {

	private static final Log log = Log.getLog(DebugParameterRegistry.class);

	public static final String CONFIG_FILE_NAME = "debug_parameter-bindings.xml"; //$NON-NLS-1$

	public static final String TAG_PARAMETER = "parameter";

	private static DebugParameterRegistry registry;

	/**
	 * Keys are names upper-cased with Locale.ENGLISH, so lookups ignore case the same way under
	 * any default locale. Insertion order is kept, and setting an existing name again keeps its
	 * position, which fixes the order that save writes.
	 */
	final Map<String, ParameterInfo> parameterMap = new LinkedHashMap<>();

	private DebugParameterRegistry() {
	}

	public ParameterInfo getParameter(String name) {

		return parameterMap.get(name.toUpperCase(Locale.ENGLISH));

	}

	/**
	 * Synchronized so only one instance is built and loaded even when several threads call at
	 * once.
	 */
	public synchronized static DebugParameterRegistry getInstance() {

		if (registry == null) {

			registry = new DebugParameterRegistry();

			registry.loadParameters();

		}

		return registry;

	}

	public List<ParameterInfo> getAllParameters() {

		// Returns a copy, so callers cannot change the map through the list.
		return new ArrayList<>(parameterMap.values());

	}

	private void loadParameters() {

		File storeFile = DBWorkbench.getPlatform().getConfigurationFile(CONFIG_FILE_NAME);

		// A missing file leaves the registry empty.
		if (!storeFile.exists()) {

			// No config
			return;

		}

		// Load parameters
		this.readParameters(storeFile);

	}

	private void readParameters(File storeFile) {

		try (InputStream is = new FileInputStream(storeFile)) {

			this.parseParameters(is);

		} catch (DBException ex) {

			log.warn("Can't load parameters binding from " + storeFile.getPath(), ex); //$NON-NLS-1$

		} catch (IOException ex) {

			log.warn("IO error", ex); //$NON-NLS-1$

		}

	}

	public void setParameter(String name, String value) {

		// The key is upper-cased but ParameterInfo keeps the name as given, so the file stores the
		// caller's spelling; a later name differing only in case replaces the entry.
		parameterMap.put(name.toUpperCase(Locale.ENGLISH), new ParameterInfo(name, value));

	}

	private void parseParameters(InputStream is) throws IOException, DBException {

		SAXReader parser = new SAXReader(is);

		try {

			parser.parse(new ParametersParser(this));

		} catch (XMLException ex) {

			throw new DBException("Parameters binding parse error", ex);

		}

	}

	/**
	 * Truncates and rewrites the file with every entry, not only the changed ones.
	 */
	public void save() {

		File storeFile = DBWorkbench.getPlatform().getConfigurationFile(CONFIG_FILE_NAME);

		try {

			try (OutputStream os = new FileOutputStream(storeFile)) {

				this.writeParameters(os);

			}

		} catch (IOException ex) {

			log.warn("IO error", ex);

		}

	}

	private void writeParameters(OutputStream os) throws IOException {

		XMLBuilder xml = new XMLBuilder(os, GeneralUtils.UTF8_ENCODING);
		xml.setButify(true);

		// Output form: a bindings root holding one parameter element per entry with name and value
		// attributes, in UTF-8 and indented.
		xml.startElement("bindings");

		for (ParameterInfo param : parameterMap.values()) {

			xml.startElement(TAG_PARAMETER);
			xml.addAttribute("name", param.name);
			xml.addAttribute("value", param.value);
			xml.endElement();

		}

		xml.endElement();

		xml.flush();

	}

}
