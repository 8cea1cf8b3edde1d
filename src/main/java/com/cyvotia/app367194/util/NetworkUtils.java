/*
 * Static helpers for connectivity checks, status codes and building the Apache HTTP client.
 */
package com.cyvotia.app367194.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app367194.error.ErrorLogger;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class NetworkUtils {

    /**
     * True when the active network is connected.
     */
    public static final boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, hence the check.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The setting moved from System to Global in SDK 17.
     */
    public static final boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            // A missing setting reads as 0, meaning off.
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True for any 2xx status.
     */
    public static final boolean isSuccessStatus(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * A client whose https connections go through TrustAllSocketFactory; a plain client if that
     * factory cannot be built.
     */
    public static final HttpClient getHttpClient() {
        try {
            // A keystore of the default type, loaded empty with a null stream and password, is
            // handed to the https factory.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            HttpParams params = new BasicHttpParams();
            SchemeRegistry registry = new SchemeRegistry();
            // Schemes are registered with their default ports, 80 and 443.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new TrustAllSocketFactory(trustStore), 443));
            // The thread-safe connection manager lets one client serve requests from several
            // threads.
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        } catch (Exception e) {
            ErrorLogger.logThrowable(e);
            // Any failure while building the registry is logged and answered with a client that
            // has default schemes.
            return new DefaultHttpClient();
        }
    }
}
