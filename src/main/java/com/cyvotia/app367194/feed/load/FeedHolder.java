package com.cyvotia.app367194.feed.load;

import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.model.FlaggedBase;

/**
 * POJO for holding a feed instance
 */
public final class FeedHolder
    extends FlaggedBase {
  /**
   * Null until parse assigns it; the flags are inherited and set separately.
   */
  private Feed feed;

  /**
   * Gets the feed
   * 
   * @return the feed
   */
  public final Feed getFeed() {
    return feed;
  }

  /**
   * Sets the feed
   * 
   * @param feed the instance
   */
  public final void setFeed(Feed feed) {
    this.feed = feed;
  }
}
