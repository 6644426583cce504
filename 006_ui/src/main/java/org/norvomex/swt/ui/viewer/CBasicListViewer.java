/*
 * List viewer with vertical scrolling and a border that shows elements through the shared
 * table/tree label and content providers.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CBasicListViewer extends ListViewer {
    public CBasicListViewer(final Composite parent) {
        super(parent, SWT.V_SCROLL | SWT.BORDER);
        this.setLabelProvider(new CTableTreeLabelProvider());
        this.setContentProvider(new CTreeStruredContentProvider());
    }
}
