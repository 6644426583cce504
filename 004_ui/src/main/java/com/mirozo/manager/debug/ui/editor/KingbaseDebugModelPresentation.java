package com.mirozo.manager.debug.ui.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The presentation of the debug model debug.debugModel: the source that the source lookup finds (a
 * debug file) and the breakpoints open in the debug editor; labels are the debug views' defaults.
 */
public class KingbaseDebugModelPresentation extends LabelProvider implements IDebugModelPresentation {

	@Override
	public String getText(Object element) {
		// Null leaves the label to the debug views.
		return null;
	}

	public void setAttribute(String attribute, Object value) {
	}

	public void computeDetail(IValue value, IValueDetailListener listener) {
		// If the value string cannot be read, the exception's message becomes the detail. Either
		// way the listener is called.
		String detail = null;
		try {
			detail = value.getValueString();
		} catch (DebugException e) {
			detail = e.getMessage();
		}
		listener.detailComputed(value, detail);
	}

	public IEditorInput getEditorInput(Object element) {
		// A breakpoint opens the file its marker is on. One without a marker falls through and
		// gives null.
		if (element instanceof IBreakpoint && ((IBreakpoint) element).getMarker() != null) {
			element = ((IBreakpoint) element).getMarker().getResource();
		}
		return element instanceof IFile ? new FileEditorInput((IFile) element) : null;
	}

	public String getEditorId(IEditorInput input, Object element) {
		// Every element opens in the debug editor, whatever the input.
		return KingbaseDebugEditor.EDITOR_ID;
	}
}
