package com.cyvotia.app367194.cache.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue that runs load requests one at a time on a background thread.
 * 
 */
public final class LoadTaskQueue {
	/**
	 * These fields are package-private so QueueThread can read and set them directly.
	 */
	LoadTask currentTask;	
	private QueueThread thread; 		// Thread to run the queue
	boolean running = false;
	boolean dead = false;
	ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

	
	/**
	 * start must have run first, because this synchronizes on the thread it creates.
	 */
	public final boolean enqueue(LoadRequest request) {
		boolean result = false;
		
		// Synchronize this so that the queue thread can't grab the 
		// queue between when it checks and when it goes to wait()
		synchronized(this.thread) {
			result = pending.add(request);
			this.thread.notifyAll();
		}
		return result;
	}
	
	public final void start() {
		// Clearing running and notifying lets the old thread's wait return and its loop exit,
		// leaving one live thread.
		if (this.running) {
			// stop the current thread and drop its pending requests
			synchronized(this.thread) {
				running = false;
				pending.clear();
				cancelCurrent();
				thread.notifyAll();
			}
		}
		
		thread = new QueueThread(this);
		// A daemon thread never keeps the process alive.
		thread.setDaemon(true);
		thread.start();
	}
	
	public final boolean isDead() {
		return dead;
	}
	
	public final void cancelCurrent() {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}

}
