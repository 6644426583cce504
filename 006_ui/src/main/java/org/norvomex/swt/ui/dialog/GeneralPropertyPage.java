/*
 * A property page meant to live in a GeneralPropertyDialog. The dialog attaches itself, the page
 * reports validation back so the dialog can toggle OK, and the dialog calls saveUpdate on OK. The
 * page also carries an input object that callers set and read.
 */
package org.norvomex.swt.ui.dialog;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class GeneralPropertyPage extends PropertyPage {
  private GeneralPropertyDialog propertyDialog;

  protected GeneralPropertyPage() {
  }

  public GeneralPropertyPage(String title) {
    this(title,null);
  }

  public GeneralPropertyPage(String title, ImageDescriptor desc) {
    setTitle(title);
    setImageDescriptor(desc);
    // The page shows no Restore Defaults or Apply button.
    noDefaultAndApplyButton();
  }

  protected Control createContents(Composite parent) {
    return new Composite(parent,SWT.NONE);
  }

  protected boolean validate() {
    // Without an attached dialog the page counts as invalid; otherwise it is valid exactly when no
    // error message is set.
    if (propertyDialog != null) {
      propertyDialog.canFinish(getErrorMessage() == null);
      return getErrorMessage() == null;
    } else return false;
  }

  public void setPropertyDialog(GeneralPropertyDialog propertyDialog) {
    this.propertyDialog = propertyDialog;
  }

  public GeneralPropertyDialog getPropertyDialog() {
    return this.propertyDialog ;
  }

  /**
   * Get input element.
   *
   */
  public Object doGetValue() {
    return input;
  }

  private Object input = null;
  /**
   * Sets the input element.
   *
   * @param inputObject
   *            input element.
   */
  public void doSetValue(Object inputObject) {
    input = inputObject;
  }

  protected void saveUpdate(){}

}
