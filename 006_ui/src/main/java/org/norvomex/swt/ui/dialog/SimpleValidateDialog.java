/*
 * A resizable, maximizable modal dialog with a wrapping description, an optional image and a red
 * message line. Pressing OK first calls the subclass's update, which must call setComplete(true)
 * for the dialog to close; otherwise the dialog stays open. getOkButton then tells the caller
 * whether the dialog was closed through OK.
 */
package org.norvomex.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class SimpleValidateDialog extends Dialog {
  protected SimpleValidateDialog(Shell parentShell, String title,
      String description) {
    this(parentShell, title, description, null);
  }

  protected SimpleValidateDialog(Shell parentShell, String title,
      String description, Image titleImage) {
    super(parentShell);
    this.title = title;
    this.description = description;
    this.titleImage = titleImage;
  }

  private String title = "";
  private String description = "";
  /**
   * @return The title of the dialog.
   */
  public String getTitleLabel() {
    return title;
  }

  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(getTitleLabel());
  }

  /**
   * Starts false, so OK does nothing until setComplete(true) has been called.
   */
  private boolean canFinish = false;

  private boolean getComplete() {
    return canFinish;
  }

  /**
   * Needs the button bar to exist, since it sets the enabled state of OK directly.
   */
  public void setComplete(boolean canFinish) {
    this.canFinish = canFinish;
    getButton(IDialogConstants.OK_ID).setEnabled(canFinish);
  }

  protected void createButtonsForButtonBar(Composite parent) {
    super.createButtonsForButtonBar(parent);
    getButton(IDialogConstants.OK_ID).setText(Messages.GeneralTitleDialog_ok);
    getButton(IDialogConstants.CANCEL_ID).setText(Messages.GeneralTitleDialog_cancel);
  }

  protected abstract void update();

  private boolean okPressed = false;

  /**
   * @return whether the dialog was closed with the OK button
   */
  public boolean getOkButton() {
    return okPressed;
  }

  /**
   * update runs on each OK press before the completion check, so a subclass can validate there and
   * set completion. If the dialog is incomplete, the press is ignored and okPressed stays false.
   */
  protected void buttonPressed(int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      update();
      if (getComplete()) {
        okPressed = true;
        super.buttonPressed(IDialogConstants.OK_ID);
      }
    } else {
      super.buttonPressed(buttonId);
    }
  }

  /**
   * Requires createDialogArea to have run, since errorLabel is created there; the text is always
   * shown in red.
   */
  protected void setMessage(String msg) {
    errorLabel.setText(msg);
    errorLabel.setForeground(getParentShell().getDisplay().getSystemColor(
        SWT.COLOR_RED));
  }

  protected int getShellStyle() {
    return super.getShellStyle() | SWT.RESIZE | SWT.MAX;
  }

  /**
   * Image of title.
   */
  private Image titleImage;

  private Label errorLabel = null;

  protected Control createDialogArea(Composite parent) {
    GridData gd = null;
    GridLayout gl = null;

    Composite comp = (Composite) super.createDialogArea(parent);

    Composite header = new Composite(comp, SWT.NONE);
    gd = new GridData(SWT.FILL, SWT.BEGINNING,
        true, false);
    header.setLayoutData(gd);

    gl = new GridLayout();
    gl.numColumns = 2;
    header.setLayout(gl);

    Label titleLabel = new Label(header, SWT.WRAP);
    titleLabel.setBackground(comp.getBackground());
    titleLabel.setText(description);
    gd = new GridData(SWT.FILL,
        SWT.CENTER, true, false);
    titleLabel.setLayoutData(gd);

    if (titleImage != null) {
      Label imageLabel = new Label(header, SWT.RIGHT);
      imageLabel.setImage(titleImage);
    } else {
      // An empty label keeps the second column of the header grid filled when no image is given.
      new Label(header, SWT.RIGHT);
    }

    // Sits below the header across the full width and stays empty until setMessage writes to it.
    errorLabel = new Label(comp, SWT.SHADOW_IN);
    gd = new GridData(SWT.FILL,
        SWT.CENTER, true, false);
    errorLabel.setLayoutData(gd);

    return comp;
  }

}
