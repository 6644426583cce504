package com.mirozo.manager.debug.core.breakpoints;

import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IWatchpoint;

/**
 * Watchpoint on a variable in a function, stored through the same marker attributes as line
 * breakpoints.
 */
@SuppressWarnings("restriction")
public class KingbaseWatchpoint extends KingbaseLineBreakpoint implements IWatchpoint{
	
	/**
	 * The last suspend type of this watchpoint or <code>null</code> if none
	 */
	private String fLastSuspendType;

	/**
	 * Whether to suspend on access.
	 */
	public static final String ACCESS = "ACCESS"; //$NON-NLS-1$

	/**
	 * Whether to suspend on modification.
	 */
	public static final String MODIFICATION = "MODIFICATION"; //$NON-NLS-1$

	/**
	 * Function name this watchpoint was set in.
	 */
	public static final String FUNCTION_NAME = "FUNCTION_NAME"; //$NON-NLS-1$

	/**
	 * Variable name this watchpoint was placed on.
	 */
	public static final String VAR_NAME = "VAR_NAME"; //$NON-NLS-1$
	
	/**
	 * Constructs a watchpoint without a marker.
	 */
	public KingbaseWatchpoint() {
		super();
	}

	/**
	 * Constructs a watchpoint on the given variable at the given line of the resource.
	 * 
	 * @param runtimeResource
	 * @param lineNumber
	 * @param functionName
	 * @param varName
	 * @param access
	 * @param modification
	 * @throws CoreException
	 */
	public KingbaseWatchpoint(final IResource runtimeResource, final int lineNumber,
			final String functionName, final String varName, final boolean access,
			final boolean modification) throws CoreException {
		IWorkspaceRunnable wr = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IMarker marker = runtimeResource
						.createMarker("org.eclipse.debug.examples.core.Oscar.markerType.watchpoint"); //$NON-NLS-1$
				// Set directly as well as through the setters below, since the setters need the
				// marker to be attached first.
				marker.setAttribute(ACCESS, access);
				marker.setAttribute(MODIFICATION, modification);
				marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
				
				// Marker must be attached before setEnabled, ensureMarker and setAttribute, which
				// all work on it.
				setMarker(marker);
				setEnabled(true);
				ensureMarker().setAttribute(IBreakpoint.ID, getModelIdentifier());
				setAccess(access);
				setModification(modification);
				setVariable(functionName, varName);
				
				marker.setAttribute(IMarker.MESSAGE, "Watchpoint: " + runtimeResource.getName() + " [line: " + lineNumber + "]");
			}
		};
		run(getMarkerRule(runtimeResource), wr);
	}
	
	@Override
	public boolean isAccess() throws CoreException {
		// Defaults to true when the attribute is absent.
		return ensureMarker().getAttribute(ACCESS, true);
	}

	@Override
	public void setAccess(boolean access) throws CoreException {
		setAttribute(ACCESS, access);
	}

	@Override
	public boolean isModification() throws CoreException {
		// Defaults to true when the attribute is absent.
		return ensureMarker().getAttribute(MODIFICATION, true);
		
	}

	@Override
	public void setModification(boolean modification) throws CoreException {
		setAttribute(MODIFICATION, modification);
	}

	public boolean supportsAccess() {
		return true;
	}

	public boolean supportsModification() {
		return true;
	}
	
	/**
	 * Sets the variable on which this watchpoint is installed.
	 * 
	 * @param funcName name of function containing the declaration of the variable
	 * @param varName name of the variable
	 */
	protected void setVariable(String funcName, String varName)
			throws CoreException {
		setAttribute(VAR_NAME, varName);
		setAttribute(FUNCTION_NAME, funcName);
	}
	
	/**
	 * Returns the name of the variable on which this watchpoint is installed.
	 * 
	 * @return the name of the variable on which this watchpoint is installed
	 * @exception CoreException
	 *                if an exception occurs accessing this watchpoint's
	 *                resource
	 */
	public String getVariableName() throws CoreException {
		// Uses getMarker directly, so a breakpoint with no marker throws NullPointerException
		// instead of DebugException.
		return getMarker().getAttribute(VAR_NAME, null);
	}
	
	/**
	 * Returns the name of the function in which this watchpoint is installed.
	 * 
	 * @return the name of the function in which this watchpoint is installed
	 * @exception CoreException
	 *                if an exception occurs accessing this watchpoint's
	 *                resource
	 */
	public String getFunctionName() throws CoreException {
		return getMarker().getAttribute(FUNCTION_NAME, null);
	}
	
	/**
	 * Kept only in memory, not in the marker, so it is lost when the breakpoint is recreated from
	 * its marker.
	 */
	public void setSuspendType(String description) {
		fLastSuspendType = description;
	}

	public String getSuspendType() {
		return fLastSuspendType;
	}

	protected void createRequest(KingbaseDebugTarget target) throws CoreException {
		if (isAccess()) {
			
		}
		if (isModification()) {
			
		}
		
	}
	
	@Override
	public void handleEvent(IKingbaseEvent event) {
	}

}
