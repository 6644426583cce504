/*
 * Helpers that tie debug sessions, each keyed by an integer travel id, to Eclipse launches, launch
 * configurations and temporary workspace files. Travel ids come from DebugContextManager or from a
 * persistent property on debug files. They are used to find the matching launch configuration, to
 * delete a session's files and to dispose its launch together with its debug targets. Debug state
 * changes are also shown in the status line of the active editor.
 */
package com.mirozo.manager.debug.core.util;

import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.protocol.IKingbaseEventListener;
import com.mirozo.manager.debug.core.protocol.KingbaseContextEvent;
import com.mirozo.manager.debug.core.protocol.KingbaseListenerManager;
import com.mirozo.manager.model.KingbaseTrigger;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.ui.UIUtils;

public class DebugCoreUtil {

    final static Log log = Log.getLog(DebugCoreUtil.class);

    /**
     * Disposes the launch of every travel id known to DebugContextManager; a CoreException from
     * one id stops the loop, and later ids are not disposed.
     */
    public static void dispositAllLanuch() throws CoreException {
        log.debug("注销所有的lanuch ");
        Integer[] allTravelId = DebugContextManager.getAllTravelId();
        for (Integer travelId : allTravelId) {
            disposeLaunchByTravelId(travelId);
        }
    }

    /**
     * 根据文件路径、对象id和travelId查找对应的启动配置
     * @param file
     * @return
     */
    public static ILaunchConfiguration getConfigurationByFile(IFile file) {
        try {
            ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
            ILaunchConfigurationType typePlSql = manager.getLaunchConfigurationType("debug.launchType");
            // Files opened for debugging carry their travel id as a persistent property, and a
            // file without one has no configuration.
            String travelid = file.getPersistentProperty(DebugCoreConstant.IResource_travelid_Property_key);
            if (travelid == null) {
                return null;
            }
            IDebugContext context = DebugContextManager.getRootContextByTravelId(Integer.parseInt(travelid));
            if (context == null) {
                return null;
            }
            // Triggers keep the fixed id 9999 while other objects use their own id; this value
            // must equal the object id attribute stored in the configuration for it to match.
            String objectid = "9999";
            if (context.getDeubugObject() instanceof KingbaseTrigger) {
                // 触发器使用固定的对象id
            } else {
                objectid = String.valueOf(context.getDeubugObject().getId());
            }
            String filename = context.getFile().getFullPath().toString();
            if (null == objectid || null == travelid || null == filename) {
                return null;
            }
            // The first configuration whose program path, object id and travel id all equal the
            // context's values is returned; a missing travel id attribute is read as -100.
            ILaunchConfiguration[] configurations = manager.getLaunchConfigurations(typePlSql);
            for (ILaunchConfiguration configuration : configurations) {
                String resourceName = configuration.getAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", "");
                String configObjectId = configuration.getAttribute("com.mirozo.manager.debug.core.debug.object.id", "");
                int configTravelId = configuration.getAttribute("com.mirozo.manager.debug.core.debug.travel.id", -100);
                if (filename.equals(resourceName) && objectid.equals(configObjectId) && travelid.equals(String.valueOf(configTravelId))) { //所有的信息都匹配
                    return configuration;
                }
            }
            return null;
        } catch (CoreException e) {
            // Errors are logged and give null, the same result as when nothing matches.
            log.error(e);
        }
        return null;
    }

    /**
     * Empties every debug folder known to DebugContextManager, including hidden members, but keeps
     * the folders themselves; null or missing folders are skipped.
     */
    public static void removeAllDebugFiles() {
        Set<IFolder> iFolders = DebugContextManager.getDebugIFolders();
        if (iFolders == null || iFolders.isEmpty()) {
            return;
        }
        for (IFolder folder : iFolders) {
            if (folder == null || !folder.exists()) {
                continue;
            }
            IProgressMonitor monitor = new NullProgressMonitor();
            // A failure inside one folder is logged and ends work on that folder only, and the
            // next folder is still processed.
            try {
                for (IResource res : folder.members(IFolder.INCLUDE_HIDDEN)) {
                    if (res.exists()) {
                        log.debug("删除遗留文件" + res.getFullPath());
                        // Force set to true deletes resources even when they are out of sync with
                        // the file system.
                        res.delete(true, monitor);
                    }
                }
            } catch (CoreException e) {
                log.error(e);
            }
        }
    }

