package com.cyvotia.app367194.feed.load;

/**
 * Feed serializer without a parser or downloader
 */
public final class FeedSerializerStub
    extends AbstractFeedSerializer {

  /**
   * Constructs this instance with {@code null} for the parser and the
   * downloader.
   */
  protected FeedSerializerStub() {
    // getParser returns null here, so parse cannot be used on this instance.
    super(null, null);
  }
}
