package org.norvomex.swt.ui.util;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

public class EditorUtil {

	public static String getEditorId(IFile file) {
		return getEditorId(file, true);
	}

	public static String getEditorId(IFile file, boolean useDefault) {
		String fileName = file.getName();
		return getEditorId(fileName, useDefault);
	}

	 
	public static String getEditorId(String fileName) { 
		return getEditorId(fileName, true);
	}

	 
	public static String getEditorId(String fileName, boolean useDefault) {
		String id = null;
		IWorkbench workbench = PlatformUI.getWorkbench();
		IEditorRegistry editorRegistry = workbench.getEditorRegistry();
		IEditorDescriptor descriptor = editorRegistry
				.getDefaultEditor(fileName);
		if (descriptor != null) {
			id = descriptor.getId();
		} else if (useDefault) {
			// Could not find default editor.
			// Therefore, use system's default text editor.
			id = "org.eclipse.ui.DefaultTextEditor";
		} 
		return id;
	}

	public static void closeEditor(IWorkbenchPage page, IEditorInput input) {
		if (page == null){
			return;
		}
		IEditorPart editor = page.findEditor(input);
		if (editor != null) { 
			page.closeEditor(editor, false);
		}
	}

	/**
	 * Open editor and be executed at asynchronous thread.
	 * 
	 *  
	 * @param shell
	 * @param file
	 * @throws PartInitException
	 */
	public static void openEditor(Shell shell, final IFile file)
			throws PartInitException {
		// A one-element array lets the inner runnable hand its exception back out.
		final PartInitException[] ex=new PartInitException[1];
		SWTUtil.asyncExecThread(new Runnable() {

			/**
			 * @see java.lang.Runnable#run()
			 * 
			 */
			public void run() {
				IWorkbenchPage page = Util.getActivePage();
				try {
					IDE.openEditor(page, file, true);
				} catch (PartInitException e) {
					ex[0]=e;
				}

			}
		});
		// This check runs right after scheduling; a failure raised later on the UI thread is never
		// thrown from here.
		if (ex[0] != null)
		throw ex[0];
	}
	
	

	/**
	 * Open file in its default editor.
	 * <p>
	 * If that fails, the file is opened with the given editor id.
	 * </p>
	 * .
	 * 
	 * @param file
	 * @param editorId
	 * @throws PartInitException
	 *             If open the editor failed.
	 */
	public static IEditorPart openEditor(IFile file, String editorId)
			throws PartInitException {
		IWorkbenchPage page = Util.getActivePage();

		try {
			return IDE.openEditor(page, file, true);
		} catch (PartInitException e) {
			// On failure the file is reopened through the given editor id instead of being
			// rethrown.
			e.printStackTrace();
			// fall back to the given editor id
			return openEditor(new FileEditorInput(file), editorId);

		}
	}
	
	

	private static IStatus ok=null;
	
	
	/**
	 * @param pluginId
	 * @return
	 */
	public static IStatus getOKStatus(String pluginId) {
		// The first call caches the status, so later calls return it with the first caller's
		// plugin id.
		if (ok==null){
			ok = new Status(IStatus.OK, pluginId, IStatus.OK, "",
				null);
		}
		
		return ok;
	}

	public static IEditorPart openEditor(IEditorInput input, String editorId)
			throws PartInitException {
		IWorkbenchPage page = Util.getActivePage();
		return page.openEditor(input, editorId);
	}

	public static IEditorPart openDefaultEditor(IFile file )
			throws PartInitException {
		return openEditor(file, getEditorId(file));
	}

	public static IEditorPart openDefaultEditor(IEditorInput input)
			throws PartInitException {

		return openEditor(input, getEditorId(input.getName()));
	}

