package com.mirozo.manager.debug.core.breakpoints;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Run-to-line breakpoint built on a marker that is never registered with the breakpoint manager.
 */
@SuppressWarnings("restriction")
public class KingbaseRunToLineBreakpoint extends KingbaseLineBreakpoint{
	private IFile fSourceFile;
	private long ploId;
	private String ploName;
	
	/**
	 * Constructs an unregistered run to line breakpoint on the given resource
	 * at the given line.
	 * 
	 * @param runtimeResource
	 *            resource to set breakpoint on
	 * @param lineNumber
	 *            line on which to set breakpoint
	 * @param ploId
	 *            id of the procedural object
	 * @param ploName
	 *            name of the procedural object
	 */
	public KingbaseRunToLineBreakpoint(final IResource runtimeResource, final int lineNumber, final long ploId, final String ploName) throws DebugException {
		// The no-argument super constructor creates no marker; this one makes its own.
		super();
		IWorkspaceRunnable wr = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IMarker marker = runtimeResource
						.createMarker("org.eclipse.debug.examples.core.pda.markerType.lineBreakpoint"); //$NON-NLS-1$
				// Marker is attached before attributes are set, unlike the parent constructor.
				setMarker(marker);
				marker.setAttribute(IBreakpoint.ENABLED, Boolean.TRUE);
				marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
				marker.setAttribute("ploId", (int)ploId);
				marker.setAttribute("ploName", ploName);
				marker.setAttribute(IBreakpoint.ID, "debug.debugModel"); //$NON-NLS-1$
				// Stays unregistered so it is not listed with the user's breakpoints.
				setRegistered(false);
			}
		};
		run(getMarkerRule(runtimeResource), wr);
	}
	
	@Override
	public boolean isRunToLineBreakpoint() {
		return true;
	}
	
	/**
	 * Returns the file in which this line breakpoint is installed.
	 * 
	 * @return file associated with this breakpoint
	 */
	public IFile getSourceFile() {
		// Never assigned here, so this returns null.
		return fSourceFile;
	}
	
	@Override
	public long getPloId() throws DebugException {
		// Same int storage and 9999 default as the parent.
		return Integer.toUnsignedLong(ensureMarker().getAttribute("ploId", 9999));
	}
	
	@Override
	public void setPloId(long ploId) throws CoreException{
		// stored as int, the same way the constructor stores it, so getPloId() can read it back
		setAttribute("ploId", (int) ploId);
	}
	
	@Override
	public String getPloName() throws DebugException {
		return ensureMarker().getAttribute("ploName", "ANONYMOUS_BLOCK");
	}
	
	@Override
	public void setPloName(String ploName) throws CoreException{
		setAttribute("ploName", ploName);
	}
	
}
