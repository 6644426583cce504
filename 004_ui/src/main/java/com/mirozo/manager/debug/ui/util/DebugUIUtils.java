package com.mirozo.manager.debug.ui.util;

import com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Helpers between the debug files and the debug editor.
 */
public class DebugUIUtils {

	public static IEditorPart openDebugEditorByFile(IFile file, IWorkbenchPage page) throws PartInitException {
		// The editor is activated. An editor already open on the file with this id is reused.
		return IDE.openEditor(page, file, KingbaseDebugEditor.EDITOR_ID, true);
	}

	/**
	 * @return the file the editor is opened on, or null when its input is no workspace file
	 */
	public static IFile getFileFromEditor(IEditorPart editor) {
		IEditorInput input = editor == null ? null : editor.getEditorInput();
		return input == null ? null : input.getAdapter(IFile.class);
	}

	/**
	 * @return the file's text, read in the file's charset
	 */
	public static String getInputContent(IFile file) throws CoreException, IOException {
		// true reads the file even when the workspace is out of sync with the file system. The
		// stream is closed after reading.
		try (InputStream in = file.getContents(true)) {
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException.
			return new String(in.readAllBytes(), file.getCharset());
		}
	}
}
