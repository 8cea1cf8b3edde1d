/*
 * Opens an HTTP GET through the Apache HttpClient and returns the response body in a
 * DownloadResult, which BaseDownloader.download then copies to its output. init must run before
 * fetch: it builds the request parameters and the connection pool that every fetch reuses, and
 * shutdown closes that pool. Only a 200 response whose declared length fits within getMaxBytes
 * yields 0x01000001 with an open stream. Every other outcome leaves the stream null and sets a
 * 0x1... status, which FallbackDownloader reads to decide whether to retry.
 */
package com.cyvotia.app367194.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.callback.StringCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloader that fetches a feed using the Apache HttpClient.
 */
public final class HttpDownloader extends BaseDownloader {

    /**
     * Connection manager shared by all instances.
     */
    private static ThreadSafeClientConnManager connManager;

    /**
     * Per-instance protocol and timeout settings; null until init runs, and fetch passes it to
     * each new client.
     */
    private HttpParams httpParams;

    /**
     * @param context
     */
    public HttpDownloader(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
        httpParams = new BasicHttpParams();
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // Both timeouts come from the config store in milliseconds, defaulting to 10,000 each.
        int connectionTimeout = SystemManager.getInstance().getConfigService().getConfigStore().getInt("net.connection.timeout", 10 * 1000);
        int dataTimeout = SystemManager.getInstance().getConfigService().getConfigStore().getInt("net.data.timeout", 10 * 1000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        //Feeds are protocol ambiguous. treat these as regular http connections.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // Assigning the static field means every instance's fetch uses the pool from the most
        // recent init call.
        connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        // The same params object is passed to every DefaultHttpClient in fetch, so these timeouts
        // are set by the time any request runs.
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        //This is wait for data timeout
        HttpConnectionParams.setSoTimeout(httpParams, dataTimeout);
    }

    /**
     * Free up any resources
     */
    @Override
    public final void shutdown(Context context) {
        // The static pool is still null if no instance has run init, so shutdown can be called
        // safely before or without init.
        if(connManager != null) {
            connManager.shutdown();
        }
    }

    /**
     * {@inheritDoc}
     */
    public final DownloadResult fetch(String location, StringCallback callback) {
        final DownloadResult result = new DownloadResult();
        try {
            // A new client is built per call, but connections come from the shared pool.
            final HttpClient httpClient = new DefaultHttpClient(connManager, httpParams);
            // An empty or null system proxy host means a direct connection; otherwise the proxy is
            // set on this client's parameters only.
            String proxy = Proxy.getDefaultHost();
            if (!StringUtils.isNullOrEmpty(proxy)) {
                HttpHost host = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                Analytics.getLogger().logInfo("Using http proxy [" + host.getHostName() + ":" + host.getPort() + "]");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
            }
            final HttpGet get = new HttpGet(location);
            if(callback != null)
                callback.onResponse(context.getString(R.string.net_connecting));
            Analytics.getLogger().logDebug(getClass().getSimpleName() + " Executing http get [" + location + "]");
            get.addHeader("Accept","application/rss+xml,application/rdf+xml,application/atom+xml");
            
            final HttpResponse response = httpClient.execute(get);
            final StatusLine statusLine = response.getStatusLine();
            final int status = statusLine.getStatusCode();
            Analytics.getLogger().logDebug("Got http response [" + status + "]");
            if (status == HttpStatus.SC_OK) {
            	// getContentLength returns -1 when the length is unknown, and -1 passes this
            	// check, so BaseDownloader enforces maxBytes while copying. With the
            	// 5,242,880-byte default, a declared 6,000,000 bytes gives 0x10001010 and no
            	// stream.
            	long bytesNeeded = response.getEntity().getContentLength();
            	if(bytesNeeded <= getMaxBytes()) {
            		// The stream is left open for the caller; BaseDownloader.download closes it in
            		// its finally block.
            		result.status = 0x01000001;
            		result.contentLength = bytesNeeded;
            		result.stream = response.getEntity().getContent();
            	}
            	else {
            		// size limit exceeded
            		result.status = 0x10001010;
            	}
            }
            else if (status == HttpStatus.SC_NOT_FOUND) {
                // A 404 shares its status with FileNotFoundException, and FallbackDownloader
                // retries it, since it masks to 0x10000000 and is not excluded.
                result.status = 0x10000001;
            }
            else {
                // Any other HTTP status, such as 500, is reported with the same code
                // FallbackDownloader uses as its default.
                result.status = 0x10000100;
            }
            // An unread body keeps its pooled connection leased, so it is released here.
            if (result.stream == null && response.getEntity() != null) response.getEntity().consumeContent();
        }
        catch(OutOfMemoryError e) {
            // FallbackDownloader does not retry this status.
            result.status = 0x10000010;
            ErrorLogger.logWarning("Out of memory loading image from " + location, e);
        }
        // new HttpGet throws IllegalArgumentException for a malformed URL string.
        catch (MalformedURLException | IllegalArgumentException e) {
            ErrorLogger.logWarning("Invalid URL " + location, e);
            result.status = 0x10001001;
        }
        catch (ConnectTimeoutException e) {
            ErrorLogger.logWarning("Connection timeout " + location, e);
            // Java requires ConnectTimeoutException and FileNotFoundException to be caught before
            // their supertype IOException, so this order must stay.
            result.status = 0x10001000;
        }
        catch (FileNotFoundException e) {
            ErrorLogger.logWarning("Resource not found " + location, e);
            result.status = 0x10000001;
        }
        catch (IOException e) {
            ErrorLogger.logWarning("Connection failure " + location, e);
            result.status = 0x10000011;
        }
        // The result is never null; on any failure its stream stays null and contentLength stays
        // -1.
        return result;
    }
    
 

}
