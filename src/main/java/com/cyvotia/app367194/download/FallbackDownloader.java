package com.cyvotia.app367194.download;

import android.content.Context;

import com.cyvotia.app367194.callback.StringCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;

import java.io.OutputStream;

/**
 * The <code>FallbackDownloader</code> downloader is used to decorate one downloader
 * with another in the event that the first doesn't work.
 */
public final class FallbackDownloader implements Downloader {

	/**
	 * The downloader strategy that is tried first.
	 */
	private Downloader primary;

	/**
	 * The downloader strategy that is tried if the primary one fails.
	 */
	private Downloader fallback;


	/**
	 * Constructor for the Fallback Downloader.
	 * @param primary The downloader that is tried first
	 * @param fallback The downloader that is tried if the primary one fails
	 */
	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	@Override
	public int download(String url, OutputStream out, StringCallback callback) {
		// The start value is a failure status, so if the primary throws, the mask test below still
		// sends the call to the fallback.
		int result = 0x10000100;
		try {
			result = primary.download(url, out, callback);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
		
		// Retries only when status & 0x11000000 equals 0x10000000. Success codes such
		// as 0x01000001 mask to 0x01000000 and are returned as they are.
		if( (result & 0x11000000) == 0x10000000 &&
		    result != 0x10001010 &&      // don't download larger files from another downloader
			result != 0x10000010) {               // don't retry after running out of memory
			Analytics.getLogger().logWarn("Primary downloader [" + primary.getClass().getSimpleName() + 
					"] failed, falling back to ["+ fallback.getClass().getSimpleName() + "]");
			// The fallback writes to the same output as the primary, and its exceptions are not
			// caught here.
			result = fallback.download(url, out, callback);
		}		
		return result;
	}

	@Override
	public DownloadResult fetch(String url, StringCallback callback) {
		DownloadResult result = new DownloadResult();
		// Same failure start value as in download, so a throwing primary still leads to the
		// fallback.
		result.status = 0x10000100;
		
		try {
			result = primary.fetch(url, callback);
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}		
		
		if((result.status & 0x11000000) == 0x10000000 &&
			result.status != 0x10001010 &&      // don't download larger files from another downloader
			result.status != 0x10000010) { 
			Analytics.getLogger().logWarn("Primary downloader [" + primary.getClass().getSimpleName() + 
					"] failed, falling back to ["+ fallback.getClass().getSimpleName() + "]");
			result = fallback.fetch(url, callback);
		}
		return result;
	}

	@Override
	public void init(Context context) {
		// Both are prepared, since either may serve a call.
		primary.init(context);
		fallback.init(context);
	}

	@Override
	public void shutdown(Context context) {
		primary.shutdown(context);
		fallback.shutdown(context);
		
	}

}
