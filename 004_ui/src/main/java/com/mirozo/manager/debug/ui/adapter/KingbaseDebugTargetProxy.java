package com.mirozo.manager.debug.ui.adapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.viewers.update.DebugEventHandler;
import org.eclipse.debug.internal.ui.viewers.update.DebugTargetEventHandler;
import org.eclipse.debug.internal.ui.viewers.update.DebugTargetProxy;

/**
 *
 *         每个DebugTarget是一个proxy,这里用来重新实现TargetEventHandler
 *         
 */
@SuppressWarnings( "restriction" )
public class KingbaseDebugTargetProxy extends DebugTargetProxy {

    public KingbaseDebugTargetProxy( IDebugTarget debugTarget )
    {
        super(debugTarget);
    }


    /**
     * Keeps the standard target handler and replaces the thread handler with the Kingbase one, so
     * thread events update the tree this way.
     */
    @Override
    protected DebugEventHandler[] createEventHandlers()
    {
        List<DebugEventHandler> handlers = new ArrayList<DebugEventHandler>();
        handlers.add( new DebugTargetEventHandler( this ) );
        handlers.add( new KingbaseThreadEventHandler( this ) );
        return handlers
                .toArray( new DebugEventHandler[handlers.size()] );
    }

}
