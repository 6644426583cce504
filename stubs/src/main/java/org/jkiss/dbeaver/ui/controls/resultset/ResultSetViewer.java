// Stand-in for the host workbench's API: the result set viewer, as a type only (no member of it is called).
package org.jkiss.dbeaver.ui.controls.resultset;

public class ResultSetViewer {
}
