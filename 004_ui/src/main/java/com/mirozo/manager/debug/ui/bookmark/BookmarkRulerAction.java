/*
 * Plugs a ruler action into the editor that adds or removes bookmark markers on the ruler line the
 * user clicked.
 */
package com.mirozo.manager.debug.ui.bookmark;

import java.util.ResourceBundle;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.AbstractRulerActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerRulerAction;

public class BookmarkRulerAction extends AbstractRulerActionDelegate {
    protected IAction createAction(ITextEditor editor, IVerticalRulerInfo rulerInfo) {
        ResourceBundle bundle = ResourceBundle.getBundle("org.eclipse.ui.texteditor.ConstructedTextEditorMessages");
        // The prefix picks the action's texts from the bundle; true asks the user for a bookmark
        // label.
        return new MarkerRulerAction(bundle, "Editor.ManageBookmarks.", editor, rulerInfo, "org.eclipse.core.resources.bookmark", true);
    }
}
