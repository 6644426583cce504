package com.mirozo.manager.debug.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Occurrences highlighting of the debug editor, as far as its job canceler uses it: the editor, the
 * running occurrences job and the canceler that stops that job before the document changes.
 */
public class DebugSQLEditorHighlighter {

	final KingbaseDebugEditor editor;

	OccurrencesFinderJob occurrencesFinderJob;

	/**
	 * Holds this highlighter from construction on, and is installed and uninstalled with it.
	 */
	private final OccurrencesFinderJobCanceler canceler = new OccurrencesFinderJobCanceler(this);

	public DebugSQLEditorHighlighter(KingbaseDebugEditor editor) {
		this.editor = editor;
	}

	public void install() {
		canceler.install();
	}

	public void uninstall() {
		canceler.uninstall();
		// The field stays null until a job has been set.
		if (occurrencesFinderJob != null) {
			occurrencesFinderJob.doCancel();
		}
	}

	/**
	 * A job that finds the occurrences; once cancelled it reports CANCEL and marks nothing.
	 */
	static class OccurrencesFinderJob extends Job {

		/**
		 * run executes on a job worker thread, so a flag set from another thread must be visible
		 * there.
		 */
		private volatile boolean canceled = false;

		OccurrencesFinderJob() {
			super("Occurrences Marker"); //$NON-NLS-1$
			// A system job, kept out of the progress views.
			setSystem(true);
		}

		void doCancel() {
			// The flag covers a run that started before cancel() reached its monitor.
			canceled = true;
			cancel();
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			return canceled || monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		}
	}
}
