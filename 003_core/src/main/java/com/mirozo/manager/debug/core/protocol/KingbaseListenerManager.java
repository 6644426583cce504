/*
 * Collects debug events from any thread into one shared, synchronized queue and delivers them in
 * arrival order to every registered listener from a single system job at interactive priority.
 * Producers call fireDebugEvent or fireDebugEventSet, which enqueue first and then schedule the
 * job. The job then drains the queue one event at a time. The listener list is a copy-on-write
 * list, so dispatch iterates a snapshot while listeners are added or removed. All callers share
 * the one INSTANCE.
 */
package com.mirozo.manager.debug.core.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class KingbaseListenerManager {

	public static final KingbaseListenerManager INSTANCE = new KingbaseListenerManager();

	// 事件监听队列
	private List<IKingbaseEventListener> listenerList = new CopyOnWriteArrayList<>();

	// 事件队列
	private List<IKingbaseEvent> fEventQueue = Collections.synchronizedList(new ArrayList<IKingbaseEvent>());

	// 事件分发队列
	private EventDispatchJob fEventDispatchJob = new EventDispatchJob();

	/**
	 * 触发事件
	 *
	 * @param kevents
	 */
	public void fireDebugEventSet(IKingbaseEvent kevents[]) {
		// The whole array is enqueued under the queue lock, so its events stay contiguous and
		// listeners get them in array order.
		synchronized (fEventQueue) {
			for (IKingbaseEvent event : kevents) {
				fEventQueue.add(event);
			}
		}
		// Scheduling comes after enqueueing so the job always finds the new events. If the job is
		// already running, Eclipse runs it again once it ends, so events added during a drain are
		// not left waiting.
		synchronized (fEventDispatchJob) {
			fEventDispatchJob.schedule();
		}
	}

	/**
	 * 触发事件
	 *
	 * @param event
	 */
	public void fireDebugEvent(IKingbaseEvent event) {
		synchronized (fEventQueue) {
			// 加入待处理队列
			fEventQueue.add(event);
		}
		synchronized (fEventDispatchJob) {
			// 发送事件
			fEventDispatchJob.schedule();
		}
	}

	public synchronized void close() {
		listenerList.clear();
		fEventQueue.clear();
		fEventDispatchJob.cancel();
	}

	/**
	 * 事件分发队列
	 */
	class EventDispatchJob extends Job {

		public EventDispatchJob() {
			super("");
			setPriority(Job.INTERACTIVE);
			setSystem(true);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			while (!fEventQueue.isEmpty()) {
				IKingbaseEvent kevent = null;
				synchronized (fEventQueue) {
					if (!fEventQueue.isEmpty()) {
						kevent = fEventQueue.remove(0);
					}
				}
				for (IKingbaseEventListener listener : listenerList) {
					listener.handleEvent(kevent);
				}
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * 添加监听
	 *
	 * @param listener
	 */
	public void addKingbaseEventListener(IKingbaseEventListener listener) {
		synchronized (listenerList) {
			listenerList.add(listener);
		}
	}

	/**
	 * 添加监听列表
	 *
	 * @param listeners
	 */
	public void addOscarEventListenerSet(IKingbaseEventListener[] listeners) {
		synchronized (listenerList) {
			for (IKingbaseEventListener listener : listeners) {
				if (listener != null) {
					listenerList.add(listener);
				}
			}
		}
	}

	/**
	 * 移除监听
	 *
	 * @param listener
	 */
	public void removeOscarEventListener(IKingbaseEventListener listener) {
		synchronized (listenerList) {
			listenerList.remove(listener);
		}
	}

	public List<IKingbaseEventListener> getListenerList() {
		return listenerList;
	}

	public void setListenerList(List<IKingbaseEventListener> listenerList) {
		this.listenerList = listenerList;
	}
}
