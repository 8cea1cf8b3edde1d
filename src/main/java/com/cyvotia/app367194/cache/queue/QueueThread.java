package com.cyvotia.app367194.cache.queue;

import com.cyvotia.app367194.error.ErrorLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueThread extends Thread {
	private LoadTaskQueue queue;
	
	public QueueThread(LoadTaskQueue queue) {
		super("CacheableLoadDataTaskQueue");
		this.queue = queue;
	}
	
	/**
	 * Drains pending one request at a time, then waits on this thread's monitor until enqueue or
	 * start calls notifyAll.
	 */
	public final void run() {
		queue.running = true;
		queue.dead = false;
		
		while (queue.running) {
			while (!queue.pending.isEmpty()) {
				LoadRequest request = (LoadRequest) queue.pending.poll();
				
				// Run the task and wait for it to finish
				queue.currentTask = new LoadTask();
				queue.currentTask.execute(new LoadRequest[] {request});
				try {
					// Blocking on get keeps only one LoadTask running. An interrupt or
					// cancellation just moves on to the next request.
					queue.currentTask.get();
				
				} catch (InterruptedException e) {
				} catch (CancellationException c) {
				} catch (ExecutionException e) {
					ErrorLogger.logThrowable(e);
				} catch (Exception e) {
					ErrorLogger.logThrowable(e);
				}
			}
			
			if (queue.running) {
				synchronized (this) {
					// Check running again so the thread does not wait 
					// after the queue has been stopped, nor miss a request enqueued since the drain.
					if (queue.running && queue.pending.isEmpty()) {
						try {
							this.wait();
						} catch (InterruptedException ie) { 
						}
					}
				}
			}
			
		}
		
		// Run this after queueThread has stopped running
		queue.dead = true;
	}
}
