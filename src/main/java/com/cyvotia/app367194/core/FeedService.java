/*
 * Builds the feed pipeline: a download chain that tries an HTTP downloader and then a URL
 * downloader, a FeedSerializer that parses with FeedParser over that chain, and a FeedStore. Both
 * downloaders share one byte cap. onStop shuts the chain down, and the getters return null before
 * the first start.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.download.Downloader;
import com.cyvotia.app367194.download.FallbackDownloader;
import com.cyvotia.app367194.download.HttpDownloader;
import com.cyvotia.app367194.download.UrlDownloader;
import com.cyvotia.app367194.feed.FeedDataSource;
import com.cyvotia.app367194.feed.parser.FeedParser;
import com.cyvotia.app367194.feed.load.FeedSerializer;
import com.cyvotia.app367194.store.FeedStore;

import java.io.IOException;

public final class FeedService extends BaseService
{
  private FeedSerializer serializer;
  private FeedDataSource feedStore;
  private Downloader provider;

  @Override
  protected final boolean onStart(Context context)
  {
    HttpDownloader primary = new HttpDownloader(context);
    UrlDownloader fallback = new UrlDownloader(context);

    // The cap comes from "feed.provider.maxDataSizeBytes" and defaults to 5242880 bytes, which is
    // 5 × 1024 × 1024.
    primary.setMaxBytes(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L));

    // The fallback copies the primary's cap, so the same size limit applies whichever downloader
    // serves the request.
    fallback.setMaxBytes(primary.getMaxBytes());

    this.provider = new FallbackDownloader(primary, fallback);
    this.provider.init(context);
    this.serializer = new FeedSerializer(new FeedParser(), this.provider);
    this.feedStore = new FeedStore(context);

    return true;
  }

  public final FeedDataSource getFeedStore() {
    return this.feedStore;
  }

  public final FeedSerializer getSerializer() {
    return this.serializer;
  }

  @Override
  protected final void onStop(Context context)
    throws IOException
  {
    if (this.provider != null)
      this.provider.shutdown(context);
    super.onStop(context);
  }
}
