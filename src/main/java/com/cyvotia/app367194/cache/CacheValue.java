/*
 * Contract for what a Cache holds: reap uses getSize for the byte limit and refresh with
 * isLoadable to free memory.
 */
package com.cyvotia.app367194.cache;

import android.content.Context;

/**
 * A value held by a Cache, stored under its own key.
 */
public interface CacheValue {

	/**
	 * The key under which the value is stored in the cache.
	 */
	Comparable getKey();

	/**
	 * Bytes the value takes on disk; counted against the cache's byte capacity.
	 */
	long getSize(Context ctx);

	/**
	 * Frees what the value holds in memory; with refresh true its files go too.
	 */
	boolean refresh(Context ctx, boolean refresh);

	/**
	 * Whether the value can be loaded again once its memory has been freed.
	 */
	boolean isLoadable(Context ctx);
}
