/*
 * Chooses between a cached copy of the config in app storage, a fresh server download and the
 * bundled asset. prepare must run before openStream, because it sets localPath and remoteUrl, and
 * setFetcher must supply a Downloader before a download is tried. openStream reads the cache while
 * it is younger than maxAgeMinutes, otherwise downloads, and falls back to the asset on any
 * failure. release writes the parsed JSON back to the cache only when it came from the server.
 */
package com.cyvotia.app367194.d;

import android.content.Context;

import com.cyvotia.app367194.cache.ResultCodes;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.download.DownloadResult;
import com.cyvotia.app367194.download.Downloader;
import com.cyvotia.app367194.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {
    /**
     * With the default of -1, or any value of zero or less, the cache check always fails and every
     * load goes to the server.
     */
    private long maxAgeMinutes = -1;
    private String baseUrl;
    private Downloader fetcher;
    private String buildId;
    private String localPath;
    private String remoteUrl;
    // Set when the config came from the server. Only that copy is written, so the kept file's age
    // stays that of its download.
    private boolean fetched = false;

    public RemoteConfigSource(String fileName, String baseUrl, String buildId) {
        super(fileName);
        this.baseUrl = baseUrl;
        this.buildId = buildId;
    }

    @Override
    public final void prepare(Context context) {
        super.prepare(context);

        // The cache lives in the app's files directory under the same name as the bundled asset.
        localPath = context.getFilesDir() + System.getProperty("file.separator") + this.getFileName();

        // Reads config.url.root from AppProperties, or the default path when it is unset or
        // unloaded, between baseUrl and buildId. For example, base "B" and build "7" give
        // "B/app_manager/edit_app/mashup/get_app_config/?build=7".
        remoteUrl = baseUrl + AppProperties.getInstance().getProperty("config.url.root",
                                                                      "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException {
        InputStream inputStream = null;

        try {
            // check the local path first
            Analytics.getLogger().logDebug("Checking local file path for config: " + localPath);

            File localFile = new File(localPath);

            // The age limit is in milliseconds. With maxAgeMinutes 30 the limit is 1,800,000 ms,
            // so a file modified 10 minutes (600,000 ms) ago is used.
            if (localFile.exists() &&
                maxAgeMinutes > 0 &&
                (System.currentTimeMillis() - localFile.lastModified()) < (maxAgeMinutes * 60L * 1000L)) {
                // use local file
                Analytics.getLogger().logDebug("Using local file path for config: " + localPath);
                inputStream = new FileInputStream(localFile);
            } else {
                Analytics.getLogger().logDebug("Checking remote file path for config: " + remoteUrl);

                // check remote path so hit the server.
                final DownloadResult result =
                        fetcher.fetch(remoteUrl, null);
                // Success depends only on the status bits under this mask. Any other status is
                // logged by its ResultCodes name and falls back to the asset.
                final boolean fetchSuccess =
                        (result.status & 0x11000000) == 0x01000000;

                if (fetchSuccess) {
                    Analytics.getLogger().logDebug("Using remote file path for config: " + remoteUrl);
                    inputStream = result.stream;
                    fetched = true;
                } else {
                    Analytics.getLogger().logWarn("Live config download failed with result ["
                            + ResultCodes.getCodeName(result.status) + "], reverting to default");
                    inputStream = super.openStream(context);
                }
            }
        } catch (Exception e) {
            // Catches any failure, including a cache file that cannot be opened. If the asset
            // fallback itself throws IOException, that exception leaves this method.
            ErrorLogger.logThrowable(e);
            // fall back to the bundled asset
            inputStream = super.openStream(context);
        }

        return inputStream;
    }

    @Override
    public final void release(Context context, InputStream input, JSONObject configJson)
            throws IOException {
        super.release(context, input, configJson);

        // Writes only after a successful parse (configJson non-null) of a downloaded copy. It
        // stores re-serialised JSON in the platform default charset, and overwriting the file
        // resets its age for the next check.
        if (configJson != null && fetched) {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(localPath);
                fos.write(configJson.toString().getBytes());
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    public final void setFetcher(Downloader fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Minutes; see the field for how zero and negative values behave.
     */
    public final void setMaxAgeMinutes(long length) {
        this.maxAgeMinutes = length;

    }
}
