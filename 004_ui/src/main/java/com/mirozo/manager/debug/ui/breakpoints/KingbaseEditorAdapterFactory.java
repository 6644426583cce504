/*
 * Gives the Kingbase debug editor its run-to-line and toggle-breakpoint targets, which the debug
 * platform looks up as adapters when the user acts in that editor.
 */
package com.mirozo.manager.debug.ui.breakpoints;

import com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.ui.texteditor.ITextEditor;

public class KingbaseEditorAdapterFactory implements IAdapterFactory {
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        ITextEditor editorPart;
        IResource resource = null;
        // Both targets are offered only when the adaptable is a KingbaseDebugEditor whose input
        // maps to a workspace resource. Otherwise, or for any other requested type, null is
        // returned. A new target is made on each call.
        if (((adaptableObject instanceof KingbaseDebugEditor))) {
            editorPart = (ITextEditor) adaptableObject;
            resource = editorPart.getEditorInput().getAdapter(IResource.class);
            if ((resource != null)) {
                if (adapterType.equals(IRunToLineTarget.class)) {
                    return (T) new KingbaseRunToLineAdapter();
                }
                if (adapterType.equals(IToggleBreakpointsTarget.class)) {
                    return (T) new KingbaseBreakpointAdapter();
                }
            }
        }
        return null;
    }

    public Class<?>[] getAdapterList() {
        return new Class[]{IRunToLineTarget.class, IToggleBreakpointsTarget.class};
    }
}
