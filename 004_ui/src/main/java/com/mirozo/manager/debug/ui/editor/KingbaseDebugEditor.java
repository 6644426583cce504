package com.mirozo.manager.debug.ui.editor;

import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.ui.util.DebugUIUtils;
import com.mirozo.manager.model.IKingbaseDebugObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.editors.text.TextEditor;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.ui.editors.EditorUtils;

/**
 * The editor the debug source opens in: a text editor on the file of a debug context. Its data
 * source is the one bound to the file, and its debug object is the one of the file's context.
 */
public class KingbaseDebugEditor extends TextEditor {

	public static final String EDITOR_ID = "com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor"; //$NON-NLS-1$

	/** The ruler's context menu, where the plug-in adds its bookmark action. */
	public static final String RULER_CONTEXT_MENU_ID = EDITOR_ID + ".RulerContext"; //$NON-NLS-1$

	/**
	 * Queries this editor runs on its data source; none are started from the debug editor itself.
	 */
	private final List<Object> runningQueries = new ArrayList<>();

	@Override
	protected void initializeEditor() {
		super.initializeEditor();
		// Set after the superclass setup so this id replaces the text editor's ruler menu id.
		setRulerContextMenuId(RULER_CONTEXT_MENU_ID);
	}

	public DBPDataSourceContainer getDataSourceContainer() {
		IFile file = DebugUIUtils.getFileFromEditor(this);
		// Looked up on each call, never cached, so it follows the file's current binding. A
		// non-file input gives null.
		return file == null ? null : EditorUtils.getFileDataSource(file);
	}

	/**
	 * @return the object of the debug context whose file this editor shows, or null
	 */
	public IKingbaseDebugObject getCurrentDebugObject() {
		// The context is found again on every call, so the object follows the file's current
		// context.
		IDebugContext context = DebugContextManager.getContextsByFile(DebugUIUtils.getFileFromEditor(this));
		return context == null ? null : context.getDeubugObject();
	}

	/**
	 * The live list, not a copy: changes by callers show up here.
	 */
	public List<Object> getRunningQueries() {
		return runningQueries;
	}

	public ISourceViewer getViewer() {
		return getSourceViewer();
	}

	/**
	 * @return the text widget, or null before the editor's control is created
	 */
	public Control getEditorControl() {
		ISourceViewer viewer = getSourceViewer();
		return viewer == null ? null : viewer.getTextWidget();
	}

	/**
	 * The debug object adapter lets the Debug command start from the active debug editor.
	 */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// Null when the file has no debug context. Casting null is allowed.
		if (adapter == IKingbaseDebugObject.class) {
			return adapter.cast(getCurrentDebugObject());
		}
		// Every other adapter comes from the text editor.
		return super.getAdapter(adapter);
	}
}
