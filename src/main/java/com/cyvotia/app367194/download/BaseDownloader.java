package com.cyvotia.app367194.download;

import android.content.Context;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.callback.StringCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base implementation of a {@link Downloader} that copies the stream returned by
 * {@link #fetch} to an output, reporting progress to the callback.
 *
 * <p>
 * Subclasses are responsible for opening the connection through their network
 * API and returning the InputStream in a {@link DownloadResult}.
 */
public abstract class BaseDownloader implements Downloader {

    /**
     * Context used to look up the status messages.
     */
    protected Context context;

    /**
     * Maximum size of download. Default is 5 MB
     */
    private long maxBytes = 5 * 1024 * 1024;

    /**
     * Buffer size used to write download file
     */
    private int bufferSize = 4 * 1024;

    /**
     * Formats the percentage of a download
     */
    private final NumberFormat percentFormat = new DecimalFormat("##0");

    /**
     * Formats the units of a download
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

    /**
     * For subclass access
     */
    public BaseDownloader(Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This blocking implementation fetches a {@link DownloadResult}
     * and tracks the progress of the download writing to the parameterized
     * stream.
     */
    public final int download(String url, OutputStream out, StringCallback callback) {
        // Declared outside the try so finally can close it. The caller's output stream is flushed
        // here but never closed.
        InputStream in = null;
        try {
            //Subclass prepares the in stream for reading
            final DownloadResult result = fetch(url, callback);
            // the masked status 0x01000000 marks a successful fetch
            if((result.status & 0x11000000) == 0x01000000) {
                in = result.stream;
                // Reached when status & 0x11000000 equals 0x01000000. For 0x01000001 that
                // holds, while a failure status such as 0x10000011 masks to 0x10000000.
                if(callback != null)
                    callback.onResponse(context.getString(R.string.net_downloading));
                //Buffer in
                final InputStream buffered = new BufferedInputStream(in, bufferSize);
                final byte[] copyBuf = new byte[bufferSize];
                int numRead = 0;
                long numWritten = 0;
                long total = 0;
                // contentLength is -1 when unknown, which selects KB progress below.
                total = result.contentLength;
                // download complete unless the size limit is exceeded
                int status = 0x01000001;
                while ((numRead = buffered.read(copyBuf, 0, copyBuf.length)) >= 0) {
                    // A zero-length read is retried, not taken as the end of the stream.
                    if (numRead == 0) {
                        continue;
                    }
                    Analytics.getLogger().logDebug("Read [" + numRead + "] bytes");
                    numWritten += numRead;
                    if(callback != null) {
                        if(total > 0) {
                            // For 2048 of 8192 bytes this gives 25.0, shown as "25%". It passes
                            // 100 if more bytes arrive than the declared length.
                            double percentComplete = ((float)numWritten/(float)total)*100;
                            callback.onResponse(context.getString(R.string.net_downloading) + percentFormat.format(percentComplete) + "%");
                        }
                        else {
                            // 5120 bytes shows as "5KB".
                            double kb = (float)numWritten / 1024;
                            callback.onResponse(context.getString(R.string.net_downloading) + sizeFormat.format(kb));
                        }
                    }
                    // Checked before the write, so the chunk that crosses the limit is dropped.
                    // With the 5 MB default and full 4 KB reads, 1280 chunks (5242880 bytes) are
                    // written and the 1281st is not. A limit of 0 or less turns the check off.
                    if(maxBytes > 0 && numWritten > maxBytes) {
                        // size limit exceeded
                        status = 0x10001010;
                        break;
                    }
                    Analytics.getLogger().logDebug("Writing [" + numRead + "] bytes");
                    out.write(copyBuf, 0, numRead);
                }
                // Also runs after the limit break, so the bytes written so far reach the output.
                out.flush();
                return status;
            }
            else
                if(callback != null) callback.onResponse(context.getString(R.string.net_error));
                // Any non-success status from fetch is passed on unchanged, and nothing is read.
                return result.status;
        }
        catch (IOException e) {
            // Read or write errors map to the connection-failure status, which FallbackDownloader
            // retries.
            ErrorLogger.logThrowable(e);
            // connection failure
            return 0x10000011;
        }
        finally {
            try {
                // Closes the fetched stream on every exit, including the size-limit break.
                if (in != null) in.close();
            }
            catch (IOException e) {
                ErrorLogger.logThrowable(e);
            }
        }
    }

    /**
     * Subclasses implement this method to open the stream of the resource
     * at the given url.
     */
    public abstract DownloadResult fetch(String url, StringCallback callback);

    /**
     * Get the maximum number of bytes of a download.
     */
    public final long getMaxBytes() {
        return maxBytes;
    }

    /**
     * Sets the maximum number of bytes of a download.
     */
    public final void setMaxBytes(long maxBytes) {
        this.maxBytes = maxBytes;
    }

}
