/*
 * Fills Cache.get on a miss; a null result leaves the key uncached and get returns null.
 */
package com.cyvotia.app367194.cache;

/**
 * Makes the value for a key the cache does not hold yet.
 */
public interface ValueLoader {

	CacheValue load(Comparable key);
}
