/*
 * Supplies the Debug view's tree children for a debug target, skipping the thread level so the
 * target's stack frames appear directly under it. Child counts, child existence and the children
 * themselves are all read from the target's single thread. A target without a thread shows no
 * children.
 */
package com.mirozo.manager.debug.ui.adapter;

import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseThread;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.model.elements.ElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate;
import org.eclipse.debug.ui.IDebugUIConstants;

public class KingbaseDebugTargetContentProvider extends ElementContentProvider {
	
	protected boolean supportsContextId(String id) {
		return IDebugUIConstants.ID_DEBUG_VIEW.equals(id);
	}
	
	@Override
	protected Object[] getChildren(Object parent, int index, int length, IPresentationContext context, IViewerUpdate monitor) throws CoreException {
		// Frames are returned only for the Debug view; other contexts get EMPTY.
		if (context.getId().equals(IDebugUIConstants.ID_DEBUG_VIEW)) {
			KingbaseThread thread = ((KingbaseDebugTarget) parent).getThread();
			if (thread != null) {
				// getElements returns the slice starting at index with up to length entries; for
				// example, index 2 and length 3 of five frames give frames 2 to 4.
				return getElements(thread.getStackFrames(), index, length);
			}
		}
		return EMPTY;
	}
	
	
	@Override
	protected int getChildCount(Object element, IPresentationContext context, IViewerUpdate monitor) throws CoreException {
		KingbaseThread thread = ((KingbaseDebugTarget) element).getThread();
		// hasStackFrames is checked first, so a thread without frames reports 0 without asking for
		// the frame array.
		if ((thread == null) || !thread.hasStackFrames()) {
			return 0;
		}
		return thread.getStackFrames().length;
	}

	@Override
	protected boolean hasChildren(Object element, IPresentationContext context, IViewerUpdate monitor) throws CoreException {
		KingbaseThread thread = ((KingbaseDebugTarget) element).getThread();
		if (thread != null) {
			return thread.hasStackFrames();
		}
		return false;
	}
}
