package com.cyvotia.app367194.download;

import android.content.Context;

import com.cyvotia.app367194.callback.StringCallback;

import java.io.OutputStream;

/**
 * <p>
 * A <code>Downloader</code> implementation is responsible for downloading a resource
 * given a URL.
 *
 * <p>
 * Implementations can be combined, e.g. with {@link FallbackDownloader}, to fall
 * back to another implementation if an error occurs.
 *
 * <h2>Lifecycle</h2>
 *
 * {@link #init} prepares the downloader before use and {@link #shutdown}
 * allows an implementation to release its resources.
 */
public interface Downloader {

    /**
     * Prepares the downloader.
     * @param context
     */
    void init(Context context);

    /**
     * Releases the downloader's resources.
     * @param context
     */
    void shutdown(Context context);

    /** Input bytes at url and write to output */
    int download(String url, OutputStream out, StringCallback callback);

    /** Input bytes at url and pipe them to an input stream */
    DownloadResult fetch(String url, StringCallback callback);

}
