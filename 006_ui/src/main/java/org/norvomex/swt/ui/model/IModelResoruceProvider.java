package org.norvomex.swt.ui.model;

import org.eclipse.core.runtime.IPath;

/**
 * 
 * Provides the resource paths and file extensions used by models.
 * 
 */
public interface IModelResoruceProvider {
	
	/**
	 * Return all project's path.
	 * 
	 * @return The paths about all project.
	 */
	public IPath[] getResourcePaths();
	
	/**
	 * Return all extension which be used by model.
	 * 
	 * @return The extension list.
	 */
	public String[] getFileExtensions();

}
