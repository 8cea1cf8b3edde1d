package com.cyvotia.app367194.feed.load;

import com.cyvotia.app367194.download.Downloader;
import com.cyvotia.app367194.feed.FeedParser;

/**
 * Feed serializer built from a parser and a downloader
 */
public final class FeedSerializer
    extends AbstractFeedSerializer {
  /**
   * Constructs this instance
   * 
   * @param parser utility for converting feed streams to feeds
   * @param downloader download manager utility for downloading remote feeds
   */
  public FeedSerializer(FeedParser parser, Downloader downloader) {
    // Adds no behaviour; this is the publicly constructible concrete form of the base serializer.
    super(parser, downloader);
  }
}
