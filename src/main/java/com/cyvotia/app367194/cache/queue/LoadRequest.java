/*
 * Bundles the cached value, callback and context that LoadTask needs into one object, because an
 * AsyncTask takes a single parameter array; only the constructor sets the fields.
 */
package com.cyvotia.app367194.cache.queue;

import android.content.Context;

import com.cyvotia.app367194.callback.ResponseCallback;

public final class LoadRequest {
	private Cacheable cacheable;
	private ResponseCallback callback;
	private Context context;

	/**
	 * Leaves all three fields null.
	 */
	public LoadRequest() {}
	
	public LoadRequest(Cacheable cacheable, ResponseCallback callback, Context context) {
		this();
		this.callback = callback;
		this.cacheable = cacheable;
		this.context = context;
	}

	public final ResponseCallback getCallback() {
		return callback;
	}
	
	public final Cacheable getCacheable() {
		return cacheable;
	}
	
	public final Context getContext() {
		return context;
	}
}
