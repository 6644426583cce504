/*
 * Starts a database debug session for the object selected in the workbench, as an Eclipse command
 * handler. execute adapts the selection to a debug object and rejects package members whose object
 * id is 0. It then starts a new travel in DebugContextManager. When the root context has source
 * code, it saves a launch configuration pointing at the context's file, opens the debug editor,
 * switches perspective and calls lanch. lanch finds the configuration and travel id again from the
 * active editor's file, refreshes the root source and launches in debug mode; launch offers a
 * separate path driven by a file selection.
 */
package com.mirozo.manager.debug.ui.action;

import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.util.DebugCoreUtil;
import com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor;
import com.mirozo.manager.debug.ui.util.DebugUIUtils;
import com.mirozo.manager.debug.ui.util.PerspectiveUtils;
import com.mirozo.manager.debug.ui.views.run.OutputMessageListener;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbasePackageFunction;
import com.mirozo.manager.model.KingbasePackageProcedure;
import com.mirozo.manager.model.KingbaseTrigger;
import com.mirozo.manager.model.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;
import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.editors.EditorUtils;
import org.jkiss.dbeaver.ui.editors.sql.handlers.SQLNavigatorContext;
import org.jkiss.dbeaver.ui.navigator.NavigatorUtils;
import org.jkiss.dbeaver.ui.navigator.dialogs.SelectDataSourceDialog;
import org.jkiss.dbeaver.utils.RuntimeUtils;

public class DebugHandler extends AbstractHandler implements IElementUpdater {
	
	static final Log log = Log.getLog(DebugHandler.class);
	
	/**
	 * Holds the configuration most recently saved by execute; lanch does not read it and looks the
	 * configuration up from the editor's file instead.
	 */
	protected ILaunchConfiguration launchConfiguration;
	
	/**
	 * Passed both to startNewTravel and into the configuration's global attribute, so the travel
	 * and the launch agree; false unless changed.
	 */
	protected boolean isGlobal = false;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final List<DBSObject> objects = getSelectedObjects(event);
		// Reached when neither the selection nor the active part adapts to a debug object.
		if (objects.size() <= 0){return null;}
		// Only the first selected object is debugged; the cast holds because the instance
		// getSelectedObjects adds only adapted debug objects.
		IKingbaseDebugObject debugObject = (IKingbaseDebugObject) objects.get(0);
		if (debugObject instanceof KingbasePackageFunction)
		{
			KingbasePackageFunction pkf = (KingbasePackageFunction) debugObject;
			// The id check runs before any travel is started, so an invalid package body leaves no
			// debug context behind.
			if (pkf.getObjectId() == 0)
			{
				UIUtils.showMessageBox(UIUtils.getActiveWorkbenchWindow().getShell(), "消息", "body of package "+pkf.getKingbasePackage().getName()+" is invalid,it cannot be debugged.", SWT.ICON_ERROR);
				return null;
			}
		} else if (debugObject instanceof KingbasePackageProcedure)
		{
			KingbasePackageProcedure pkp = (KingbasePackageProcedure) debugObject;
			if (pkp.getObjectId() == 0)
			{
				UIUtils.showMessageBox(UIUtils.getActiveWorkbenchWindow().getShell(), "消息", "body of package "+pkp.getKingbasePackage().getName()+" is invalid,it cannot be debugged.", SWT.ICON_ERROR);
				return null;
			}
		}
		
