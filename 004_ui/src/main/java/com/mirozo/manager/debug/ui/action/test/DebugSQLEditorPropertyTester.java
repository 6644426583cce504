/*
 * Decides whether the debug SQL editor's execute, submit, debug and refresh commands are enabled.
 * Every property first requires the receiver to be the debug editor with its control created. The
 * answer then combines three inputs: whether the editor has a data source container, which debug
 * object it holds, and, for execute, whether queries are still running. firePropertyChange forces
 * the checks to run again once any of these inputs change.
 */
package com.mirozo.manager.debug.ui.action.test;

import com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor;
import com.mirozo.manager.model.IKingbaseDebugObject;
import com.mirozo.manager.model.KingbaseFunction;
import com.mirozo.manager.model.KingbaseProcedure;
import com.mirozo.manager.model.KingbaseTrigger;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.swt.widgets.Control;
import org.jkiss.dbeaver.ui.ActionUtils;

/**
 *
 *         SQL 编辑器属性测试器
 *
 */
public class DebugSQLEditorPropertyTester extends PropertyTester   {

    /**
     * Prefix joined with a dot to a property name by firePropertyChange.
     */
    public static final String NAMESPACE = "com.mirozo.manager.debug.editor"; //$NON-NLS-1$
    public static final String PROP_CAN_EXECUTE = "canExecute"; //$NON-NLS-1$
    public static final String PROP_CAN_DEBUG = "canDebug"; //$NON-NLS-1$
    public static final String PROP_CAN_SUBMIT = "canSubmit"; //$NON-NLS-1$
    public static final String PROP_CAN_REFRESH = "canRefresh"; //$NON-NLS-1$

    public static final String PROP_CAN_SUPPORT_PLMYSQL = "isSupportPLMySQL"; //$NON-NLS-1$

    @Override
    public boolean test( Object receiver, String property, Object[] args, Object expectedValue )
    {
		if (!(receiver instanceof KingbaseDebugEditor)) {
			return false;
		}
		KingbaseDebugEditor editor = (KingbaseDebugEditor) receiver;
		Control editorControl = editor.getEditorControl();
		// Until the control exists the editor is treated as not ready, so every property is false.
		if (editorControl == null) {
			return false;
		}

		// A non-null container counts as having a connection; whether that container is actually
		// connected is not checked here.
		boolean hasConnection = editor.getDataSourceContainer() != null;
		IKingbaseDebugObject debugObject = editor.getCurrentDebugObject();

		switch (property) {
		case PROP_CAN_EXECUTE:
			if (debugObject != null) {
				// Triggers cannot be executed, submitted or refreshed from here; the same rule
				// repeats in the submit and refresh cases.
				if (debugObject instanceof KingbaseTrigger)
					return false;
				else {
					// Execution is also blocked while any earlier query is still running; for
					// example, one running query gives false.
					return (hasConnection && editor.getRunningQueries().size() == 0);
				}
			}
			return false;
		case PROP_CAN_SUBMIT:
			if (debugObject != null) {
				if (debugObject instanceof KingbaseTrigger)
					return false;
				return hasConnection;
			}
			return false;
		case PROP_CAN_DEBUG:
			// Connected routines whose language name matches the literal are refused. For a null
			// or any other debug object the result falls through to hasConnection, so a connected
			// editor with no object still reports true.
			if (hasConnection && receiver instanceof KingbaseDebugEditor) {
				IKingbaseDebugObject currentDebugObject = ((KingbaseDebugEditor) receiver).getCurrentDebugObject();
				if (currentDebugObject instanceof KingbaseFunction) {
					return !"plmysql".equalsIgnoreCase(((KingbaseFunction) currentDebugObject).getLanname()); //$NON-NLS-1$
				} else if (currentDebugObject instanceof KingbaseProcedure) {
					return !"plmysql".equalsIgnoreCase(((KingbaseProcedure) currentDebugObject).getLanname()); //$NON-NLS-1$
				} else if (currentDebugObject instanceof KingbaseTrigger) {
					return !"plmysql".equalsIgnoreCase(((KingbaseTrigger) currentDebugObject).getLanname()); //$NON-NLS-1$
				}
			}
			return hasConnection;

		case PROP_CAN_REFRESH:
			if (debugObject != null) {
				if (debugObject instanceof KingbaseTrigger) {
					return false;
				}
				return hasConnection;
			}
			return false;
		// Property names with no case here yield false.
		default:
			break;
		}

		return false;
    }

    /**
     * Forces the workbench to re-evaluate this editor property, for example
     * com.mirozo.manager.debug.editor.canDebug.
     */
    public static void firePropertyChange( final String propName )
    {
        ActionUtils.evaluatePropertyState( NAMESPACE + "." + propName); //$NON-NLS-1$
    }

}
