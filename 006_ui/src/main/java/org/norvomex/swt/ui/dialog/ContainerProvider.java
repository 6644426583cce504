/*
 * Declares how error and warning text is handed to a container that shows messages.
 */
package org.norvomex.swt.ui.dialog;

public interface ContainerProvider {

  public void setErrorMessage(String message);

  public void setWarningMessage(String message);
}
