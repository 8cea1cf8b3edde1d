/*
 * Callers go through get, which on a miss asks the loader and passes the result through put and
 * store. Every access moves the entry to the end of an access-ordered map, so iteration starts at
 * the least recently used. The setters should be called before activate: it starts the reaper only
 * when the reap cycle is positive. Every method that touches entries is synchronized on the cache,
 * and the reaper takes the same lock in reap.
 */
package com.cyvotia.app367194.cache;

import android.content.Context;

import com.cyvotia.app367194.error.ErrorLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps values in memory by key, least recently used first. A miss is made by the ValueLoader.
 * While active, a reaper runs every reap cycle: values idle past the TTL free their memory and
 * keep their files; while there are more than maxEntries values or their files take more than
 * the byte capacity, the least recently used go, files and all. A TTL, capacity or cycle of zero
 * or less is off.
 */
public class Cache {
	protected Context context;
	private final int maxEntries;
	/**
	 * Access-ordered, as the third constructor argument is true, so get moves a key to the end.
	 */
	private final Map entries;
	private ValueLoader loader;
	private long defaultTtl = -1;
	private long maxCapacityBytes = -1;
	private long reapCycle = -1;
	/**
	 * volatile so the running thread sees deactivate clear it and leaves its loop.
	 */
	private volatile Thread reaper;

	public Cache(Context context, int initialCapacity, int maxEntries) {
		this.context = context;
		this.maxEntries = maxEntries;
		// Math.max keeps the capacity at 1 or more for zero or negative input.
		this.entries = new LinkedHashMap(Math.max(initialCapacity, 1), 0.75f, true);
	}

	public void start(Context context) {
		this.context = context;
	}

	public final synchronized CacheValue get(Comparable key) {
		Entry entry = (Entry) entries.get(key);
		if (entry == null && loader != null) {
			// The loader runs while the cache lock is held, so a slow load holds up every other
			// call on this cache.
			CacheValue value = loader.load(key);
			if (value != null) {
				// Going through put lets a subclass's store prepare the value; the entry is read
				// back because store may not insert it.
				put(key, value);
				entry = (Entry) entries.get(key);
			}
		}
		if (entry == null) {
			return null;
		}
		// Reading resets the idle clock that the TTL check in reap measures.
		entry.lastAccess = System.currentTimeMillis();
		return entry.value;
	}

	public final synchronized void put(Comparable key, CacheValue value) {
		store(key, value);
	}

	/**
	 * The hook every put goes through; subclasses prepare the value and call up.
	 */
	public synchronized boolean store(Comparable key, CacheValue value) {
		// Putting an existing key replaces its entry with a fresh lastAccess.
		entries.put(key, new Entry(value));
		return true;
	}

	/**
	 * Forgets every value in memory; their files stay.
	 */
	public final synchronized void clear() {
		entries.clear();
	}

	/**
	 * A copy, so callers may iterate while the reaper runs.
	 */
	public final synchronized Set getKeys() {
		return new LinkedHashSet(entries.keySet());
	}

	public final void setLoader(ValueLoader loader) {
		this.loader = loader;
	}

	public final void setDefaultTtl(long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	public final void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	public final void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
	}

	/**
	 * Starts the reaper, unless it runs already or the reap cycle is off.
	 */
	public final synchronized void activate() {
		if (reaper == null && reapCycle > 0) {
			reaper = new Thread("CacheReaper") {
				public void run() {
					// The loop runs while this thread is still the current reaper; deactivate
					// clears the field and interrupts the sleep.
					while (reaper == this) {
						try {
							Thread.sleep(reapCycle);
							reap();
						} catch (InterruptedException e) {
							return;
						} catch (Exception e) {
							// Any other failure in reap is logged and the loop goes on with the
							// next cycle.
							ErrorLogger.logThrowable(e);
						}
					}
				}
			};
			// A daemon thread does not keep the process alive.
			reaper.setDaemon(true);
			reaper.start();
		}
	}

	public final synchronized void deactivate() {
		if (reaper != null) {
			reaper.interrupt();
			reaper = null;
		}
	}

	private synchronized void reap() {
		long now = System.currentTimeMillis();
		long total = 0;
		for (Iterator it = entries.values().iterator(); it.hasNext();) {
			Entry entry = (Entry) it.next();
			// Example: TTL 60000 and last access 90 seconds ago: the value frees its memory with
			// refresh(false) but stays in the map with its files.
			if (defaultTtl > 0 && now - entry.lastAccess > defaultTtl && entry.value.isLoadable(context)) {
				entry.value.refresh(context, false);
			}
			// Sizes are summed for every entry, idle or not, after the TTL step.
			total += entry.value.getSize(context);
		}
		// Removes from the least recently used end while either limit is exceeded. Example:
		// maxEntries 3 and 5 entries removes the two oldest, each with refresh(true) dropping its
		// files.
		for (Iterator it = entries.values().iterator(); it.hasNext()
				&& ((maxEntries > 0 && entries.size() > maxEntries) || (maxCapacityBytes > 0 && total > maxCapacityBytes));) {
			Entry entry = (Entry) it.next();
			total -= entry.value.getSize(context);
			entry.value.refresh(context, true);
			it.remove();
		}
	}

	private static final class Entry {
		final CacheValue value;
		/**
		 * Starts at creation, so a new entry is not idle.
		 */
		long lastAccess = System.currentTimeMillis();

		Entry(CacheValue value) {
			this.value = value;
		}
	}
}