	public static void saveAllResources() {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
				.getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
				IWorkbenchPage currentPage = pages[j];
				IEditorPart[] dirtyParts = currentPage.getDirtyEditors();
				for (int k = 0; k < dirtyParts.length; ++k) {
					IEditorPart part = dirtyParts[k];
					part.doSave(new NullProgressMonitor());
				}
			}
		}
	}

	public static boolean hasDirtyEditors() {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
				.getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
				IWorkbenchPage currentPage = pages[j];
				IEditorPart[] dirtyParts = currentPage.getDirtyEditors();
				if (dirtyParts != null && dirtyParts.length > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Go to the specified line location on the targeted file.
	 * 
	 * @param targetFile Targeted file.
	 * @param lineNumber The line number.
	 * @throws CoreException: when you access resources in iterating through the workspace.
	 * @throws BadLocationException : in case the document offset is not valid.
	 * 
	 */
	public static void goToLine(IFile targetFile, int lineNumber) throws CoreException,
			BadLocationException {
		if (targetFile == null || !targetFile.exists())
			return;
		// Positive numbers are taken as one-based and shifted to zero-based; a negative number
		// becomes -1.
		if (lineNumber >= 0) {
			// Convert it to line number staring from zero.
			lineNumber--;
		} else {
			lineNumber = -1;
		}
		IWorkbenchPage page = Util.getActivePage();
		IEditorPart editor = page.getActiveEditor();

		// Whether the file has been opened.
		if (editor != null) {
			IEditorInput input = editor.getEditorInput();
			if (input instanceof IFileEditorInput) {
				IFile file = ((IFileEditorInput) input).getFile();

				if (targetFile.equals(file)) {
					page.activate(editor);
				}
			}
		}

		// The file is opened in any case; activating an editor above does not skip this.
		String editorId = IDE.getEditorDescriptor(targetFile).getId();

		// Open the file editor.
		editor = IDE.openEditor(page, targetFile, editorId);
		IEditorInput editorInput = editor.getEditorInput();
		if (editor instanceof ITextEditor) {
			ITextEditor textEditor = (ITextEditor) editor;
			IDocument document = textEditor.getDocumentProvider().getDocument(
					editorInput);
			// Throws BadLocationException when the line does not exist in the document, including
			// for -1.
			IRegion lineInfo = document.getLineInformation(lineNumber);

			textEditor.selectAndReveal(lineInfo.getOffset(), 0);
		} else if (editor instanceof MultiPageEditorPart) { // Support the 
															// editor composited
															// by page unit.
							
			MultiPageEditorPart multiEditor = (MultiPageEditorPart) editor;
			IEditorInput input = editor.getEditorInput();
			IEditorPart[] subEditors = multiEditor.findEditors(input);

			// Only the first text sub-editor is moved to the line.
			for (int i = 0; subEditors != null && i < subEditors.length; i++) {
				if (subEditors[i] instanceof ITextEditor) {
					ITextEditor textEditor = (ITextEditor) subEditors[i];
					IDocument document = textEditor.getDocumentProvider()
							.getDocument(editorInput);
					IRegion lineInfo = document.getLineInformation(lineNumber);

					textEditor.selectAndReveal(lineInfo.getOffset(), 0);
					break;
				}
			}

		}

	}

	/**
	 * Find the workspace file for the given local file.
	 * 
	 * @param file
	 * @return
	 */
	public static IFile getWorkspaceFile(File file) {
		return getWorkspaceFile(new Path(file.getAbsolutePath()));

	}
	
	public static IFile getWorkspaceFile(IPath path) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		// Get all workspace's files matching with the specified path.
		IFile[] files = workspace.getRoot().findFilesForLocation(path);
		if (files != null && files.length != 0) {
			// One location can map to several workspace files; only the first is returned.
			return files[0];
		} else {
			return null;
		}
	}

	/**
	 * <p>
	 * Search for the editor part for input.
	 * </p>
	 * .
	 * 
	 * @param input
	 *            The given editor input.
	 * @param page
	 *            If result found, return its page on this array index.
	 * @return The found editor part.
	 */
	public static IEditorPart getEditorForInput(IEditorInput input,
			IWorkbenchPage[] page) {
		IEditorPart result = null;
		IWorkbenchWindow windows[] = Util.getWorkbench().getWorkbenchWindows();
		// The page array must hold at least one slot; it is written only when an editor is found
		// and left untouched otherwise.
		for (int i = 0; i < windows.length && result == null; i++) {
			IWorkbenchPage pages[] = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
				IEditorPart editor = pages[j].findEditor(input);
				if (editor != null) {
					result = editor;
					page[0] = pages[j];
					break;
				}
			}
		}
		return result;
	} 
}
