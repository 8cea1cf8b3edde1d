/*
 * Runs one LoadRequest off the main thread. The value's load runs in the background, and its code
 * is saved on the value and passed to onComplete there. onSuccess then receives the same code on
 * the main thread.
 */
package com.cyvotia.app367194.cache.queue;

import android.os.AsyncTask;

import com.cyvotia.app367194.error.ErrorLogger;

public final class LoadTask extends AsyncTask<LoadRequest, Integer, Integer> {
	private LoadRequest request;

	@Override
    protected final Integer doInBackground(LoadRequest... params) {
        int result = 0;
        try {
			result = load(params);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
			// general load error
			result = 0x10000100;
		}
        return result;
    }
		
	/**
	 * Still runs when load threw, because request is stored before the load call; onSuccess then
	 * gets the general error code.
	 */
	protected final void onPostExecute(final Integer result) {
		if (this.request != null && this.request.getCallback() != null) {
			this.request.getCallback().onSuccess(request.getCacheable(), result);
		}
	}

	private Integer load(LoadRequest... params) {
		this.request = params[0];
		
		int result = request.getCacheable().load(request.getContext(), request.getCallback());
		request.getCacheable().setResult(result);
		
		if (request.getCallback() != null) {
			request.getCallback().onComplete(request.getCacheable(), result);
		}
		
		return result;
	}

	
}