    public static String getTravelIdFromFile(IFile file) throws CoreException {
        return file.getPersistentProperty(DebugCoreConstant.IResource_travelid_Property_key);
    }

    /**
     * 删除指定目录下属于该travelid的文件
     * @param folder
     * @param travelid
     * @throws CoreException
     */
    public static void deletFile(IFolder folder, int travelid) throws CoreException {
        // Unlike removeAllDebugFiles, this deletes only direct members whose travel id property
        // equals the given id; for example, id 7 matches the property value "7".
        if (folder == null) {
            return;
        }
        NullProgressMonitor monitor = new NullProgressMonitor();
        try {
            for (IResource resource : folder.members()) {
                if (String.valueOf(travelid).equals(resource.getPersistentProperty(DebugCoreConstant.IResource_travelid_Property_key))) {
                    resource.delete(true, monitor);
                    log.debug("删除travelid=" + travelid + "文件" + resource.getFullPath().toString());
                }
            }
        } catch (CoreException e) {
            // Errors are logged rather than thrown, despite the declared CoreException.
            log.error(e);
        }
    }

    /**
     * 更新当前编辑器状态栏中的调试状态信息
     */
    public static void updateStatusLine(final KingbaseContextEvent event) {
        // Any failure while reaching the active editor, such as having no active window or page,
        // silently skips the update.
        IEditorPart activeEditor = null;
        try {
            activeEditor = UIUtils.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        } catch (Exception e) { //得到editor
            return;
        }
        if (activeEditor == null) {
            return;
        }
        String msg = "";
        // States other than these four leave msg empty, which clears the status line message.
        switch (event.data.getState()) {
            case IKingbaseEvent.EVENT_STATE_TYPE.STOP:
                msg = "调试已停止";
                break;
            case IKingbaseEvent.EVENT_STATE_TYPE.START:
                msg = "开始调试...";
                break;
            case IKingbaseEvent.EVENT_STATE_TYPE.WAIT_FOR_NEXT:
                msg = "等待下次调试";
                break;
            case IKingbaseEvent.EVENT_STATE_TYPE.DEBUGGING:
                msg = "正在调试...";
                break;
        } 
        final String message = msg;
        final IActionBars bars = activeEditor.getEditorSite().getActionBars();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                bars.getStatusLineManager().setMessage(message);
            }
        };
        // syncExec runs the update on the UI thread and blocks the caller until it finishes, so
        // this method can be called from a non-UI thread.
        Display.getDefault().syncExec(run);
    }

    /**
     * 根据travelid找到对应的launch并注销
     * @param travelid
     * @throws CoreException 
     */
    public static void disposeLaunchByTravelId(int travelid) throws CoreException {
        log.debug("disposeLaunchByTravelId**********************" + travelid);
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager(); 
        ILaunch[] launches = manager.getLaunches();
        ILaunch workLaunch = null;
        // Launches without a configuration are skipped; only the first launch whose travel id
        // attribute equals the argument is disposed, and -100 is read when the attribute is
        // missing.
        for (ILaunch launch : launches) {
            if (launch.getLaunchConfiguration() == null) {
                continue;
            }
            ILaunchConfigurationWorkingCopy workingCopy = launch.getLaunchConfiguration().getWorkingCopy();
            int launchTravelId = workingCopy.getAttribute("com.mirozo.manager.debug.core.debug.travel.id", -100);
            if (launchTravelId == travelid) {
                workLaunch = launch;
                break;
            }
        }
        if (workLaunch == null) {
            return;
        }
        ILaunchConfiguration launchConfiguration = workLaunch.getLaunchConfiguration();
        // The configuration is deleted before its targets are shut down, so getConfigurationByFile
        // no longer finds it.
        launchConfiguration.delete();
        for (IDebugTarget idt : workLaunch.getDebugTargets()) {
            // Removing the target as a listener first means it gets no further events from
            // KingbaseListenerManager while it terminates.
            if (idt instanceof IKingbaseEventListener) {
                KingbaseListenerManager.INSTANCE.removeOscarEventListener((IKingbaseEventListener) idt);
            }
            if (idt.canTerminate()) {
                idt.terminate();
            }
            // Each target is disconnected and removed whether or not it could be terminated, and
            // the launch itself is then removed from the launch manager.
            idt.disconnect();
            workLaunch.removeDebugTarget(idt);
        }
        manager.removeLaunch(workLaunch); 
    }
}
