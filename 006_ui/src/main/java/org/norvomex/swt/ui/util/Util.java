/*
 * Static helpers for an Eclipse workbench UI: locating files inside plugin bundles, writing
 * workspace files, null and empty checks, and opening editors, views, preference dialogs and
 * wizards. Workbench lookups run through getActiveWorkbenchWindow, which reads the active window
 * inside a Runnable handed to SWTUtil.syncExecThread. getActivePage, getCurrentSelection,
 * getActiveResource and getActiveProject build on it in that order, and the wizard openers take
 * their parent shell from the same chain. File writes go through write2File and createFile, which
 * create a missing file or replace an existing one's contents. The class keeps no state besides
 * two constant empty values.
 */
package org.norvomex.swt.ui.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.LegacyResourceSupport;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;

/**
 * The restriction warning comes from LegacyResourceSupport, an internal workbench class the wizard
 * openers use to find the file class an editor input can adapt to; unchecked covers the raw Class
 * uses.
 */
@SuppressWarnings({ "unchecked", "restriction" })
public class Util {

    // Zero-length array kept for toNoNull's array case; a zero-length array has no elements to
    // change, so one instance can be shared.
    private static final Object[] EMPTY_OBJECT = new Object[0];
    private static final Integer EMPTY_INTEGER = 0;

    // Resolves the plugin root: an empty relative path resolves to the root entry URL itself, so
    // the result is the bundle's install folder as an OS path string.
    public static String getPluginOSPath(Plugin plugin) {
        IPath path = getPluginOSPath2(plugin, new Path(""));
        return path.toOSString();
    }

    // Resolves relatPath under the plugin root, e.g. "icons/a.png" against a root of
    // /opt/app/plugins/p/ gives /opt/app/plugins/p/icons/a.png; the file need not exist.
    public static File getBelowPluginOSFile(Plugin plugin, String relatPath) {
        IPath path = getPluginOSPath2(plugin, new Path(relatPath));
        return path.toFile();
    }

    // Reports whether the name is taken, either by a workspace resource or, when the workspace
    // does not know it, by a file on disk at its location; a handle with no location URI yields
    // false.
    public static boolean isExistSameNameRes(IFile file) throws CoreException {
        if (file.exists()) {
            return true;
        }
        // R1File resources are checked directly on the local file system
        if ("com.icss.ro.studio.model.resource.R1File".equals(
                file.getClass().getName())) {
            return file.getLocation().toFile().exists();
        }

        URI location = file.getLocationURI();
        if (location != null) {
            try {
                // Asks the file system store directly, so a file written outside the workspace and
                // not yet refreshed still counts as existing.
                IFileStore store = EFS.getStore(location);
                if (!store.fetchInfo().exists()) {
                    return false;
                }
                return true;
            } catch (CoreException e) {
                throw e;
            }
        }
        return false;
    }

    // Reads the name from the file system store rather than from the handle; null when the file
    // has no location or is absent on disk.
    public static String getFileName(IFile file) throws CoreException {
        URI location = file.getLocationURI();
        if (location != null) {
            try {
                IFileStore store = EFS.getStore(location);
                if (!store.fetchInfo().exists()) {
                    return null;
                }
                return store.fetchInfo().getName();
            } catch (CoreException e) {
                throw e;
            }
        }
        return null;
    }

    // Locates a plugin entry through the bundle's "/" entry and Platform.resolve; an IOException
    // from building or resolving the URL gives null, and a null relativePath means the plugin
    // root.
    @SuppressWarnings("unused")
    public static IPath getPluginOSPath1(Plugin plugin, IPath relativePath) {
        Path path = null;
        try {
            String installURL = plugin.getBundle().getLocation();
            URL installUrl = plugin.getBundle().getEntry("/");
            URL targetUrl = null;
            if (relativePath == null) {
                targetUrl = installUrl;
            } else {
                targetUrl = new URL(installUrl, relativePath.toString());
            }
            URL resolvedUrl = Platform.resolve(targetUrl);
            path = new Path(resolvedUrl.getFile());
        } catch (IOException ex) {
            path = null;
        }
        return path;
    }

