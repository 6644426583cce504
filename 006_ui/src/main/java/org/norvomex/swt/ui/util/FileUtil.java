package org.norvomex.swt.ui.util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Workspace folder helpers.
 */
public class FileUtil {

    /**
     * Creates the folder, and first each missing parent folder; an existing folder is left as it
     * is.
     */
    public static void createDirectory(IProgressMonitor monitor, IFolder folder) throws CoreException {
        if (folder.exists()) {
            return;
        }
        IContainer parent = folder.getParent();
        // Only folder parents are created here. A missing project above them is left alone, and
        // then create fails.
        if (parent instanceof IFolder && !parent.exists()) {
            createDirectory(monitor, (IFolder) parent);
        }
        // The parent now exists, which create requires.
        folder.create(true, true, monitor);
    }
}
