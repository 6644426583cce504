/*
 * Line breakpoint for the Kingbase debugger that keeps all of its state in a workspace marker. The
 * constructor creates the marker and fills its attributes. Each getter reads one attribute, with a
 * default, through ensureMarker, and each setter writes one through setAttribute. The object id
 * and name say which procedural object the line belongs to, while hit count, description and
 * condition travel with the marker. On a breakpoint built with the no-argument constructor,
 * getters throw DebugException until setMarker has run.
 */
package com.mirozo.manager.debug.core.breakpoints;

import com.mirozo.manager.debug.core.DebugCorePlugin;
import com.mirozo.manager.debug.core.DebugMessages;
import com.mirozo.manager.debug.core.model.bean.IDebugUnit;
import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.protocol.IKingbaseEventListener;

import java.text.MessageFormat;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.LineBreakpoint;

@SuppressWarnings("restriction")
public class KingbaseLineBreakpoint extends LineBreakpoint implements IDebugUnit, IKingbaseEventListener{

	/**
	 * Condition associated with breakpoint or <code>null</code>
	 */
	protected static final String CONDITION = "com.mirozo.manager.debug.condition"; //$NON-NLS-1$

	/**
	 * Whether condition is enabled
	 */
	protected static final String CONDITION_ENABLED = "com.mirozo.manager.debug.conditionEnabled"; //$NON-NLS-1$

	/**
	 * Hit count associated with breakpoint or <code>-1</code> if none
	 */
	protected static final String HIT_COUNT = "com.mirozo.manager.debug.core.hitCount"; //$NON-NLS-1$

	/**
	 * Hit description
	 */
	protected static final String DESCRIPTION = "com.mirozo.manager.debug.core.description"; //$NON-NLS-1$
	
	private long ploId;
	private String ploName;
	private int hit;
	private String desc;
	private String cond;
	
	/**
	 * Leaves the marker unset until setMarker is called, as happens when breakpoints are restored
	 * from saved markers.
	 */
	public KingbaseLineBreakpoint() {
		super();
	}
	
	public KingbaseLineBreakpoint(final IResource runtimeResource, final int lineNumber, final long ploId, final String ploName)
			throws CoreException {
		// Defaults: hit count -1 for none, an empty description and no condition.
		this(runtimeResource, lineNumber, ploId, ploName, -1, "", null); //$NON-NLS-1$
	}
	
	public KingbaseLineBreakpoint(final IResource runtimeResource, final int lineNumber, final long ploId, final String ploName,
			final int hit, final String desc, final String cond) throws CoreException {
		// Creating the marker and writing its attributes run as one workspace operation under the
		// resource's marker rule, so the changes are batched rather than reported attribute by
		// attribute.
		IWorkspaceRunnable wr = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IMarker marker = runtimeResource
						.createMarker("com.mirozo.manager.debug.core.markerType.lineBreakpoint"); //$NON-NLS-1$
				marker.setAttribute(IBreakpoint.ENABLED, Boolean.TRUE);
				marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
				// Marker attributes have no long setter, so the id is kept in an int; an oid
				// above Integer.MAX_VALUE keeps its 32 bits and getPloId reads it back unsigned.
				marker.setAttribute("ploId", (int)ploId);
				marker.setAttribute("ploName", ploName);
				marker.setAttribute(HIT_COUNT, hit);
				marker.setAttribute(DESCRIPTION, desc);
				marker.setAttribute(CONDITION, cond);
				marker.setAttribute(IBreakpoint.ID, "debug.debugModel"); //$NON-NLS-1$

				StringBuilder positionMsg = new StringBuilder(String.valueOf(lineNumber)).append(" [line: ").append(lineNumber).append("]");

				marker.setAttribute(IMarker.MESSAGE, positionMsg.toString());
				// Bound last, so the breakpoint takes a marker whose attributes are already
				// complete.
				setMarker(marker);
			}
		};
		run(getMarkerRule(runtimeResource), wr);
	}
	
	/**
	 * Must match the IBreakpoint.ID value the constructor writes, or the debug platform will not
	 * link the marker to this model.
	 */
	public String getModelIdentifier() {
		return "debug.debugModel"; //$NON-NLS-1$
	}

	public boolean isRunToLineBreakpoint() {
		return false;
	}

	@Override
	public void handleEvent(IKingbaseEvent event) {
	}

	@Override
	public long getPloId() throws DebugException {
		// Yields 9999 when the attribute is missing; reading unsigned turns a stored -1 into
		// 4294967295 instead of a negative id.
		return Integer.toUnsignedLong(ensureMarker().getAttribute("ploId", 9999));
	}
	
	public void setPloId(long ploId) throws CoreException{
		// stored as int, the same way the constructor stores it, so getPloId() can read it back
		setAttribute("ploId", (int) ploId);
	}
	
	@Override
	public String getPloName() throws DebugException {
		// Falls back to ANONYMOUS_BLOCK when no name was stored.
		return ensureMarker().getAttribute("ploName", "ANONYMOUS_BLOCK"); //$NON-NLS-1$
	}
	
	public void setPloName(String ploName) throws CoreException{
		setAttribute("ploName", ploName);
	}
	
	public int getHit() throws DebugException {
		// -1 means no hit count was set.
		return ensureMarker().getAttribute(HIT_COUNT, -1);
	}
	
	public void setHit(int hit) throws CoreException{
		setAttribute(HIT_COUNT, hit);
	}

	public String getDescription() throws DebugException {
		return ensureMarker().getAttribute(DESCRIPTION, null);
	}

	public void setDescription(String desc) throws CoreException {
		setAttribute(DESCRIPTION, desc);
	}

    public static String getMarkerType()
    {
        return "local"; //$NON-NLS-1$
    }

	public int getLineNumber() throws DebugException {
		return ensureMarker().getAttribute(IMarker.LINE_NUMBER, -1);
	}

    /**
     * True only when the condition is enabled and non-empty; if reading the marker fails, the
     * error is logged and the breakpoint counts as having no condition.
     */
    public boolean hasCondition() {
        try {
            String condition = getCondition();
            return isConditionEnabled() && condition != null && condition.length() > 0;
        } catch (DebugException ex) {
            DebugCorePlugin.log(ex);
            return false;
        }
    }

    public boolean supportsCondition() {
        return true;
    }

    public boolean isConditionEnabled() throws DebugException {
        // Defaults to false, and the constructor never writes this attribute, so a stored
        // condition stays inactive until setConditionEnabled(true) is called.
        return ensureMarker().getAttribute(CONDITION_ENABLED, false);
    }
	
	public void setConditionEnabled(boolean enabled) throws CoreException {
		setAttribute(CONDITION_ENABLED, Boolean.valueOf(enabled));
	}

	public String getCondition() throws DebugException {
		return ensureMarker().getAttribute(CONDITION, null);
	}
	
	public void setCondition(String condition) throws CoreException {
		// Blank or whitespace-only text is stored as null, so hasCondition sees no condition.
		if (condition != null && condition.trim().length() == 0) {
			condition = null;
		}
		setAttribute(CONDITION, condition);
	}
	
	protected String getMarkerMessage(boolean enabled, String expression, int hit, int lineNumber) {
		StringBuilder buff = new StringBuilder();
		if (lineNumber != -1) {
			buff.append(MessageFormat.format(
					DebugMessages.kingbase_line_breakpoint_line, lineNumber));
		}
		if (enabled && expression != null) {
			buff.append(MessageFormat.format(
					DebugMessages.kingbase_line_breakpoint_Condition, expression));
		}
		return buff.toString();
	}

}
