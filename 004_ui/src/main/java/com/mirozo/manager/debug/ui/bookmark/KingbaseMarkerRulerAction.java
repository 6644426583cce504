/*
 * Gives the debug plugin its own named subclass of the platform marker ruler action, passing every
 * constructor argument straight through and adding no behavior.
 */
package com.mirozo.manager.debug.ui.bookmark;

import java.util.ResourceBundle;

import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerRulerAction;

public class KingbaseMarkerRulerAction extends MarkerRulerAction {
    /**
     * Behaves exactly like MarkerRulerAction.
     */
    public KingbaseMarkerRulerAction(ResourceBundle bundle, String prefix, ITextEditor editor, IVerticalRulerInfo ruler, String markerType, boolean askForLabel) {
        super(bundle, prefix, editor, ruler, markerType, askForLabel);
    }
}
