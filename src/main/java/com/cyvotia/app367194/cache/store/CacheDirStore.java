package com.cyvotia.app367194.cache.store;

import android.content.Context;

import com.cyvotia.app367194.SystemManager;

import java.io.File;

/**
 * Specifies a cache store located in the root of the cache directory.  
 * 
 */
public final class CacheDirStore extends CacheStore {

	public CacheDirStore(String fileName) {
		super(fileName);
	}

	/**
	 * The store file sits in the same storage cache directory that AndroidCachePersistable files
	 * use.
	 */
	public final File getDirectory(Context ctx) {
		return SystemManager.getInstance().getPlatformService().getStorage().getCacheDirectory(ctx);
	}
}
