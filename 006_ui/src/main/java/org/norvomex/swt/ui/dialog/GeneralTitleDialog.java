package org.norvomex.swt.ui.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.norvomex.swt.ui.util.Util;

/**
 * Title-area dialog whose OK button follows the error message and which saves through saveUpdate
 * only after validate passes.
 */
public abstract class GeneralTitleDialog extends TitleAreaDialog
    implements ContainerProvider {

  /**
   * default workbench
   */
  private IWorkbenchPage page;

  /**
   * Creates a new title area dialog instance.
   */
  public GeneralTitleDialog(Shell parentShell) {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
    // Starts with the active page; the window constructor then replaces it with that window's
    // page.
    IWorkbenchPage page = Util.getActivePage();
    setPage(page);
  }

  public GeneralTitleDialog(IWorkbenchWindow window) {
    this(window.getShell());
    IWorkbenchPage page = window.getActivePage();
    setPage(page);
  }

  protected void setDialogName(String name) {
    // Has effect only once the shell exists and is not disposed.
    if (getShell() != null && !getShell().isDisposed())
      getShell().setText(name);
  }

  public void setPage(IWorkbenchPage page) {
    this.page = page;
  }
  public IWorkbenchPage getPage() {
    return page;
  }
  /**
   * Dialog settings.
   */
  private IDialogSettings dialogSettings = null;
  /**
   * @param settings
   *              The dialogSettings to set.
   */
  public void setDialogSettings(IDialogSettings settings) {
    this.dialogSettings = settings;
  }
  /**
   * @return Returns the dialogSettings.
   */
  public IDialogSettings getDialogSettings() {
    return dialogSettings;
  }


  protected Control createDialogArea(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setLayout(new GridLayout());

    createCustomize(composite);

    // Build the separator line
    Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
    separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    return composite;
  }

  protected void preInit() {
    // default implementation performs no initialization
  }
  protected void postInit() {
    // default implementation performs no initialization
  }
  protected abstract Control createCustomize(Composite parent);

  protected Point getInitialSize() {
    return new Point(400, 300);
  }

  /**
   * Default is always valid and clears the error, which also re-enables OK.
   */
  protected boolean validate() {
    setErrorMessage(null);
    return true;
  }

  public void setWarningMessage(String msg) {
    setMessage(msg, IMessageProvider.WARNING);
  }

  /**
   * Sets or clears the error message. If not <code>null</code>, the OK
   * button is disabled.
   */
  public void setErrorMessage(String msg) {
    // The button is null before the button bar exists, so the message can be set early without
    // enabling anything.
    Button btnOK = getButton(IDialogConstants.OK_ID);
    if (msg == null) {
      if (btnOK != null)
        btnOK.setEnabled(true);
      super.setErrorMessage(null);
    } else {
      super.setErrorMessage(msg);
      if (btnOK != null)
        btnOK.setEnabled(false);
    }
  }

  protected void buttonPressed(int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      // A failed validate keeps the dialog open and skips saveUpdate.
      if (!validate())
        return;
      saveUpdate();
      super.buttonPressed(buttonId);
    } else {
      super.buttonPressed(buttonId);
    }
  }

  protected void saveUpdate() {
  }

  /**
   * Creates the OK and Cancel buttons with localized labels.
   */
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent,IDialogConstants.OK_ID,Messages.GeneralTitleDialog_ok,true);

    createButton(parent,IDialogConstants.CANCEL_ID,Messages.GeneralTitleDialog_cancel,false);
    // Unlike the property dialog, OK starts enabled here.
    getButton(IDialogConstants.OK_ID).setEnabled(true);
  }

  /**
   * Creates the dialog contents and then runs {@link #postInit()}.
   *
   * @param parent
   *            The parent composite to contain the dialog contents
   * @return The dialog contents
   */
  public Control createContents(Composite parent) {
    Control contents = super.createContents(parent);
    // Runs after the buttons exist, so postInit can enable or disable OK.
    postInit();
    return contents;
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

}
