package com.mirozo.manager.debug.core.model.bean;

import com.mirozo.manager.model.IKingbaseDebugObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorPart;

/**
 * One routine of a debug travel: its object, source, anonymous block and the workspace file the
 * editor shows. The root context holds the object the user started debugging.
 */
public interface IDebugContext extends IDebugSource, ITravelElement {

	/**
	 * True for the context a travel was started with, and false for contexts added while stepping.
	 */
	public boolean isRootContext();

	public void setSourceCode(String sourceCode);

	public String getAnonymousBlock();

	public void setAnonymousBlock(String anonymousBlock);

	public void setFile(IFile file) throws CoreException;

	public IFile getFile();

	public String getDataSourceId();

	public void setTravelId(int travelId);

	/**
	 * The editor that shows this context's file.
	 */
	public void setEditor(IEditorPart editor);

	public IEditorPart getEditor();

	public IKingbaseDebugObject getDeubugObject();

	public String getLanname();
}
