/*
 * Model proxy that the Debug view installs for each debug target to turn debug events into tree
 * deltas. It keeps the platform's target event handler and adds the thread event handler defined
 * alongside it. It also rewrites the initial top-frame selection delta to fit a tree where frames
 * hang directly under the target.
 */
package com.mirozo.manager.debug.ui.adapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelDelta;
import org.eclipse.debug.internal.ui.viewers.model.provisional.ModelDelta;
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


    @Override
    protected DebugEventHandler[] createEventHandlers()
    {
        List<DebugEventHandler> handlers = new ArrayList<DebugEventHandler>();
        // Each handler filters events by source: the platform handler covers target events and the
        // added handler covers this debugger's thread events.
        handlers.add( new DebugTargetEventHandler( this ) );
        handlers.add( new KingbaseThreadEventHandler( this ) );
        return handlers
                .toArray( new DebugEventHandler[handlers.size()] );
    }

    /**
     * The Debug view shows a target's frames as its children (KingbaseDebugTargetContentProvider), so
     * the delta that selects the top frame of a suspended thread, fired when the view installs this
     * proxy, leaves out the thread level.
     */
    @Override
    protected ModelDelta getNextSuspendedThreadDelta( IThread currentThread, boolean reverse )
    {
        ModelDelta delta = super.getNextSuspendedThreadDelta( currentThread, reverse );
        if (delta == null) {
            return null;
        }
        // The parent delta is read as a single chain of launch, target, thread and frame, each
        // taken as the first child of the level above.
        IModelDelta launch = delta.getChildDeltas()[0];
        IModelDelta target = launch.getChildDeltas()[0];
        IModelDelta thread = target.getChildDeltas()[0];
        IModelDelta frame = thread.getChildDeltas()[0];
        ModelDelta root = new ModelDelta( delta.getElement(), delta.getFlags() );
        // The target node takes the thread's flags and child count, so the flags meant for the
        // thread land on the target and the count becomes its frame count. The frame keeps its own
        // index and flags and has no children.
        root.addNode( launch.getElement(), launch.getIndex(), launch.getFlags(), launch.getChildCount() )
                .addNode( target.getElement(), target.getIndex(), thread.getFlags(), thread.getChildCount() )
                .addNode( frame.getElement(), frame.getIndex(), frame.getFlags(), 0 );
        return root;
    }

}
