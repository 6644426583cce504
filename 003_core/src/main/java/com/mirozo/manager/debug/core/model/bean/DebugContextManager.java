package com.mirozo.manager.debug.core.model.bean;

import com.mirozo.manager.debug.core.model.bean.impl.DebugContext;
import com.mirozo.manager.debug.core.model.bean.impl.GlobalDebugContext;
import com.mirozo.manager.debug.core.util.DebugCoreConstant;
import com.mirozo.manager.debug.core.util.Tools;
import com.mirozo.manager.model.IKingbaseDebugObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;

/**
 * Registry of the debug travels: each travel id holds its root context (the object the user
 * started debugging) followed by the contexts of the routines it stepped into. Every context has a
 * workspace file with its source, marked with the travel id.
 */
public class DebugContextManager {

	/**
	 * Maps a travel id to its contexts in registration order, so index 0 is the root. All access
	 * goes through synchronized static methods.
	 */
	private static final Map<Integer, List<IDebugContext>> travels = new LinkedHashMap<>();
	private static final Set<IFolder> folders = new LinkedHashSet<>();
	/**
	 * Ids start at 1. While this is 0, findDebugContext() returns null.
	 */
	private static int lastTravelId = 0;

	/**
	 * Builds the root context of a new travel for the object (asking for parameter values when an
	 * anonymous block is needed) and writes its source file. A cancelled parameter dialog gives a
	 * context with an empty anonymous block, which is not registered.
	 */
	public static synchronized IDebugContext startNewTravel(IKingbaseDebugObject debugObject, boolean isGlobal, boolean needAnonymousBlock)
			throws CoreException {
		// The id is used up even when the dialog is cancelled below, so registered ids can have
		// gaps.
		int travelId = ++lastTravelId;
		DebugContext context = isGlobal ? new GlobalDebugContext(true) : new DebugContext(true);
		context.setTravelId(travelId);
		context.install(debugObject, needAnonymousBlock);
		// A cancelled parameter dialog gives no file and no registry entry. The caller gets the
		// unregistered context back.
		if ("".equals(context.getAnonymousBlock())) {
			return context;
		}
		IFolder folder = Tools.getFolderByNode(debugObject);
		// The folder is remembered for getDebugIFolders.
		folders.add(folder);
		context.setFile(writeFile(folder, context.getPloName(), travelId, context.getSourceCode()));
		register(context);
		return context;
	}

	/**
	 * Adds the context of a routine met while stepping, with its source in a file beside the root
	 * context's file.
	 */
	public static synchronized IDebugContext newContext(int travelId, long ploId, String sourceName, String sourceCode) throws CoreException {
		IDebugContext root = getRootContextByTravelId(travelId);
		if (root == null) {
			return null;
		}
		DebugContext context = new DebugContext(false);
		context.setTravelId(travelId);
		context.setPloId(ploId);
		context.setPloName(sourceName);
		context.setSourceCode(sourceCode);
		// The oid in the name keeps overloaded routines apart. For example, sourceName "p", ploId
		// 42 and travel 3 give Tools.getFolderName("p_42") + "_3.sql".
		context.setFile(writeFile(root.getFile().getParent(), sourceName + "_" + ploId, travelId, sourceCode));
		register(context);
		return context;
	}

	private static IFile writeFile(IContainer folder, String name, int travelId, String source) throws CoreException {
		NullProgressMonitor monitor = new NullProgressMonitor();
		IFile file = folder.getFile(new org.eclipse.core.runtime.Path(Tools.getFolderName(name) + "_" + travelId + ".sql"));
		// String.valueOf writes the text "null" for a null source, instead of failing.
		ByteArrayInputStream in = new ByteArrayInputStream(String.valueOf(source).getBytes(StandardCharsets.UTF_8));
		// A file left from an earlier session with the same name is overwritten instead of being
		// created again.
		if (file.exists()) {
			file.setContents(in, true, false, monitor);
		} else {
			file.create(in, true, monitor);
		}
		file.setCharset(StandardCharsets.UTF_8.name(), monitor);
		// Storing the travel id on the file lets getDebugStateByFile work without the registry.
		file.setPersistentProperty(DebugCoreConstant.IResource_travelid_Property_key, String.valueOf(travelId));
		return file;
	}

	private static void register(IDebugContext context) {
		travels.computeIfAbsent(context.getTravelId(), k -> new ArrayList<>()).add(context);
	}

	public static synchronized IDebugContext getRootContextByTravelId(int travelId) {
		List<IDebugContext> contexts = travels.get(travelId);
		return contexts == null || contexts.isEmpty() ? null : contexts.get(0);
	}

	/**
	 * The context of the travel for the object with this oid, preferring one of the same name.
	 */
	public static synchronized IDebugContext findDebugContext(int travelId, long ploId, String ploName) throws CoreException {
		List<IDebugContext> contexts = travels.get(travelId);
		if (contexts == null) {
			return null;
		}
		IDebugContext found = null;
		for (IDebugContext context : contexts) {
			if (context.getPloId() == ploId) {
				// String.valueOf makes a null ploName compare as "null". The first oid match is
				// kept as a fallback when no name matches.
				if (String.valueOf(ploName).equals(context.getPloName())) {
					return context;
				}
				found = found == null ? context : found;
			}
		}
		return found;
	}

	/**
	 * The default context: the root context of the latest travel.
	 */
	public static synchronized IDebugContext findDebugContext() {
		return getRootContextByTravelId(lastTravelId);
	}

	/**
	 * A linear scan over every travel. A null file never matches.
	 */
	public static synchronized IDebugContext getContextsByFile(IFile file) {
		for (List<IDebugContext> contexts : travels.values()) {
			for (IDebugContext context : contexts) {
				if (file != null && file.equals(context.getFile())) {
					return context;
				}
			}
		}
		return null;
	}

	/**
	 * @return whether the file's travel is a global debugging, or null when it has no context
	 */
	public static synchronized Boolean isGlobalDebugByFile(IFile file) throws CoreException {
		IDebugContext context = getContextsByFile(file);
		if (context == null) {
			return null;
		}
		return getRootContextByTravelId(context.getTravelId()) instanceof GlobalDebugContext;
	}

	public static int getDebugStateByFile(IFile file) throws CoreException {
		String travelId = file.getPersistentProperty(DebugCoreConstant.IResource_travelid_Property_key);
		// The property holds the decimal id written by writeFile. A file without it counts as not
		// debugging.
		return travelId == null ? 0 : getDebugStateByTravelId(Integer.parseInt(travelId));
	}

	/**
	 * @return 1 while a launch of the travel is running, else 0
	 */
	public static int getDebugStateByTravelId(int travelId) {
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			try {
				if (launch.getLaunchConfiguration() != null && !launch.isTerminated()
						&& launch.getLaunchConfiguration().getAttribute("com.mirozo.manager.debug.core.debug.travel.id", -100) == travelId) {
					return 1;
				}
			} catch (CoreException e) {
				// a deleted configuration belongs to no running travel
			}
		}
		return 0;
	}

	/**
	 * Both getters return copies, so callers can iterate them without holding the lock.
	 */
	public static synchronized Integer[] getAllTravelId() {
		return travels.keySet().toArray(new Integer[0]);
	}

	public static synchronized Set<IFolder> getDebugIFolders() {
		return new LinkedHashSet<>(folders);
	}
}
