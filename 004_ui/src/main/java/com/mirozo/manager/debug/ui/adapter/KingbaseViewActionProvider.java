/*
 * Supplies the Find action for the Variables view, creating one tree find action per presentation
 * context and reusing it on later requests. Any other view or action id gets null.
 */
package com.mirozo.manager.debug.ui.adapter;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.internal.ui.viewers.model.VirtualFindAction;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewActionProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.TreeModelViewer;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class KingbaseViewActionProvider implements IViewActionProvider {

    /**
     * Keyed by presentation context; entries are added on first request and kept for later calls.
     */
    Map<IPresentationContext,Action> fActions = new HashMap<IPresentationContext,Action>();


    public IAction getAction( IPresentationContext presentationContext, String actionID )
    {
        if (presentationContext.getId().equals( IDebugUIConstants.ID_VARIABLE_VIEW )) {
            if (IDebugView.FIND_ACTION.equals( actionID )) {
                Action action = fActions.get( presentationContext );
                if (action == null) {
                    // The casts assume the context's part is a debug view whose viewer is a tree
                    // model viewer.
                    action = new VirtualFindAction( (TreeModelViewer)((IDebugView)presentationContext.getPart()).getViewer() );
                    fActions.put( presentationContext, action );
                }
                return action;
            }
        }
        return null;
    }

}
