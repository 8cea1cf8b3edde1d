/*
 * Stores CacheFeedRef entries in a queued cache keyed by URL string and answers feed and entity
 * lookups from whatever feed each reference currently holds. store links each reference back to
 * this cache so it can reach the serializer. loadFeed wraps the caller's callback in
 * CacheCallbackAdapter so results arrive as feeds rather than references. start applies TTL,
 * capacity and reap-cycle settings from AppProperties after the parent start.
 */
package com.cyvotia.app367194.feed.cache;

import android.content.Context;

import com.cyvotia.app367194.cache.CacheValue;
import com.cyvotia.app367194.cache.queue.QueuedCache;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.feed.FeedDataSource;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.feed.load.FeedSerializerStub;
import com.cyvotia.app367194.util.StorageUtils;

/**
 * Cache of feeds, keyed by URL
 */
public final class FeedCache
    extends QueuedCache
    implements FeedDataSource {
  /**
   * Read by every stored reference through getSerializer while it loads.
   */
  private FeedSerializerStub serializer;

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean store(Comparable key, CacheValue defaultValue) {
    CacheFeedRef value = (CacheFeedRef) defaultValue;
    // The reference needs its parent before loading, since readLocal and readFromProvider reach the
    // serializer through it.
    value.setCache(this);
    // The key is cast to String, so any other key type throws ClassCastException.
    return super.store((String) key, value);
  }

  /**
   * Gets the serializer
   * 
   * @return the serializer
   */
  public final FeedSerializerStub getSerializer() {
    return serializer;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Feed findFeed(String url) {
    CacheFeedRef ref = (CacheFeedRef) super.get(url);
    // Returns null both when the URL is not cached and when its reference holds no feed, for
    // example right after refresh.
    return ref != null ? ref.getFeed() : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Feed findFeedByName(String name) {
    // Names and URLs share one key space, so a name lookup is a URL lookup.
    return findFeed(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Entity findEntity(String feedUrl, String entityUrl) {
    // No entity while the feed is not in the cache.
    Feed feed = findFeed(feedUrl);
    return feed != null ? feed.findByUrl(entityUrl) : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void loadFeed(String url, ResponseCallback callback) {
    // The adapter unwraps each CacheFeedRef into its feed for onSuccess and onComplete.
    super.load(url, new CacheCallbackAdapter(this, callback));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(Context context) {
    super.start(context);
    setDefaultTtl(AppProperties.getInstance()
        .getLong("feed.cache.defaultTTL", -1L));
    // The property key depends on whether external storage is mounted; both default to 5242880
    // bytes.
    if (StorageUtils.isExternalStorageMounted()) {
      setMaxCapacityBytes(AppProperties.getInstance()
          .getLong("feed.cache.maxSDCapacityBytes", 5242880L));
    } else {
      setMaxCapacityBytes(AppProperties.getInstance()
          .getLong("feed.cache.maxCapacityBytes", 5242880L));
    }
    setReapCycle(AppProperties.getInstance()
        .getLong("feed.cache.reapCycle", -1L));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final boolean isForceLoad() {
    return true;
  }

  /**
   * Because the class is final, this protected constructor can only be called from this package.
   */
  protected FeedCache() {
    super(null, 0, 0);
  }
}
