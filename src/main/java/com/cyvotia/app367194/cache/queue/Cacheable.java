/*
 * Contract for cache values that load themselves and keep a result code and a count of load
 * attempts.
 */
package com.cyvotia.app367194.cache.queue;

import android.content.Context;

import com.cyvotia.app367194.cache.CacheValue;
import com.cyvotia.app367194.callback.ResponseCallback;

public interface Cacheable extends CacheValue {

	int getResult();
	int getAttempts();
	void incrementAttempts();
	void setResult(int result);
	
	int load(Context context, ResponseCallback callback);
	boolean isCached();
}
