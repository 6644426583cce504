/*
 * Handles run-to-line for the line selected in the editor and decides when it is enabled.
 * runToLine turns the selection into a one-based line and finds the edited file's debug context
 * for its routine id and name. It then either has the target's thread run to that line or sets a
 * temporary run-to-line breakpoint through the platform handler. canRunToLine allows it only for
 * debug.debugModel elements whose language is not plpgsql.
 */
package com.mirozo.manager.debug.ui.breakpoints;

import com.mirozo.manager.debug.core.breakpoints.KingbaseRunToLineBreakpoint;
import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseStackFrame;
import com.mirozo.manager.debug.core.model.KingbaseThread;
import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.service.IDebugService;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.debug.ui.actions.RunToLineHandler;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;

public class KingbaseRunToLineAdapter implements IRunToLineTarget {
    public void runToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target) throws CoreException {
        ITextEditor textEditor = (ITextEditor) part;
        ITextSelection textSelection = (ITextSelection) selection;

        int lineNumber = textSelection.getStartLine() + 1;

        // A negative start line gives a number of 0 or less, and the request is dropped.
        if (lineNumber <= 0) {
            return;
        }
        if ((target instanceof IAdaptable)) {
            IDebugTarget debugTarget = ((IAdaptable) target).getAdapter(IDebugTarget.class);
            if (debugTarget != null) {
                IFile file = (IFile) textEditor.getEditorInput().getAdapter(IResource.class);
                // The context tied to this file supplies the routine id and name that both
                // run-to-line paths need.
                IDebugContext debugContext = DebugContextManager.getContextsByFile(file);
                RunToLineHandler runToLineHandler = null;
                if ((debugTarget instanceof KingbaseDebugTarget)) {
                    IDebugService service = ((KingbaseDebugTarget) debugTarget).getDebugService();
                    int version = service.getPldbgVersion();
                    // newer debugger versions support run-to-line natively
                    if (version >= 3) {
                        KingbaseThread thread = ((KingbaseDebugTarget) debugTarget).getThread();
                        thread.runToLine(debugContext.getPloId(), lineNumber);
                    } else {
                        // Older debuggers get a temporary breakpoint at the line; RunToLineHandler
                        // adds it, resumes the target and removes it once execution stops.
                        IBreakpoint breakpoint = new KingbaseRunToLineBreakpoint(file, lineNumber, debugContext.getPloId(), debugContext.getPloName());
                        runToLineHandler = new RunToLineHandler(debugTarget, target, breakpoint);
                        runToLineHandler.run(new NullProgressMonitor());
                    }
                } else {
                    // Targets that are not Kingbase debug targets always take the breakpoint
                    // route.
                    IBreakpoint breakpoint = new KingbaseRunToLineBreakpoint(file, lineNumber, debugContext.getPloId(), debugContext.getPloName());
                    runToLineHandler = new RunToLineHandler(debugTarget, target, breakpoint);
                    runToLineHandler.run(new NullProgressMonitor());
                }
            }
        }
    }

    public boolean canRunToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target) {
        // plpgsql is the default, so a target that is neither a Kingbase debug target nor a stack
        // frame is refused. A stack frame whose service reports another language is accepted if
        // its model id matches.
        String langName = "plpgsql";
        if (target instanceof KingbaseDebugTarget) {
            langName = ((KingbaseDebugTarget) target).getLangName();
        }
        if (target instanceof KingbaseStackFrame) {
            IDebugService debugService = ((KingbaseStackFrame) target).getDebugService();
            langName = debugService.getLangName();
        }
        if (((target instanceof IDebugElement)) && (((IDebugElement) target).getModelIdentifier().equals("debug.debugModel")) && (!"plpgsql".equalsIgnoreCase(langName))) {
            return true;
        }
        return false;
    }
}
