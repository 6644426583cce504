/*
 * Cancels the highlighter's occurrences finder job whenever the shown document is about to be
 * edited, so a search never keeps running over text that is going stale. install hooks this object
 * into the viewer's input events and into the current document. The two input callbacks then move
 * the document listener from the outgoing document to the incoming one. uninstall undoes both
 * hooks. The job is read from the shared highlighter on every event, so a missing job is skipped.
 */
package com.mirozo.manager.debug.ui.editor;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextInputListener;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.texteditor.IDocumentProvider;

class OccurrencesFinderJobCanceler implements IDocumentListener, ITextInputListener {
	private final DebugSQLEditorHighlighter debugSQLEditorHighlighter;

	OccurrencesFinderJobCanceler(DebugSQLEditorHighlighter debugSQLEditorHighlighter) {
		this.debugSQLEditorHighlighter = debugSQLEditorHighlighter;
	}

	/**
	 * Returns without registering anything when the viewer or its text widget is absent or
	 * disposed, so uninstall then has nothing to remove.
	 */
	public void install() {
		ISourceViewer sourceViewer= this.debugSQLEditorHighlighter.editor.getViewer();
		if (sourceViewer == null)
			return;

		StyledText text= sourceViewer.getTextWidget();
		if (text == null || text.isDisposed())
			return;

		sourceViewer.addTextInputListener(this);

		IDocument document= sourceViewer.getDocument();
		if (document != null)
			document.addDocumentListener(this);
	}

	void uninstall() {
		ISourceViewer sourceViewer= this.debugSQLEditorHighlighter.editor.getViewer();
		if (sourceViewer != null)
			sourceViewer.removeTextInputListener(this);

		// The document comes from the document provider rather than the viewer, so the listener
		// can still be removed after the viewer is gone.
		IDocumentProvider documentProvider= this.debugSQLEditorHighlighter.editor.getDocumentProvider();
		if (documentProvider != null) {
			IDocument document= documentProvider.getDocument(this.debugSQLEditorHighlighter.editor.getEditorInput());
			if (document != null)
				document.removeDocumentListener(this);
		}
	}

	// IDocumentListener

	/*
	 * @see org.eclipse.jface.text.IDocumentListener#documentAboutToBeChanged(org.eclipse.jface.text.DocumentEvent)
	 */
	public void documentAboutToBeChanged(DocumentEvent event) {

		// Cancelling before the change, rather than in documentChanged, stops a running search
		// before its text shifts.
		if (this.debugSQLEditorHighlighter.occurrencesFinderJob != null)
			this.debugSQLEditorHighlighter.occurrencesFinderJob.doCancel();

	}

	/*
	 * @see org.eclipse.jface.text.IDocumentListener#documentChanged(org.eclipse.jface.text.DocumentEvent)
	 */
	public void documentChanged(DocumentEvent event) {
	}

	// ITextInputListener

	/*
	 * @see org.eclipse.jface.text.ITextInputListener#inputDocumentAboutToBeChanged(org.eclipse.jface.text.IDocument,
	 *      org.eclipse.jface.text.IDocument)
	 */
	public void inputDocumentAboutToBeChanged(IDocument oldInput, IDocument newInput) {
		// Detaching here keeps edits to a document that is no longer shown from cancelling jobs.
		if (oldInput != null) {
			oldInput.removeDocumentListener(this);
		}
	}

	/*
	 * @see org.eclipse.jface.text.ITextInputListener#inputDocumentChanged(org.eclipse.jface.text.IDocument,
	 *      org.eclipse.jface.text.IDocument)
	 */
	public void inputDocumentChanged(IDocument oldInput, IDocument newInput) {
		if (newInput != null)
			newInput.addDocumentListener(this);
	}

}
