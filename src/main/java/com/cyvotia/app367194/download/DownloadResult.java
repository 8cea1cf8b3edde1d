package com.cyvotia.app367194.download;

import java.io.InputStream;

/**
 * <code>DownloadResult</code> holds the result from a {@link Downloader#fetch} call.
 *
 * @see Downloader
 * @see BaseDownloader
 */
public final class DownloadResult {
    /**
     * The InputStream to read the data that was downloaded
     */
    public InputStream stream;

    /**
     * The length of the data to download, <code>-1</code> if unknown
     */
    public long contentLength;

    /**
     * Status code of the download
     */
    public int status;

    /**
     * Default constructor, initializes {@link #contentLength} to <code>-1</code>
     */
    public DownloadResult() {
        // -1 makes BaseDownloader.download show progress in KB rather than percent. Any value up
        // to 0 does the same.
        contentLength = -1;
    }
}
