package com.mirozo.manager.debug.core.util;

import org.eclipse.core.runtime.QualifiedName;

/**
 * Keys of the persistent properties that the debugger puts on the workspace files it creates.
 */
public class DebugCoreConstant {

	/**
	 * Id of the data source whose object a debug file shows.
	 */
	public static final QualifiedName PROP_DATA_SOURCE_ID = new QualifiedName("com.mirozo.manager.debug.core", "dataSourceId");

	/**
	 * Travel id of the debug session a file belongs to.
	 */
	public static final QualifiedName IResource_travelid_Property_key = new QualifiedName("com.mirozo.manager.debug.core", "travelId");
}
