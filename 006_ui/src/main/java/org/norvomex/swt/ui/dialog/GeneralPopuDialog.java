/*
 * Provides a JFace popup base class whose open call blocks like a modal dialog: it creates the
 * shell if needed, opens it and runs its own event loop until the shell is disposed. Subclasses
 * fill the body through createCustomize, which receives a grid composite filling the dialog area.
 * A constructor flag decides whether the title row gets a second column, which createToolBarArea
 * fills.
 */
package org.norvomex.swt.ui.dialog;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class GeneralPopuDialog extends PopupDialog {

  public GeneralPopuDialog(Shell parent, int shellStyle, boolean takeFocusOnOpen, boolean persistBounds,
      boolean showDialogMenu, boolean showPersistAction, String titleText, String infoText) {
    // The same persistBounds value is passed as both the size and the location persistence
    // argument of PopupDialog, so the two are always saved or restored together.
    super(parent, shellStyle, takeFocusOnOpen, persistBounds, persistBounds, showDialogMenu, showPersistAction, titleText, infoText);
  }

  public GeneralPopuDialog(Shell parent, String titleText, String infoText) {
    this(parent, SWT.NO_FOCUS | SWT.ON_TOP, true, true, true, true, titleText, infoText);
  }

  public GeneralPopuDialog(Shell parent, String titleText, String infoText, boolean isOtherMenuDisplay) {
    // This variant turns off persistence, the dialog menu and the persist action. The flag is
    // assigned after this() because that call must come first, and it is read only later, when the
    // title area is built.
    this(parent, SWT.NO_FOCUS | SWT.ON_TOP, true, false, false, false, titleText, infoText);
    this.isOtherMenuDisplay = isOtherMenuDisplay;
  }
  public GeneralPopuDialog(Shell parent, int shellStyle, String titleText, String infoText) {
    this(parent, shellStyle, true, true, true, true, titleText, infoText);
  }
  protected abstract Control createCustomize(Composite parent);

  protected Control createDialogArea(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setLayout(new GridLayout());
    createCustomize(composite);
    return composite;
  }

  /**
   * Unlike the inherited open, this blocks the caller until the shell is closed and returns 0 on
   * every path. The shell is created only when it is absent or disposed, so a reopened dialog gets
   * a fresh shell.
   */
  public int open() {
    Shell shell = getShell();
    if (shell == null || shell.isDisposed()) {
      shell = null;
      create();
      shell = getShell();
    }
    constrainShellSize();
    shell.open();
    runEventLoop(shell);
    return 0;
  }

  /**
   * Run an event loop, blocking until the given shell is closed.
   */
  protected void runEventLoop(Shell loopShell) {
    // Must run on the UI thread, because elsewhere getCurrent returns null and the loop would fail
    // on its first call.
    Display display = Display.getCurrent();

    //Use the display to sleep when there are no events.
    while (loopShell != null && !loopShell.isDisposed()) {
      try {
        if (!display.readAndDispatch())
          display.sleep();
      } catch (Throwable e) {
        // exceptions from dispatched events are ignored so the loop keeps running
      }
    }
    display.update();
  }

  /**
   * Creates the title menu area and, when enabled, an additional toolbar
   * area to its right.
   *
   * @param parent
   *          The parent composite to contain the dialog area; must not be
   *          <code>null</code>
   * @return The custom control.
   */
  protected Control createTitleMenuArea(Composite parent) {
    Composite titleAreaComposite = new Composite(parent, SWT.NONE);
    final GridData diloagTitleGridData = new GridData(GridData.FILL_HORIZONTAL);
    titleAreaComposite.setLayoutData(diloagTitleGridData);
    // One column holds the standard title and menu; a second is added when an extra toolbar shares
    // the row, aligned to its end.
    GridLayout titleAreaCompositeLayout = new GridLayout(isOtherMenuDisplay ? 2 : 1, false);
    titleAreaCompositeLayout.marginHeight = 0;
    titleAreaCompositeLayout.marginWidth = 0;
    titleAreaComposite.setLayout(titleAreaCompositeLayout);
    super.createTitleMenuArea(titleAreaComposite);
    if (isOtherMenuDisplay) {
      Composite toolbarArea = new Composite(titleAreaComposite, SWT.NONE);
      GridData d = new GridData(GridData.HORIZONTAL_ALIGN_END);
      toolbarArea.setLayoutData(d);
      GridLayout toolbarLayout = new GridLayout();
      toolbarLayout.marginHeight = 0;
      toolbarLayout.marginWidth = 0;
      toolbarLayout.marginLeft = 0;
      toolbarLayout.marginRight = 0;
      toolbarArea.setLayout(toolbarLayout);
      createToolBarArea(toolbarArea);
    }
    return titleAreaComposite;
  }

  private boolean isOtherMenuDisplay = false;

  /**
   * Empty hook, called only when the toolbar flag is set.
   */
  protected void createToolBarArea(Composite parent) {
  }
}
