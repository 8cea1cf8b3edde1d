package com.cyvotia.app367194.download;

import android.content.Context;

import com.cyvotia.app367194.callback.StringCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.error.ErrorLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
* Implementation that opens the resource through {@link URL#openConnection}.
*/
public final class UrlDownloader extends BaseDownloader {

    /**
     * Connection timeout in milliseconds, currently not applied.
     */
    private int connectTimeout = 20 * 1000;
    /**
     * Read timeout in milliseconds, currently not applied.
     */
    private int readTimeout = 20 * 1000;

    public UrlDownloader(Context context) {
        super(context);
    }

    /**
     * Nothing to prepare.
     * @param context
     */
    public final void init(Context context) {

    }

    /**
     * Nothing to release.
     */
    public final void shutdown(Context context) {

    }

    /**
     *
     * @param location
     * @param callback
     * @return the result holding the opened stream and status
     */
    public final DownloadResult fetch(String location, StringCallback callback) {
        final DownloadResult result = new DownloadResult();
        // MalformedURLException, FileNotFoundException and ConnectTimeoutException are
        // IOExceptions, so their catches must stay ahead of the IOException catch.
        try {
            final URL url;
            Analytics.getLogger().logInfo("Opening URL [" + location + "]");
            url = new URL(location);
            // The same connect and read timeouts as HttpDownloader, so a silent server cannot block.
            final URLConnection connection = url.openConnection();
            connection.setConnectTimeout(AppProperties.getInstance().getInt("net.connection.timeout", 10 * 1000));
            connection.setReadTimeout(AppProperties.getInstance().getInt("net.data.timeout", 10 * 1000));
            result.stream = connection.getInputStream();
            // Success is set only once the stream is open. contentLength stays -1, so no size
            // check happens before the copy loop, and progress shows in KB.
            result.status = 0x01000001;

        }
        catch (MalformedURLException e) {
            ErrorLogger.logWarning("Invalid URL " + location, e);
            result.status = 0x10001001;
        }
        catch (ConnectTimeoutException e) {
            ErrorLogger.logWarning("Connection timeout " + location, e);
            result.status = 0x10001000;
        }
        catch (FileNotFoundException e) {
            ErrorLogger.logWarning("Resource not found " + location, e);
            // URL.openStream throws FileNotFoundException for an HTTP 404, giving the same status
            // as the 404 case in HttpDownloader.
            result.status = 0x10000001;
        }
        catch (IOException e) {
            ErrorLogger.logWarning("Connection failure " + location, e);
            result.status = 0x10000011;
        }
        return result;
    }
}
