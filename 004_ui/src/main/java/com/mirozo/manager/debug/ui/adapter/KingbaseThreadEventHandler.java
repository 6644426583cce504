/*
 * Turns events from the debugger's thread into Debug view deltas for a tree whose stack frames sit
 * directly under their target. Each handler builds a delta from the launch manager root down
 * through the thread's launch to its target via addTarget. It then either selects the thread's top
 * frame (updateTopFrame) or only refreshes the path and forgets the frame (clearTopFrame). The
 * last selected frame is kept in fPrev, so a suspend on the same frame can skip a content refresh.
 * handlesEvent accepts only thread sources, and it also lets any debug element source fire its
 * message event.
 */
package com.mirozo.manager.debug.ui.adapter;

import com.mirozo.manager.debug.core.model.IKingbaseDebugElement;
import com.mirozo.manager.debug.core.model.KingbaseThread;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelDelta;
import org.eclipse.debug.internal.ui.viewers.model.provisional.ModelDelta;
import org.eclipse.debug.internal.ui.viewers.provisional.AbstractModelProxy;
import org.eclipse.debug.internal.ui.viewers.update.DebugEventHandler;

/**
 *
 *　　Debug stack上各个节点的事件响应处理
 *
 */
@SuppressWarnings( "restriction" )
public class KingbaseThreadEventHandler extends DebugEventHandler {

    /**
     * 顶部栈帧，这里只维护一个
     */
    private IStackFrame fPrev = null;

    public KingbaseThreadEventHandler( AbstractModelProxy proxy )
    {
        super( proxy );
    }

    @Override
    protected void handleSuspend( DebugEvent event )
    {
        IThread thread = (IThread)event.getSource();
        // Plain suspends, such as a finished step, only update state; a breakpoint or client
        // request instead asks the viewer to expand to the frame.
        int extras = IModelDelta.STATE;
        // 断点或客户端请求导致的挂起
        if (event.getDetail() == DebugEvent.BREAKPOINT | event.getDetail() == DebugEvent.CLIENT_REQUEST) {
            // EXPAND replaces the STATE flag for breakpoint and client-request suspends.
            extras = IModelDelta.EXPAND;
        }
        updateTopFrame( thread, extras );
    }

    // 场景: 点击单步执行
    @Override
    protected void handleResume( DebugEvent event )
    {
        // 调试到下一行,在callstack上显示过渡状态.
        IThread thread = (IThread)event.getSource();
        // Forgetting the top frame here means the next suspend always adds CONTENT, even when it
        // stops on the same frame object.
        clearTopFrame( thread, IModelDelta.STATE | IModelDelta.CONTENT );
        if(event.getSource() instanceof IKingbaseDebugElement){
            ((IKingbaseDebugElement)event.getSource()).fireMessageEvent();
        }
    }

    @Override
    protected void handleCreate( DebugEvent event )
    {
        // A new thread only refreshes the path to its target; no frame is selected yet.
        clearTopFrame( (IThread)event.getSource(), IModelDelta.ADDED );
    }

    @Override
    protected void handleTerminate( DebugEvent event )
    {
        IThread thread = (IThread)event.getSource();
        try {

            // Targets whose name contains Global have their path refreshed and the frame
            // forgotten. Other targets keep the frame and get a state update so the terminated
            // state shows.
            if (thread.getDebugTarget().getName().contains( "Global" )) {
                clearTopFrame( (IThread)event.getSource(), IModelDelta.REMOVED );
            } else {
                updateTopFrame( thread, IModelDelta.STATE );
            }
        } catch (DebugException e) {
            // If the target name cannot be read, the failure is printed and no delta is fired, but
            // the message event below still runs.
            e.printStackTrace();
        }
        if(thread instanceof IKingbaseDebugElement){
            ((IKingbaseDebugElement)thread).fireMessageEvent();
        }
    }

    @Override
    protected void handleChange( DebugEvent event )
    {
        updateTopFrame( (IThread)event.getSource(), IModelDelta.STATE );
    }

