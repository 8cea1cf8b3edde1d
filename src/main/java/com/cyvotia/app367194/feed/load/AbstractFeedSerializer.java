package com.cyvotia.app367194.feed.load;

import com.cyvotia.app367194.download.Downloader;
import com.cyvotia.app367194.feed.FeedParser;
import com.cyvotia.app367194.model.Flags;
import com.cyvotia.app367194.model.KeySource;
import com.cyvotia.app367194.model.Loader;

import java.io.InputStream;

/**
 * Loads feeds and stores them as {@link FeedHolder}s.
 */
public abstract class AbstractFeedSerializer
    extends Loader {
  private FeedParser parser;

  /**
   * {@inheritDoc}
   */
  @Override
  public final Flags createResponse() {
    // Every response starts as a FeedHolder, which is what lets parse cast its cache value to one.
    return new FeedHolder();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void parse(Flags cacheValue, KeySource keySource, InputStream stream)
      throws Exception {
    // Any Flags value not produced by createResponse fails this cast.
    FeedHolder holder = (FeedHolder) cacheValue;
    holder.setFeed(parser.parse(keySource.getKey(), stream));
    // Flags are written only after parsing returns; if parsing throws, the holder's flags stay as
    // they were.
    holder.setFlags(0x01000001);
  }

  /**
   * Constructs this instance
   * 
   * @param parser utility for parsing feed streams to feed instances
   * @param downloader downloads remote resources
   */
  public AbstractFeedSerializer(FeedParser parser, Downloader downloader) {
    super(downloader);
    this.parser = parser;
  }

  /**
   * Gets the utility for parsing feeds
   * 
   * @return the utility
   */
  public final FeedParser getParser() {
    return parser;
  }
}
