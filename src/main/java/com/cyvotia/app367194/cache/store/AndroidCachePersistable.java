package com.cyvotia.app367194.cache.store;

import android.content.Context;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.cache.CacheValue;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A base class for objects that are designed for use with the Android version
 * of the
 * <code>Cache</code> class.
 * 
 */
public abstract class AndroidCachePersistable extends FilePersistable
		implements CacheValue {

	/**
	 * Resolved once on the first getFile call and then reused, so later changes to getFileName or
	 * the cache directory are not picked up.
	 */
	private File file; // the file used to store this object locally.

	/**
	 * Gets the file name of the file to store this object in locally.
	 * 
	 * @return the name of the file that will be used to store this object
	 *         locally.
	 */
	public abstract String getFileName();

	/**
	 * The path is the storage cache directory joined with getFileName.
	 */
	public final File getFile(Context ctx) {
		if (this.file == null) {
			File root = SystemManager.getInstance().getPlatformService().getStorage().getCacheDirectory(ctx);
			File dir = new File(root.getAbsolutePath());
			this.file = new File(dir.getAbsolutePath()
					+ System.getProperty("file.separator") + getFileName());
		}
		return this.file;
	}

	/**
	 * A missing file counts as size 0.
	 */
	public final long getSize(Context ctx) {
		File f = getFile(ctx);
		if (f != null && f.exists()) {
			return f.length();
		} else {
			return 0;
		}
	}
	
	/**
	 * Method that is called when this object is removed from Cache.
	 * 
	 * @param ctx
	 *            the application context associated with this object
	 */
	public boolean refresh(Context ctx, boolean refresh) {
		// The file is deleted only when refresh is true; an already missing file still returns
		// true.
		if (refresh) {
			File file = getFile(ctx);
			if (file != null && file.exists()) {
				Analytics.getLogger().logDebug(
						"Deleting file " + file.getAbsolutePath()
								+ " in onRemove()");
				boolean result = file.delete();
				return result;
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Loadable again once its file is on disk.
	 */
	public boolean isLoadable(Context ctx) {
		return getFile(ctx).exists();
	}

	public final boolean isCached(Context ctx) {
		boolean result = false;
		try {
			result = write(ctx);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
		return result;
	}

	public final boolean isStale(Context ctx) {
		boolean result = false;
		try {
			result = read(ctx);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
		return result;
	}

	/**
	 * Each call opens a new FileOutputStream, which truncates any existing file.
	 */
	protected final OutputStream openOutputStream(Context ctx)
			throws FileNotFoundException {
		return new FileOutputStream(getFile(ctx));
	}

	protected final InputStream openInputStream(Context ctx)
			throws FileNotFoundException {
		return new FileInputStream(getFile(ctx));
	}

}
