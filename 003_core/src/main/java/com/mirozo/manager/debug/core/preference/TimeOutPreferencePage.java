/*
 * Preference page with a single spinner for the debug timeout, stored under the key
 * plsql.debug.timeout in the platform preference store. createContents builds the spinner and then
 * loads the stored value, falling back to 60 when the key is empty. performDefaults resets the
 * spinner to 60 without saving, and performOk writes the spinner text and saves the store.
 */
package com.mirozo.manager.debug.core.preference;

import com.mirozo.manager.debug.core.DebugMessages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.jkiss.dbeaver.model.preferences.DBPPreferenceStore;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.utils.PrefUtils;

public class TimeOutPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    private Spinner timeout;
	
	public TimeOutPreferencePage() {
		super();
	}
	
	public TimeOutPreferencePage(String title) {
		super(title);
	}
	
	public TimeOutPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}
	
	@Override
	public void init(IWorkbench workbench) {
		
		
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Composite composite = UIUtils.createPlaceholder(parent, 2, 5);
        // The spinner accepts values from 0 to Integer.MAX_VALUE.
        timeout = UIUtils.createLabelSpinner(composite, DebugMessages.pre_timeout, "", 3, 0, Integer.MAX_VALUE);
        timeout.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Must run after the spinner is created, since it sets the spinner's selection.
		init();
		return composite;
	}
	
	private void init() {
		DBPPreferenceStore store = DBWorkbench.getPlatform().getPreferenceStore();
		String temp = store.getString("plsql.debug.timeout");
		// An unset key reads as null or empty; a stored value that is not a number makes parseInt
		// throw NumberFormatException.
		if(temp == null || "".equals(temp)) {
			this.timeout.setSelection(60);
		} else {
			this.timeout.setSelection(Integer.parseInt(temp));
		}
	}
	
	@Override
	protected void performDefaults() {
		this.timeout.setSelection(60);
	}
	
	@Override
	public boolean performOk() {
        DBPPreferenceStore store = DBWorkbench.getPlatform().getPreferenceStore();
        // Stored as text, which init later parses back with Integer.parseInt.
        store.setValue("plsql.debug.timeout", timeout.getText());
        PrefUtils.savePreferenceStore(store);
		return true;
	}

}
