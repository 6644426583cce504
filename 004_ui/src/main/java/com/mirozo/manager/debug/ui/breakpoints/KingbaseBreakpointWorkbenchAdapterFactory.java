/*
 * Gives workbench views a readable label for Kingbase line breakpoints. The factory hands out a
 * fresh IWorkbenchAdapter for each Kingbase line breakpoint it is asked about. That adapter builds
 * the label from the breakpoint's routine name and line number, and offers no image, children or
 * parent.
 */
package com.mirozo.manager.debug.ui.breakpoints;

import com.mirozo.manager.debug.core.breakpoints.KingbaseLineBreakpoint;
import com.mirozo.manager.debug.ui.KingbaseDebugUIPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.LineBreakpoint;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class KingbaseBreakpointWorkbenchAdapterFactory implements IAdapterFactory {

    private final class Adapter
            implements IWorkbenchAdapter {
        private KingbaseLineBreakpoint kLabelProvider;

        public ImageDescriptor getImageDescriptor(Object object) {
            return null;
        }


        public String getLabel(Object o) {
            if (!(o instanceof LineBreakpoint)) {
                return null;
            }
            KingbaseLineBreakpoint breakpoint = (KingbaseLineBreakpoint) o;
            StringBuilder label = new StringBuilder();
            try {
                String name = breakpoint.getPloName();
                if (name != null) {
                    label.append(name);
                }
            } catch (DebugException e) {
                e.printStackTrace();
            }

            appendLineNumber(breakpoint, label);
            return label.toString();
        }

        private void appendLineNumber(KingbaseLineBreakpoint breakpoint, StringBuilder label) {
            if ((breakpoint instanceof KingbaseLineBreakpoint)) {
                try {
                    int lineNumber = breakpoint.getLineNumber();
                    // A line number of -1 leaves the suffix off, so the label may be just the name
                    // or even empty.
                    if (lineNumber != -1) {
                        label.append("[Line:");
                        label.append(lineNumber);
                        label.append(']');
                    }

                } catch (CoreException e) {
                    KingbaseDebugUIPlugin.log(e);
                }
            }
        }

        public Object[] getChildren(Object o) {
            return null;
        }

        public Object getParent(Object o) {
            return null;
        }
    }

    /**
     * Only the IWorkbenchAdapter type is served, and only for Kingbase line breakpoints; every
     * other request gets null.
     */
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        if (adapterType == IWorkbenchAdapter.class) {
            if (adaptableObject instanceof KingbaseLineBreakpoint) {
                return (T) new Adapter();
            }
        }
        return null;
    }

    public Class<?>[] getAdapterList() {
        return new Class[]{IWorkbenchAdapter.class};
    }
}
