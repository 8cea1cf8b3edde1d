package com.cyvotia.app367194.cache.remote;

import android.content.Context;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.cache.queue.Cacheable;
import com.cyvotia.app367194.cache.store.AndroidCachePersistable;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.core.State;
import com.cyvotia.app367194.model.KeySource;
import com.cyvotia.app367194.util.DigestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a persistable model used for objects whose values are 
 * obtained from a remote data provider.  The url, result and time of the 
 * last load from the provider are saved with the object.  Classes that extend 
 * RemoteCachePersistable must implement readLocal and readFromProvider.
 *
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Cacheable, KeySource {

	protected String url;
	/**
	 * Starting value: 0x01111111 & 0x11000000 = 0x01000000.
	 */
	private int result = 0x01111111;
	/**
	 * Counts queued loads. It is never reset here and getValues does not persist it.
	 */
	private int attempts = 0;

	/**
	 * Stays -1 until a provider load succeeds; it is saved as "lastTimeLoadedFromProvider".
	 */
	private long lastLoadTime = -1;

	public final String getKey() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getResult() {
		return this.result;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	/**
	 * The file name is the MD5 of the url, so equal urls share one file.
	 */
	public final String getFileName() {
		return DigestUtils.md5Hash(this.url);
	}

	/**
	 * Sets the values of this instance from the supplied map.
	 *
	 * @param values the map containing values for this instance.
	 */
	public final void setValues(Map values) {
		// Every value is parsed from a string; a missing or non-numeric "result" or time throws
		// NumberFormatException.
		this.result = Integer.parseInt((String) values.get("result"));
		this.lastLoadTime = Long.parseLong((String) values.get("lastTimeLoadedFromProvider"));
		this.url = (String) values.get("url");
	}

	/**
	 * Returns a map containing the values of this instance.
	 *
	 * @return a Map containing the values for this instance.
	 */
	public final Map getValues() {
		Map values = new HashMap();
		values.put("result", String.valueOf(this.result));
		values.put("url", this.url);
		values.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadTime));
		return values;
	}

	/**
	 * readLocal decides the path: 0x10000000 set with 0x01000000 clear goes to the provider, and
	 * exactly 0x100 is treated as expired.
	 */
	public final int load(Context ctx, ResponseCallback callback) {
		int result = readLocal(ctx);
		if ((result & 0x11000000) == 0x10000000) {
			// load from the provider
			result = loadFromProvider(ctx, callback);
			if ((result & 0x11000000) == 0x01000000) lastLoadTime = System.currentTimeMillis();
		} else if (result == 0x100) {
			// expired
			Analytics.getLogger().logInfo(url + " has expired, force load from provider...");
			// If the provider load fails, the local result is kept, so expired data is still
			// returned.
			int stalledResult = loadFromProvider(ctx, callback);
			if ((stalledResult & 0x11000000) == 0x01000000) {
				lastLoadTime = System.currentTimeMillis();
				result = stalledResult;
			}
		}
		return result;
	}

	/**
	 * Without a connection readFromProvider is not called and 0x10001110 is returned.
	 */
	private int loadFromProvider(Context ctx, ResponseCallback callback) {
		// only load when the network is connected
		return SystemManager.getInstance().getNetworkService().getState().equals(State.CONNECTED) ? readFromProvider(ctx, callback) : 0x10001110;
	}
	
	/**
	 * This override returns true without reading the file.
	 */
	public final boolean read(Context ctx) {
		return true;
	}

	public final int getAttempts() {
		return attempts;
	}

	public final void incrementAttempts() {
		attempts++;
	}

	protected abstract int readFromProvider(Context ctx, ResponseCallback callback);
	
	protected abstract int readLocal(Context ctx);
}
