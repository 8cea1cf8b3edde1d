package com.cyvotia.app367194.cache.queue;

import android.content.Context;

import com.cyvotia.app367194.cache.Cache;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.core.Analytics;

/**
 * Cache implementation backed by a LoadTaskQueue that runs load 
 * requests for the cached objects.
 *
 */
public class QueuedCache extends Cache {
		
	private LoadTaskQueue queue; 	
	/**
	 * Loading stops once attempts exceed this value; zero or less turns the limit off.
	 */
	private int maxAttempts = 5;
	
	/**
	 * Creates a new QueuedCache instance.
	 */
	public QueuedCache(Context context, int initialSize, int expiration) {
		super(context, initialSize, expiration);
	}
	
	@Override
	public void start(Context context) {
		super.start(context);
		queue = new LoadTaskQueue();
		queue.start();
	}
	
	public final void refresh() {
		if (queue != null) { queue.cancelCurrent(); }
	}

	/**
	 * callback must be non-null on every path. start must have run before a load that reaches the
	 * queue, since the queue is created there.
	 */
	public final void load(Comparable key, ResponseCallback callback) {
		Cacheable cacheable = (Cacheable) super.get(key);
		
		if (cacheable != null) {
			int result = cacheable.getResult();
			boolean loadFromProvider = isForceLoad();
			if (!loadFromProvider) {
				// Worked example: 0x01000010 & 0x11000000 = 0x01000000, so this test holds.
				loadFromProvider = (cacheable.getResult() & 0x11000000) == 0x01000000;
				if (!loadFromProvider) {
					// Past the limit the last stored result is reported and nothing is queued.
					if (maxAttempts > 0 && cacheable.getAttempts() > maxAttempts) {
						Analytics.getLogger().logInfo("Max attempts for [" + key + "] of [" + maxAttempts +  "] exceeded");
						loadFromProvider = false;
					} else {
						loadFromProvider = true;
					}
				}
			}
			
			if (loadFromProvider) {
				if (cacheable.isCached()) {
					// already cached: report the cached result without queueing a load
					callback.onComplete(cacheable, 0x01000010);
					callback.onSuccess(cacheable, 0x01000010);
				} else {
					cacheable.incrementAttempts();
					// A dead queue thread would never serve the request, so it is restarted before
					// enqueueing.
					if (queue.isDead()) {
						Analytics.getLogger().logError("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					queue.enqueue(new LoadRequest(cacheable, callback, context));
				}
			} else {
				callback.onComplete(cacheable, result);
				callback.onSuccess(cacheable, result);
			}
		} else {
			// A key with no cached item is reported with a null object.
			callback.onComplete(null, 0x10000001);
			callback.onSuccess((Object) null, 0x10000001);
		}
	}
	
	/**
	 * Indicates if this QueuedCache implementation should always attempt to 
	 * load an object.
	 * 
	 * @return a boolean indicating if this instance should always load an 
	 * object, whatever its last result
	 */
	protected boolean isForceLoad() {
		return false;
	}
	
	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
