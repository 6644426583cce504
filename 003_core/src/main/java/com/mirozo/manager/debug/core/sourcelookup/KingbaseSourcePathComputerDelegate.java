/*
 * Computes the source lookup path for a launch from the program path stored in its configuration.
 * An existing resource contributes the project or folder that holds it. A missing resource
 * contributes its parent folder. Any other case falls back to the whole workspace, so the result
 * always holds exactly one container.
 */
package com.mirozo.manager.debug.core.sourcelookup;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.FolderSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.WorkspaceSourceContainer;

public class KingbaseSourcePathComputerDelegate implements ISourcePathComputerDelegate{

    /* (non-Javadoc)
     * @see org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate#computeSourceContainers(org.eclipse.debug.core.ILaunchConfiguration, org.eclipse.core.runtime.IProgressMonitor)
     */
    public ISourceContainer[] computeSourceContainers(
            ILaunchConfiguration configuration, IProgressMonitor monitor)
    throws CoreException {
        ISourceContainer  container = null;
        String proj = configuration.getAttribute("debug.debugModel.ATTR_DEBUG_PROGRAM", "");
        if (proj != null) {
            //取得地址
            IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(proj));
            if (resource == null) {
                //设置为其父路径
                resource = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(proj).removeLastSegments(1));
                if (resource != null) {
                    // The false flag limits lookup to the folder's direct members, without
                    // subfolders.
                    container = new FolderSourceContainer((IContainer) resource, false);
                }
            } else if (resource.getType() != IResource.ROOT) {
                // Source is looked up next to the resource, in the container that holds it, rather
                // than in the resource itself.
                IContainer parent = resource.getParent();
                // Parents that are neither a project nor a folder, such as the workspace root,
                // leave container null and fall back to the workspace; so does the root itself.
                if (parent.getType() == IResource.PROJECT) {
                    // The false flag keeps lookup out of projects referenced by this one.
                    container = new ProjectSourceContainer((IProject) parent, false);
                } else if (parent.getType() == IResource.FOLDER) {
                    container = new FolderSourceContainer(parent, false);
                }
            }
        }
        // Every unresolved case searches the whole workspace, so a container is always returned.
        if (container == null) {
            container = new WorkspaceSourceContainer();
        }
        return new ISourceContainer[]{ container };

    }

}
