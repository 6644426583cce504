/*
 * Mutable holder that carries a result set viewer, a panel object and script text together as one
 * value. Each setter just replaces its field, with no checks.
 */
package com.mirozo.manager.debug.ui.editor;

import org.jkiss.dbeaver.ui.controls.resultset.ResultSetViewer;

/**
 * Saved script dialog data
 */
public class SaveScriptDialogData {

    private ResultSetViewer viewer;

    /**
     * Typed as Object, so callers must cast it back to whatever panel type they stored.
     */
    private Object sqlPanel;

    private String scriptText;

    /**
     * @return viewer
     */
    public ResultSetViewer getViewer() {
        return viewer;
    }

    /**
     * @param viewer viewer
     */
    public void setViewer(ResultSetViewer viewer) {
        this.viewer = viewer;
    }

    public Object getSqlPanel() {
        return sqlPanel;
    }

    public void setSqlPanel(Object sqlPanel) {
        this.sqlPanel = sqlPanel;
    }

    /**
     * @return script text
     */
    public String getScriptText() {
        return scriptText;
    }

    /**
     * @param scriptText script text
     */
    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }

}