		try {
			IDebugContext rootctx = DebugContextManager.startNewTravel(debugObject, isGlobal, true);
			// Only an anonymous block equal to the empty string stops here; a null block goes on
			// to the source code check.
			if ("".equals(rootctx.getAnonymousBlock()))
			{
				return null;
			}
			// With no source code the handler returns quietly, with no configuration, editor or
			// message.
			if (!StringUtil.isEmpty(rootctx.getSourceCode())){
				IFile file = rootctx.getFile();
				DebugPlugin debugPlugin = DebugPlugin.getDefault();
				ILaunchManager launchManager = debugPlugin.getLaunchManager();
				ILaunchConfigurationType launchConfigurationType = launchManager
						.getLaunchConfigurationType("debug.launchType");
				String name = debugObject.getName();
				// Drops every character except ASCII letters, digits and parentheses, so "get_emp
				// list" becomes "getemplist"; the name then gets " - ", the debug type name and a
				// trailing space.
				name = name.replaceAll("[^(a-zA-Z0-9)]", "" ).trim();
				ILaunchConfigurationWorkingCopy workingCopy = launchConfigurationType.newInstance(null,
						name + " - " +
								debugObject.getDebugType().name() + " ");
				// Stores the file's workspace path under the same program attribute that launch
				// matches against.
				workingCopy.setAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", file.getFullPath().toString());
				workingCopy.setMappedResources(new IResource[] { file });
				// Links the configuration to the root context started above, by its travel id.
				workingCopy.setAttribute("com.mirozo.manager.debug.core.debug.travel.id", rootctx.getTravelId());
				// Triggers are launched with a fixed placeholder object id
				if (debugObject instanceof KingbaseTrigger)
				{
					workingCopy.setAttribute("com.mirozo.manager.debug.core.debug.object.id", "9999");
				} else
				{
					workingCopy.setAttribute("com.mirozo.manager.debug.core.debug.object.id", String.valueOf(debugObject.getId()));
				}
				workingCopy.setAttribute("com.mirozo.manager.debug.core.debug.global", isGlobal);
				// The configuration must be saved before lanch runs, since lanch finds it through
				// the file rather than through this field.
				launchConfiguration = workingCopy.doSave();
				IWorkbenchWindow workbenchWindow = UIUtils.getActiveWorkbenchWindow();
				// May open a data source dialog; cancelling it throws InterruptedException, so no
				// editor is opened and nothing is launched.
				SQLNavigatorContext editorContext = getCurrentContext(event);
				EditorUtils.setFileDataSource(file, editorContext);
				// lanch checks the page's active editor, so the debug editor has to be opened
				// before it is called.
				DebugUIUtils.openDebugEditorByFile(file, workbenchWindow.getActivePage());
				PerspectiveUtils.switchDebugPerspective();
				OutputMessageListener.clearConsole();
				lanch();
			}
		} catch (PartInitException e) {
			e.printStackTrace();
			return null;
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			// The data source selection was cancelled; the UI thread itself was not interrupted.
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Builds the context from the event. When it has no data source, this falls back to the
	 * selected project: a registry with exactly one data source gives that source, and with
	 * several a modeless dialog asks for one. With no project or an empty registry, the context is
	 * returned still without a data source.
	 */
	@NotNull
	static SQLNavigatorContext getCurrentContext(ExecutionEvent event) throws InterruptedException {
		SQLNavigatorContext context = new SQLNavigatorContext(event);
		if (context.getDataSourceContainer() == null) {
			DBPProject project = NavigatorUtils.getSelectedProject();
			if (project != null) {
				DBPDataSourceRegistry dataSourceRegistry = project.getDataSourceRegistry();
				if (dataSourceRegistry.getDataSources().size() == 1) {
					context.setDataSourceContainer(dataSourceRegistry.getDataSources().get(0));
				} else if (!dataSourceRegistry.getDataSources().isEmpty()) {
					SelectDataSourceDialog dialog = new SelectDataSourceDialog(HandlerUtil.getActiveShell(event), project, null);
					dialog.setModeless(true);
					if (dialog.open() == IDialogConstants.CANCEL_ID) {
						throw new InterruptedException();
					}
					context.setDataSourceContainer(dialog.getDataSource());
				}
			}
		}
		return context;
	}
	
	/**
	 * Checks in order: the active editor is a debug editor, a configuration exists for its file, a
	 * travel id can be read, and a root context exists for that id. Each failed check queues a
	 * message and switches back to the default perspective. After the first check the editor is
	 * also closed without saving.
	 */
	public void lanch() {
		String mode = "debug";
		
		IWorkbenchWindow window = UIUtils.getActiveWorkbenchWindow();
		IEditorPart editor = window.getActivePage().getActiveEditor();
		if (!(editor instanceof KingbaseDebugEditor))
		{
			uiAlertMessage(window.getShell(),  "当前界面不可调试");
			PerspectiveUtils.switchDefaultPerspective();
			return ;
		}
			
		IFile file = DebugUIUtils.getFileFromEditor(editor);
		ILaunchConfiguration configuration = DebugCoreUtil.getConfigurationByFile(file);

		if (configuration == null) {
			uiAlertMessage(window.getShell(),  "当前界面不可调试，即将关闭编辑器");
			window.getActivePage().closeEditor(editor, false);
			PerspectiveUtils.switchDefaultPerspective();
			return ;
		}
		
		String travelId = null;
		try {
			travelId = DebugCoreUtil.getTravelIdFromFile(file);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		if (travelId == null)
		{
			uiAlertMessage(window.getShell(),  "当前界面不可调试，即将关闭当前调试器");
			window.getActivePage().closeEditor(editor, false);
			PerspectiveUtils.switchDefaultPerspective();
			return ;
		}
		IDebugContext rootContext = DebugContextManager.getRootContextByTravelId(Integer.parseInt(travelId));
		if (rootContext == null)
		{
			uiAlertMessage(window.getShell(),  "当前界面不可调试，即将关闭编辑器");
			window.getActivePage().closeEditor(editor, false);
			PerspectiveUtils.switchDefaultPerspective();
			return ;
		}
		int state = DebugContextManager.getDebugStateByTravelId(Integer.parseInt(travelId));
		// Unlike the checks above, this exit shows no message and keeps the editor and perspective
		// as they are.
		if (1 == state)
			return ;
		OutputMessageListener.clearConsole();
		// Only the root context's file is saved and read back, so edits made in that editor are
		// what gets debugged; files of other contexts are launched as they stand.
		if (file.equals(rootContext.getFile()))
		{
			editor.doSave(new NullProgressMonitor());
			try {
				String sourceCode = DebugUIUtils.getInputContent(file);
				rootContext.setSourceCode(sourceCode);
			} catch (CoreException e) {
				e.printStackTrace();
				uiAlertMessage(window.getShell(), "调试发生错误：" + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				uiAlertMessage(window.getShell(), "调试发生错误：" + e.getMessage());
			}
		}
		DebugUITools.launch(configuration, mode);
	}
	
	private void uiAlertMessage(final Shell shell, final String msg)
	{
		// The message is queued with asyncExec, so callers go on to close the editor and switch
		// perspective before the box appears; the text is also written to standard error.
		Display.getDefault().asyncExec(new Runnable(){

			@Override
			public void run() {
				System.err.println(msg);
				UIUtils.showMessageBox(shell, "消息", msg, SWT.ICON_INFORMATION);
			}
		});
	}
	
	@Override
	public void updateElement(UIElement element, Map parameters) {
		
	}
	
	/**
	 * Reuses the first configuration whose program attribute equals the selected file's path, or
	 * else creates and saves a new one named after the file. A CoreException is shown to the user.
	 */
	public void launch(ISelection selection, String mode) {
		try {
			// Expects a structured selection whose first element is an IFile; any other selection
			// fails this cast, and the catch below covers only CoreException.
			IFile file = (IFile)((IStructuredSelection)selection).getFirstElement();
			String fullPath = file.getFullPath().toString();
			DebugPlugin debugPlugin = DebugPlugin.getDefault();
			ILaunchManager launchManager = debugPlugin.getLaunchManager();
			ILaunchConfigurationType launchConfigurationType = launchManager
					.getLaunchConfigurationType("debug.launchType");
			ILaunchConfiguration[] launchConfigurations = launchManager
					.getLaunchConfigurations(launchConfigurationType);
			// The loop variable shadows the field, so reusing a configuration here leaves the
			// field unchanged.
			for (ILaunchConfiguration launchConfiguration : launchConfigurations) {
				// The empty default means configurations without a program attribute never match a
				// real path.
				String attribute = launchConfiguration.getAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", "");
				if (fullPath.equals(attribute)) {
					DebugUITools.launch(launchConfiguration, mode);
					return;
				}
			}
			// The new configuration is named only after the file and carries no travel, object or
			// global attribute, unlike those built in execute.
			ILaunchConfigurationWorkingCopy launchConfigurationWorkingCopy = launchConfigurationType.newInstance(null,
					file.getName());
			launchConfigurationWorkingCopy.setAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", fullPath);
			launchConfigurationWorkingCopy.setMappedResources(new IResource[] { file });
			ILaunchConfiguration launchConfiguration = launchConfigurationWorkingCopy.doSave();
			DebugUITools.launch(launchConfiguration, mode);
		} catch (CoreException e) {
			e.printStackTrace();
			uiAlertMessage(UIUtils.getActiveWorkbenchWindow().getShell(), "调试发生错误：" + e.getMessage());
		}
	}
	
    /**
     * Returns selected objects
     * @param event event
     * @return list of selected objects (DBSObject)
     */
    protected List<DBSObject> getSelectedObjects(ExecutionEvent event)
    {
        final List<DBSObject> objects = new ArrayList<>();
        ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
        if (currentSelection instanceof IStructuredSelection && !currentSelection.isEmpty()) {
            IStructuredSelection structuredSelection = (IStructuredSelection) currentSelection;
            for (int i = 0; i < structuredSelection.size(); i++) {
                Object element = structuredSelection.toArray()[i];
                // Elements that do not adapt to a debug object are skipped, so a mixed selection
                // yields only its debuggable objects.
                IKingbaseDebugObject sourceObject = RuntimeUtils.getObjectAdapter(element, IKingbaseDebugObject.class);
                if (sourceObject != null) {
                    objects.add(sourceObject);
                }
            }
        }
        // Falls back to adapting the active part itself when no selected element gave a debug
        // object.
        if (objects.isEmpty()) {
            IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
            IKingbaseDebugObject sourceObject = RuntimeUtils.getObjectAdapter(activePart, IKingbaseDebugObject.class);
            if (sourceObject != null) {
                objects.add(sourceObject);
            }
        }
        return objects;
    }

	/**
	 * Unlike the instance method, this converts elements with DBUtils.getFromObject, so any
	 * database object qualifies. An empty selection returns the shared immutable empty list. A
	 * non-empty one returns a new mutable list, which is still empty if no element converts.
	 */
	public static List<DBSObject> getSelectedObjects(IStructuredSelection structuredSelection) {
		if (!structuredSelection.isEmpty()) {
			List<DBSObject> objects = new ArrayList<DBSObject>();

            for (int i = 0; i < structuredSelection.size(); i++) {
                DBSObject object = DBUtils.getFromObject(structuredSelection.toArray()[i]);
                if (object != null) {
                	objects.add(object);
                }
            }
			return objects;
		}
		return Collections.emptyList();
	}

}