    /**
     * 两个EVENT合并，处理TIMEOUT的特殊情况
     */
    @Override
    protected void handleLateSuspend( DebugEvent suspend, DebugEvent resume )
    {
        // The resume event is not used; the thread is updated with EXPAND and CONTENT as if no
        // resume had come in between.
        IThread thread = (IThread)suspend.getSource();
        updateTopFrame( thread, IModelDelta.EXPAND | IModelDelta.CONTENT );
    }

    /**
     * 解决挂起超时的问题
     */
    @Override
    protected void handleSuspendTimeout( DebugEvent debugEvent )
    {

        // On timeout only the path to the target is refreshed and the remembered frame is dropped.
        if (debugEvent.getSource() != null) {
            IThread thread = (IThread)debugEvent.getSource();
            if (thread != null) {
                clearTopFrame( thread, IModelDelta.CONTENT );
            }
        }
    }

    /**
     * Adds launch and target nodes under delta and returns the target node so callers can attach
     * the frame to it. The launch index is its position among all launches. The target's child
     * count is the thread's frame count, left at -1 when the frames cannot be read.
     */
    protected ModelDelta addTarget( ModelDelta delta, IThread thread )
    {

        ILaunchManager defaultLaunchManager = DebugPlugin.getDefault().getLaunchManager();
        ILaunch[] launches = defaultLaunchManager.getLaunches();
        ILaunch launch = thread.getLaunch();
        ModelDelta newdelta = delta.addNode( launch, indexOf( launches, launch ), IModelDelta.NO_CHANGE, launch.getChildren().length );
        IDebugTarget debugTarget = thread.getDebugTarget();
        int numFrames = -1;
        try {
            numFrames = thread.getStackFrames().length;
        } catch (DebugException e) {
        }
        return newdelta.addNode( debugTarget, indexOf( launch.getChildren(), debugTarget ), IModelDelta.NO_CHANGE, numFrames );
    }

    private void clearTopFrame( IThread thread, int flags )
    {
        ILaunchManager defaultLaunchManager = DebugPlugin.getDefault().getLaunchManager();
        ModelDelta root = new ModelDelta( defaultLaunchManager, IModelDelta.NO_CHANGE );

        // The returned target node is not needed here; the delta is fired with every node at
        // NO_CHANGE and no frame node.
        addTarget( root, thread );
        // fPrev is written under the handler's own lock, the same lock updateTopFrame holds while
        // comparing and storing it.
        synchronized (this) {
            fPrev = null;
        }
        fireDelta( root );
    }

    private void updateTopFrame( IThread thread, int flags )
    {

        ILaunchManager defaultLaunchManager = DebugPlugin.getDefault().getLaunchManager();
        ModelDelta root = new ModelDelta( defaultLaunchManager, IModelDelta.NO_CHANGE );

        ModelDelta delta = addTarget( root, thread );

        // get the current top frame
        synchronized (this) {
            // The previous frame is read and the new one stored under one lock, so two events
            // cannot interleave between the read and the write.
            IStackFrame prev = fPrev;
            IStackFrame topFrame = null;
            try {
                topFrame = thread.getTopStackFrame();
            } catch (DebugException e) {
            }
            // A second suspend on an unchanged frame sends only the given flags; a different or
            // null frame adds CONTENT so the target's children are read again.
            if (topFrame != null && topFrame.equals( prev )) {
                delta.setFlags( flags );
            } else {
                // Set a flag marking the top frame changed.
                delta.setFlags( flags | IModelDelta.CONTENT );
            }
            if (topFrame != null) {
                // The top frame is always child 0 of the target, marked for a state refresh and
                // selection.
                delta.addNode( topFrame, 0, IModelDelta.STATE | IModelDelta.SELECT, 0 );
            }

            fPrev = topFrame;
        }


        fireDelta( root );
    }

    @Override
    protected boolean handlesEvent( DebugEvent event )
    {
        // This runs for every event offered to the handler, before the source filter below, so
        // message events fire even for sources the handler then declines.
        if(event.getSource() instanceof IKingbaseDebugElement ){
            ((IKingbaseDebugElement)event.getSource()).fireMessageEvent();
        }
        return event.getSource() instanceof KingbaseThread;
    }
}
