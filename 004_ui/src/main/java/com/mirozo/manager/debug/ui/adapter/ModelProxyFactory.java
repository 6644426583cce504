/*
 * Creates the custom target proxy only in the Debug view and only for this debugger's target; any
 * other element or view gets null from this factory.
 */
package com.mirozo.manager.debug.ui.adapter;

import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.ui.IDebugUIConstants;

@SuppressWarnings( "restriction" )
public class ModelProxyFactory implements IModelProxyFactory {


    public IModelProxy createModelProxy( Object element, IPresentationContext context )
    {
        if (IDebugUIConstants.ID_DEBUG_VIEW.equals( context.getId() )) {
            if (element instanceof KingbaseDebugTarget) {
                // The proxy rewrites frame deltas to match the tree where frames sit directly
                // under the target.
                return new KingbaseDebugTargetProxy( (IDebugTarget)element );
            }
            else {
                return null;
            }
        }
        return null;
    }
}