    // Builds an absolute OS path under the plugin by turning the bundle root into a local file URL
    // with Platform.asLocalURL and resolving relativePath against it; returns null when the plugin
    // has no bundle or any step throws.
    public static IPath getPluginOSPath2(Plugin plugin, IPath relativePath) {
        Path path = null;
        Bundle bundle = plugin.getBundle();
        if(bundle==null) return null;
        // The "/" entry ends in a slash, so the URL resolution below appends relativePath instead
        // of replacing the last path segment.
        URL bundleUrl = bundle.getEntry("/");
        try {
            URL localUrl = Platform.asLocalURL(bundleUrl);
            URL targetUrl = null;
            if (relativePath == null) {
                targetUrl = localUrl;
            } else {
                targetUrl = new URL(localUrl, relativePath.toString());
            }
            // getPath drops the URL scheme; getAbsolutePath then turns it into a platform-style
            // absolute path.
            String absolutePath = new File(targetUrl.getPath()).getAbsolutePath();
            path = new Path(absolutePath);
        } catch (Exception ex) {
            return null;
        }
        return path;
    }

    /**
     * 获取插件下的绝对路径，如果获取失败，返回null
     *
     * @param pluginId
     * @param path 如果为null，则返回插件的根路径
     * @return
     */
    public static String getPluginOSPath3(String pluginId, String path) {
        Bundle bundle = Platform.getBundle(pluginId);
        URL bundleUrl = bundle.getEntry("/");
        try {
            URL localUrl = Platform.asLocalURL(bundleUrl);
            URL targetUrl = null;
            if (path == null) {
                targetUrl = localUrl;
            } else {
                // Standard URL resolution: "conf/a.xml" against file:/p/ gives file:/p/conf/a.xml,
                // while a path starting with "/" replaces the whole path part.
                targetUrl = new URL(localUrl, path);
            }
            return new File(targetUrl.getPath()).getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 从插件中读取输入流
     *
     * @param pluginID
     * @param path
     * @return
     */
    public static InputStream openEntryStream(String pluginID, String path) {
        // An unknown plugin id or a missing entry leads to a call on null, which the catch turns
        // into a null return; on success the caller owns the stream and must close it.
        try {
            URL url = Platform.getBundle(pluginID).getEntry(path);
            return url.openStream();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Returns the bundle's entry URL, or null when the bundle has no entry at path.
    public static URL getPluginBelowFilePath(String pluginID, String path) {
        return Platform.getBundle(pluginID).getEntry(path);
    }

    // Returns the instance location as URL text such as file:/home/u/workspace/, not an OS path;
    // getWorkspaceSavePath is the getter here that returns an OS path.
    public static String getWorkspacePath() {
        URL url = Platform.getInstanceLocation().getURL();
        return url.toString();
    }

    public static String getInstallPath() {
        return Platform.getInstallLocation().getURL().toString();
    }

    // Returns the plugin's state folder in the workspace metadata as an OS path, the place a
    // plugin keeps its own saved data.
    public static String getWorkspaceSavePath(String plugin) {
        IPath path = Platform.getStateLocation(Platform.getBundle(plugin));
        return path.toOSString();
    }

    // Like the other location getters, this returns the URL text of the user location rather than
    // a file system path.
    public static String getUserHome() {
        URL url = Platform.getUserLocation().getURL();
        return url.toString();
    }

    public static String getPluginConfigurationPath() {
        URL url = Platform.getConfigurationLocation().getURL();
        return url.toString();
    }

    // Any exception while building the descriptor, such as an unknown plugin id, falls back to
    // JFace's missing-image descriptor instead of propagating.
    public static ImageDescriptor getPluginBelowImageDescriptor(String pluginID, String path) {
        try {
            URL url = Platform.getBundle(pluginID).getEntry(path);
            return ImageDescriptor.createFromURL(url);
        } catch (Exception ex) {
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }

    /**
     * 获取指定项目的指定文件。
     *
     * @param project
     * @param fileFullName
     * @return
     */
    public static IFile getFile(IProject project, String fileFullName) {
        // project.getFile only builds a handle; the exists check turns a handle for an absent file
        // into null.
        IFile file = project.getFile(fileFullName);
        if (file != null && file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    // Supplies a NullProgressMonitor because the four-argument form calls isCanceled on the
    // monitor it receives.
    public static IFile createFile(IProject project, String fileFullName, final InputStream input) throws CoreException {
        return createFile(project, fileFullName, input, new NullProgressMonitor());
    }

    public static void write2File(IFile file, InputStream input, IProgressMonitor monitor) throws CoreException {
        write2File(file, null, input, monitor);
    }

    // Creates the file or replaces its contents with local history kept, and sets encode as
    // charset only on creation, so an existing file keeps its charset. A null input returns with
    // nothing done. The input is closed in the finally block on every path, so callers must not
    // reuse it.
    public static void write2File(IFile file, String encode, InputStream input, IProgressMonitor monitor) throws CoreException {
        if (input == null) {
            return;
        }
        try {
            if (!file.exists()) {
                file.create(input, false, monitor);
                if (encode != null) {
                    file.setCharset(encode, monitor);
                }
            } else {
                file.setContents(input, false, true, monitor);
            }

            // After the write the file is refreshed if the workspace's view of it still differs
            // from disk, so later reads see the stored state.
            if (!file.isSynchronized(IResource.DEPTH_ZERO)) {
                file.refreshLocal(IResource.DEPTH_ZERO, monitor);
            }
        } catch (CoreException ex) {
            // Status code 374: a resource already holds the path. The file is refreshed from disk
            // and then written; where no file is there, that write throws to the caller.
            if (ex.getStatus().getCode() == IResourceStatus.PATH_OCCUPIED) {
                file.refreshLocal(IResource.DEPTH_ZERO, null);
                file.setContents(input, false, true, monitor);
            } else {
                throw ex;
            }
        } finally {
            // Close errors are ignored so they cannot replace the outcome of the write.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
        }
    }

    // Creates a missing parent first through FileUtil.createDirectory, since a file cannot be
    // created under an absent folder; only a folder parent is created here, a project parent is
    // left as it is.
    public static void write2FullFile(IFile file, InputStream input, IProgressMonitor monitor) throws CoreException {
        IContainer parent = file.getParent();
        if (!parent.exists()) {
            if (parent instanceof IFolder) {
                FileUtil.createDirectory(monitor, (IFolder) parent);
            }
        }
        write2File(file, input, monitor);
    }

    /**
     * 根据项目和文件名称在指定项目下创建一个新文件。
     *
     * @param project
     * @param fileFullName
     * @param input
     * @param monitor
     * @return
     * @throws CoreException
     */
    public static IFile createFile(IProject project, String fileFullName, final InputStream input,
            IProgressMonitor monitor)
            throws CoreException {
        // Unlike write2File, this neither closes input nor sets a charset; the caller keeps
        // ownership of the stream.
        IFile file = project.getFile(fileFullName);
        try {
            if (!file.exists()) {
                file.create(input, false, monitor);
            } else {
                file.setContents(input, false, true, monitor);
            }
        } catch (CoreException ex) {
            // Same 374 handling as write2File: the resource is refreshed and the content written,
            // then the method goes on to the cancel check and returns the file.
            if (ex.getStatus().getCode() == IResourceStatus.PATH_OCCUPIED) {
                file.refreshLocal(IResource.DEPTH_ZERO, null);
                file.setContents(input, false, true, monitor);
            } else {
                throw ex;
            }
        }
        // Cancellation is checked only after the write, so an OperationCanceledException can
        // arrive with the content already stored.
        if (monitor.isCanceled()) {
            throw new OperationCanceledException();
        }
        return file;
    }

    @SuppressWarnings("rawtypes")
    public static boolean isNullOrEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            return ((String) value).trim().equals("");
        } else if (value instanceof Collection) {
            if (((Collection) value).size() == 0) {
                return true;
            } else {
                return false;
            }
        } else if (value instanceof Object[]) {
            if (((Object[]) value).length == 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // Maps null to the empty string so it prints as "" rather than "null"; everything else goes
    // through String.valueOf.
    public static String toString(Object obj) {
        if (obj == null) {
            return "";
        }
        return String.valueOf(obj);
    }

    // A non-null argument is returned unchanged.
    public static Object toNoNull(Object obj) {
        if (obj != null) {
            return obj;
        }
        if (obj instanceof String) {
            return toString(obj);
        } else if (obj instanceof List) {
            return new ArrayList<Object>(0);
        } else if (obj instanceof Collection) {
            return new ArrayList<Object>(0);
        } else if (obj instanceof Object[]) {
            return EMPTY_OBJECT;
        } else if (obj instanceof Integer) {
            return EMPTY_INTEGER;
        } else if (obj instanceof Boolean) {
            return Boolean.FALSE;
        }
        return new Object();
    }

    // Lets methods accept a null monitor and still call it without checks.
    public static IProgressMonitor initProgressMonitorIfNull(IProgressMonitor monitor) {
        return monitor != null ? monitor : new NullProgressMonitor();
    }

    // The lookup runs inside a Runnable handed to SWTUtil.syncExecThread, and the result is read
    // from the Runner only after invoke returns; null when the workbench reports no active window.
    public static IWorkbenchWindow getActiveWorkbenchWindow() {
        class Runner implements Runnable {

            /**
             * Written by run and read by getCurrentWindow; the local class carries the value out
             * of the Runnable.
             */
            private IWorkbenchWindow current;

            public IWorkbenchWindow getCurrentWindow() {
                return current;
            }

            public void invoke() {
                SWTUtil.syncExecThread(this);
            }

            public void run() {
                current = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            }
        }
        Runner runner = new Runner();
        runner.invoke();
        return runner.getCurrentWindow();
    }

    public static IWorkbench getActiveWorkbench() {
        return getWorkbench();
    }

    public static IWorkbench getWorkbench() {
        return PlatformUI.getWorkbench();
    }

    /**
     * Returns the IDE workspace instance.
     *
     * @return the workspace instance.
     */
    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Returns the currently active Shell.
     *
     * @return The currently active Shell, or <code>null</code> if no Shells
     * could be found.
     */
    public static Shell getActiveShell() {
        // Returns null rather than throwing when no window is active.
        IWorkbenchWindow window = getActiveWorkbenchWindow();
        return (window == null) ? null : window.getShell();
    }

    // No null check here: with no active window this throws, which getCurrentSelection catches.
    public static IWorkbenchPage getActivePage() {
        return getActiveWorkbenchWindow().getActivePage();
    }

    // Any exception, such as no active window or page, is swallowed and gives null, so
    // getActiveResource and getActiveProject then also return null.
    public static ISelection getCurrentSelection() {
        ISelection selection = null;
        try {
            IWorkbenchPage page = getActivePage();
            selection = page.getSelection();
        } catch (Exception ex) {
        }
        return selection;
    }

    /**
     * 获取指定的对象为选择对象
     *
     * @param object
     * @return
     */
    public static StructuredSelection getCurrentSelection(Object object) {
        // Wraps a single object as a one-element selection.
        return new StructuredSelection(object);
    }

    /**
     * 获取当前选择对象
     *
     * @param selection
     * @return the first selected element, otherwise <code>null</code>
     */
    public static Object getSelectionObject(ISelection selection) {
        // Only the concrete StructuredSelection class is accepted; other IStructuredSelection
        // implementations give null, unlike extractSelection, which takes any
        // IStructuredSelection.
        if (!(selection instanceof StructuredSelection)) {
            return null;
        }
        return ((StructuredSelection) selection).getFirstElement();
    }

    // Takes the first selected element and returns it if it is a resource, otherwise asks it to
    // adapt to IResource; an empty selection, a non-adaptable element or a failed adaptation gives
    // null.
    public static IResource extractSelection(ISelection selection) {
        if (!(selection instanceof IStructuredSelection)) {
            return null;
        }
        IStructuredSelection structuredSelection = (IStructuredSelection) selection;
        Object element = structuredSelection.getFirstElement();
        if (element instanceof IResource) {
            return (IResource) element;
        }
        if (!(element instanceof IAdaptable)) {
            return null;
        }
        IAdaptable adaptable = (IAdaptable) element;
        return adaptable.getAdapter(IResource.class);
    }

    // Chains getCurrentSelection, extractSelection and getProject; null at any step gives null.
    public static IProject getActiveProject() {
        IResource resource = getActiveResource();
        return resource == null ? null : resource.getProject();
    }

    public static IResource getActiveResource() {
        ISelection selection = getCurrentSelection();
        return selection == null ? null : extractSelection(selection);
    }

    /**
     * Opens an editor on the given <code>file</code> and <code>editorId</code>.
     *
     * @param file The file to display in the editor.
     * @param editorId The identifier of the editor to use. If
     * <code>null</code>, initialization will be perfored automatically using
     * the editor registry to determine the ideal editor type.
     * @return The open editor.
     * @throws PartInitException If the editor could not be opened.
     */
    public static IEditorPart openEditor(IFile file, String editorId) throws PartInitException {
        return EditorUtil.openEditor(file, editorId);
    }

    /**
     * Opens an editor on the given <code>file</code>
     *
     * @param file The file to display in the editor.
     * @return The open editor.
     * @throws PartInitException If the editor could not be opened.
     */
    public static IEditorPart openDefaultEditor(IFile file) throws PartInitException {
        return EditorUtil.openDefaultEditor(file);
    }

    /**
     * Opens the given <code>file</code> in the system external editor.
     *
     * @param file
     * @return
     * @throws PartInitException
     */
    public static IEditorPart openSystemEditor(IFile file) throws PartInitException {
        // Uses the system external editor id, so the file opens in the program the operating
        // system associates with it rather than inside the workbench.
        IWorkbenchPage page = getActivePage();
        return page.openEditor(new FileEditorInput(file), IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID);
    }

    /**
     * Opens an editor on the given <code>input</code>
     *
     * @param input The input to display in the editor.
     * @param editorId The identifier of the editor to use.
     * @return The open editor.
     * @throws PartInitException If the editor could not be opened.
     */
    public static IEditorPart openDefaultEditor(IEditorInput input, String editorId) throws PartInitException {
        return EditorUtil.openEditor(input, editorId);
    }

    // showView opens the view or brings it forward, and activate then gives it focus; each call
    // looks up the active page again.
    public static IViewPart openViewer(String viewId) throws PartInitException {
        IViewPart viewPart = getActivePage().showView(viewId);
        getActivePage().activate(viewPart);
        return viewPart;
    }

    /**
     * Opens an editor for the specified marker in the active page.
     *
     * @param marker The marker to open an editor for.
     * @throws PartInitException If the editor could not be opened.
     */
    public static void openMarker(IMarker marker) throws PartInitException {
        // Passing true activates the editor once IDE.openEditor has chosen it for the marker's
        // resource.
        IDE.openEditor(getActivePage(), marker, true);
    }

    /**
     * Show the perspective
     *
     * @param perspectiveId
     * @throws WorkbenchException
     */
    public static void showPerspective(String perspectiveId) throws WorkbenchException {
        // Reads the active window from PlatformUI directly instead of through
        // getActiveWorkbenchWindow, so this has to run on the UI thread; the perspective opens in
        // that window.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        window.getWorkbench().showPerspective(perspectiveId, window);
    }

    /**
     * 打开属性页，特殊之处在于，这里只显示指定的属性页面，而不显示其他的属性页。
     *
     * @param propertyPageId 指定的属性页ID
     */
    public static void showOnlyPropertyPage(Shell shell, IAdaptable element, String propertyPageId) {
        // Passing only propertyPageId as the displayed id list hides every other property page in
        // the dialog.
        PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(shell, element, propertyPageId,
                new String[]{propertyPageId}, null);
        dialog.open();
    }

    /**
     * 显示指定的首选项页面，同时将激活指定的首选项页面
     *
     * @param preferencePageId
     * @param displayedIds
     * @return
     */
    public static int showPreferencePage(final Shell shell, String preferencePageId, final String[] displayedIds) {
        // displayedIds limits which pages appear, preferencePageId is selected on opening, and the
        // dialog's return code is passed back.
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, preferencePageId, displayedIds, null);
        return dialog.open();
    }

    /**
     * 将只显示指定的首选项页面
     *
     * @param preferencePageId
     * @return
     */
    public static int showOnlyPreferencePage(final Shell shell, String preferencePageId) {
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, preferencePageId,
                new String[]{preferencePageId}, null);
        return dialog.open();
    }

    // A null filter shows every registered preference page, with the given one selected.
    public static void showAllPreferencePage(final Shell shell, String preferencePageId) {
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, preferencePageId, null, null);
        dialog.open();
    }

    // Builds a fresh manager holding only the registered node for preferencePageId, so the dialog
    // shows that page and the child nodes attached to it; a null or unknown id returns without
    // opening anything.
    public static void showPreferencePage(final Shell shell, String preferencePageId) {
        if (preferencePageId == null) {
            return;
        }

        PreferenceManager preferenceManager = PlatformUI.getWorkbench().getPreferenceManager();
        final IPreferenceNode rootNode = preferenceManager.find(preferencePageId);
        if (rootNode == null) {
            return;
        }
        PreferenceManager manager = new PreferenceManager();
        manager.addToRoot(rootNode);
        final PreferenceDialog dialog = new PreferenceDialog(shell, manager);
        // The dialog is created and opened under a busy cursor on the shell's display; setMessage
        // follows create because create builds the controls it writes into.
        BusyIndicator.showWhile(shell.getDisplay(), new Runnable() {

            public void run() {
                dialog.create();
                dialog.setMessage(rootNode.getLabelText());
                dialog.open();
            }
        });
    }

    /**
     * 打开首选项
     *
     * @param title
     * @param page
     * @return
     */
    public static int showPreferencePage(final Shell shell, String title, PreferencePage page) {
        // Wraps an unregistered page in a one-node manager; a workbench page is initialised with
        // the workbench before the dialog builds its controls.
        IPreferenceNode targetNode = null;
        page.setTitle(title);
        if (page instanceof IWorkbenchPreferencePage) {
            IWorkbenchPreferencePage p = (IWorkbenchPreferencePage) page;
            p.init(getWorkbench());
        }
        targetNode = new PreferenceNode("00000", page);
        PreferenceManager manager = new PreferenceManager();
        manager.addToRoot(targetNode);
        PreferenceDialog dialog = new PreferenceDialog(shell, manager);
        dialog.create();
        dialog.setMessage(targetNode.getLabelText());
        return dialog.open();
    }

    /**
     *
     * @param title
     * @param pages
     * @return 0 , when clicked ok button;
     * <br>1 , else
     */
    public static int showPreferencePages(final Shell shell, String[] title, PreferencePage[] pages) {
        // title and pages are parallel arrays, with title[i] read for each page, so title must be
        // at least as long as pages; node ids are "0000" plus the index, e.g. "00000" and "00001"
        // for two pages, and only need to differ within this manager.
        IPreferenceNode targetNode = null;
        PreferenceManager manager = new PreferenceManager();
        for (int i = 0; i < pages.length; i++) {
            pages[i].setTitle(title[i]);
            if (pages[i] instanceof IWorkbenchPreferencePage) {
                IWorkbenchPreferencePage p = (IWorkbenchPreferencePage) pages[i];
                p.init(getWorkbench());
            }
            targetNode = new PreferenceNode("0000" + i, pages[i]);
            manager.addToRoot(targetNode);
        }
        PreferenceDialog dialog = new PreferenceDialog(shell, manager);
        dialog.create();
        return dialog.open();
    }

    /**
     * Open the wizard dialog
     *
     * @param wizard
     * @return
     */
    public static int openWizard(IWizard wizard) {
        // Uses whatever the active page has selected, which may be null.
        ISelection selection = getCurrentSelection();
        return openWizard(wizard, selection);
    }

    /**
     * Open the wizard dialog
     *
     * @param wizard
     * @param selection
     * @return
     */
    public static int openWizard(IWizard wizard, ISelection selection) {
        // Default initial dialog size of 556 by 586 pixels.
        Point size = new Point(556, 586);
        return openWizard(wizard, selection, size);
    }

    /**
     * Open the wizard dialog
     *
     * @param wizard
     * @param size 窗口大小
     * @return
     */
    public static int openWizard(int style, IWizard wizard, final Point size) {
        // The wizard is initialised with a null selection; the dialog uses the given size and the
        // caller's style bits combined with close, maximise, resize, title and border trim and the
        // default orientation.
        if (wizard instanceof INewWizard) {
            ((INewWizard) wizard).init(Util.getActiveWorkbench(), null);
        }
        WizardDialog dialog = new WizardDialog(getActiveShell(), wizard) {

            @Override
            protected Point getInitialSize() {
                return size;
            }

            @Override
            public int getShellStyle() {
                return style | SWT.CLOSE | SWT.MAX | SWT.RESIZE | SWT.TITLE
                        | SWT.BORDER | getDefaultOrientation();
            }
        };
        dialog.create();
        return dialog.open();
    }

    /**
     * Open the wizard dialog
     *
     * @param wizard
     * @param selection
     * @param size 窗口大小
     * @return
     */
    public static int openWizard(IWizard wizard, ISelection selection, final Point size) {
        // A structured selection is passed through; otherwise the active editor's input is adapted
        // to the legacy file class, and a match becomes a one-element selection, else it stays
        // empty. Only an INewWizard receives it.
        IStructuredSelection wizardSelection = StructuredSelection.EMPTY;
        if (selection instanceof IStructuredSelection) {
            wizardSelection = (IStructuredSelection) selection;
        } else {
            IWorkbenchPart part = getActiveWorkbenchWindow().getPartService().getActivePart();
            if (part instanceof IEditorPart) {
                IEditorInput input = ((IEditorPart) part).getEditorInput();
                Class fileClass = LegacyResourceSupport.getFileClass();
                if (input != null && fileClass != null) {
                    Object file = input.getAdapter(fileClass);
                    if (file != null) {
                        wizardSelection = new StructuredSelection(file);
                    }
                }
            }
        }
        if (wizard instanceof INewWizard) {
            ((INewWizard) wizard).init(Util.getActiveWorkbench(), wizardSelection);
        }
        // The initial size is size, whatever the wizard's pages would ask for.
        WizardDialog dialog = new WizardDialog(getActiveShell(), wizard) {

            @Override
            protected Point getInitialSize() {
                return size;
            }
        };
        dialog.create();
        return dialog.open();
    }

    // Same selection handling as the sized overload, but the dialog works out its own size from
    // the wizard's pages.
    public static int openWizardNoSize(IWizard wizard, ISelection selection) {
        IStructuredSelection wizardSelection = StructuredSelection.EMPTY;
        if (selection instanceof IStructuredSelection) {
            wizardSelection = (IStructuredSelection) selection;
        } else {
            IWorkbenchPart part = getActiveWorkbenchWindow().getPartService().getActivePart();
            if (part instanceof IEditorPart) {
                IEditorInput input = ((IEditorPart) part).getEditorInput();
                Class fileClass = LegacyResourceSupport.getFileClass();
                if (input != null && fileClass != null) {
                    Object file = input.getAdapter(fileClass);
                    if (file != null) {
                        wizardSelection = new StructuredSelection(file);
                    }
                }
            }
        }
        if (wizard instanceof INewWizard) {
            ((INewWizard) wizard).init(Util.getActiveWorkbench(), wizardSelection);
        }
        WizardDialog dialog = new WizardDialog(getActiveShell(), wizard);
        dialog.create();
        return dialog.open();
    }

    // Same as openWizardNoSize, except that the shell style is the caller's style combined with
    // the standard window trim bits.
    public static int openWizardNoSize(final int style, IWizard wizard, ISelection selection) {
        IStructuredSelection wizardSelection = StructuredSelection.EMPTY;
        if (selection instanceof IStructuredSelection) {
            wizardSelection = (IStructuredSelection) selection;
        } else {
            IWorkbenchPart part = getActiveWorkbenchWindow().getPartService().getActivePart();
            if (part instanceof IEditorPart) {
                IEditorInput input = ((IEditorPart) part).getEditorInput();
                Class fileClass = LegacyResourceSupport.getFileClass();
                if (input != null && fileClass != null) {
                    Object file = input.getAdapter(fileClass);
                    if (file != null) {
                        wizardSelection = new StructuredSelection(file);
                    }
                }
            }
        }
        if (wizard instanceof INewWizard) {
            ((INewWizard) wizard).init(Util.getActiveWorkbench(), wizardSelection);
        }
        WizardDialog dialog = new WizardDialog(getActiveShell(), wizard) {

            @Override
            public int getShellStyle() {
                return style | SWT.CLOSE | SWT.MAX | SWT.RESIZE | SWT.TITLE
                        | SWT.BORDER | getDefaultOrientation();
            }
        };
        dialog.create();
        return dialog.open();
    }

    // Runs asynchronously on the UI thread, so editors may still be open when this returns; each
    // editor whose file input equals file is closed, and editors on other input kinds are skipped.
    public static void closeOpenedEditor(final IFile file) {
        SWTUtil.asyncExecThread(new Runnable() {

            public void run() {
                IWorkbenchPage page = getActivePage();
                IEditorPart[] editors = page.getEditors();
                for (int i = 0; i < editors.length; i++) {
                    IEditorInput input = editors[i].getEditorInput();
                    if (input instanceof IFileEditorInput) {
                        IFile editorFile = ((IFileEditorInput) input).getFile();
                        if (editorFile.equals(file)) {
                            EditorUtil.closeEditor(page, input);
                        }
                    }
                }
            }
        });
    }
}
