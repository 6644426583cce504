/*
 * The workbench calls canToggleLineBreakpoints before toggleLineBreakpoints, and the toggle relies
 * on that check for its casts to the debug editor and a text selection. It searches the breakpoint
 * manager for an existing breakpoint first, then the debug context registry for the file's
 * routine.
 */
package com.mirozo.manager.debug.ui.breakpoints;

import com.mirozo.manager.debug.core.breakpoints.KingbaseLineBreakpoint;
import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Toggles a line breakpoint on the line of the debug editor's selection: an existing Kingbase line
 * breakpoint on that line of the file is removed, else one is added for the routine of the file's
 * debug context. Method breakpoints and watchpoints are not offered.
 */
public class KingbaseBreakpointAdapter implements IToggleBreakpointsTarget {

	public void toggleLineBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
		IResource resource = ((KingbaseDebugEditor) part).getEditorInput().getAdapter(IResource.class);
		int lineNumber = ((ITextSelection) selection).getStartLine() + 1;
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		// Only breakpoints registered under the debug.debugModel id are searched.
		for (IBreakpoint breakpoint : manager.getBreakpoints("debug.debugModel")) { //$NON-NLS-1$
			if (breakpoint instanceof KingbaseLineBreakpoint && resource.equals(breakpoint.getMarker().getResource())
					&& ((KingbaseLineBreakpoint) breakpoint).getLineNumber() == lineNumber) {
				breakpoint.delete();
				// The first match ends the toggle, so one call removes at most one breakpoint.
				return;
			}
		}
		IDebugContext context = DebugContextManager.getContextsByFile((IFile) resource);
		// A file with no debug context gets no breakpoint and no message.
		if (context != null) {
			// The new breakpoint carries the context's PloId and PloName along with the file and
			// line.
			manager.addBreakpoint(new KingbaseLineBreakpoint(resource, lineNumber, context.getPloId(), context.getPloName()));
		}
	}

	public boolean canToggleLineBreakpoints(IWorkbenchPart part, ISelection selection) {
		return part instanceof KingbaseDebugEditor && selection instanceof ITextSelection;
	}

	public void toggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
	}

	public boolean canToggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}

	public void toggleWatchpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
	}

	public boolean canToggleWatchpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}
}
