/*
 * Answers property-expression tests for debug actions: the property name picks one of three
 * checks, and any other property yields false. One check reads the debug editor's file state
 * through DebugContextManager. The other two read the object behind a navigator item, along with
 * its data source's database mode or its routine language name. firePropertyChange makes the
 * workbench run these checks again after the state they read has changed.
 */
package com.mirozo.manager.debug.ui.action.test;

import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.ui.editor.KingbaseDebugEditor;
import com.mirozo.manager.model.KingbaseFunction;
import com.mirozo.manager.model.KingbaseProcedure;
import com.mirozo.manager.model.KingbaseTrigger;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IFileEditorInput;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseItem;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.ActionUtils;

/**
 * 
 *         属性测试器
 *
 */
public class DebugPropertyTester extends PropertyTester   {

    /**
     * Joined with a dot to a property name in firePropertyChange to form the full property id.
     */
    public static final String NAMESPACE = "com.mirozo.manager.debug.ui.action.test";//$NON-NLS-1$

    public static final String PROP_CAN_SET_ACTIVE = "isStartDebugActive";  //$NON-NLS-1$
    
    public static final String PROP_CAN_SUPPORT_PLMYSQL = "isSupportPLMySQL"; //$NON-NLS-1$
    
    public static final String PROP_CAN_SUPPORT_SQLSERVER = "isSqlserver"; //$NON-NLS-1$

    @Override
    public boolean test( Object receiver, String property, Object[] args, Object expectedValue )
    {
		// args and expectedValue are never read; each branch returns its answer directly.
		if (PROP_CAN_SET_ACTIVE.equals(property)) {
			return testStartDebugActive(receiver);
		} else if (PROP_CAN_SUPPORT_PLMYSQL.equals(property)) {
			if (receiver instanceof DBNDatabaseItem) {
				DBSObject object = ((DBNDatabaseItem) receiver).getObject();
				// The mode is read before the type checks but only the function branch uses it;
				// procedures and triggers are judged by their language name instead.
				String mode = object.getDataSource().getContainer().getDatabaseMode();
				if (object instanceof KingbaseFunction) {
					return !"mysql".equalsIgnoreCase(mode); //$NON-NLS-1$
				} else if (object instanceof KingbaseProcedure) {
					return !"plmysql".equalsIgnoreCase(((KingbaseProcedure) object).getLanname()); //$NON-NLS-1$
				} else if (object instanceof KingbaseTrigger) {
					return !"plmysql".equalsIgnoreCase(((KingbaseTrigger) object).getLanname()); //$NON-NLS-1$
				}
				// Navigator objects that are not a function, procedure or trigger pass; for
				// example, a table node yields true.
				return true;
			}
		} else if (PROP_CAN_SUPPORT_SQLSERVER.equals(property)) {
			if (receiver instanceof DBNDatabaseItem) {
				DBSObject object = ((DBNDatabaseItem) receiver).getObject();
				String mode = object.getDataSource().getContainer().getDatabaseMode();
				return !"sqlserver".equalsIgnoreCase(mode); //$NON-NLS-1$
			}
			// Unlike the branch above, a receiver that is not a navigator item yields true here
			// instead of falling through to false.
			return true;
		}
		return false;
    }

	/**
	 * True only when the debug editor's file has a recorded non-global debug session whose state
	 * is 0. A null global flag (no session found), a global session or any other state gives
	 * false.
	 */
	private boolean testStartDebugActive( Object receiver )
    {
		if (!(receiver instanceof KingbaseDebugEditor)) {
			return false;
		}
		KingbaseDebugEditor editor = (KingbaseDebugEditor) receiver;
		// The cast assumes the editor was opened on a workspace file; any other input type throws
		// ClassCastException.
		IFileEditorInput input = (IFileEditorInput) editor.getEditorInput();
		IFile file = input.getFile();
		try {
			Boolean isGlobal = DebugContextManager.isGlobalDebugByFile(file);
			if (isGlobal == null) {
				return false;
			}
			if (isGlobal.booleanValue()) {
				return false;
			}
			int state = DebugContextManager.getDebugStateByFile(file);
			// 不是未开启调试状态
			if (state != 0) {
				return false;
			}
			return true;
		} catch (CoreException e) {
			// A lookup failure is printed and the action is treated as unavailable.
			e.printStackTrace();
		}
		return false;
    }

    /**
     * Asks the platform to re-evaluate the namespaced property, for example
     * com.mirozo.manager.debug.ui.action.test.isStartDebugActive.
     */
    public static void firePropertyChange( String propName )
    {
        ActionUtils.evaluatePropertyState( NAMESPACE + "." + propName); //$NON-NLS-1$
    }
}
