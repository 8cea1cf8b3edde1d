package com.cyvotia.app367194.feed.cache;

import com.cyvotia.app367194.callback.ResponseCallback;

/**
 * Adapts callbacks from the parent cache so that clients receive the feed
 * held by each cache reference
 */
final class CacheCallbackAdapter
    implements ResponseCallback {
  private FeedCache cache;
  private ResponseCallback callback;

  /**
   * Constructs a new instance
   * 
   * @param cache the parent cache
   * @param callback the delegate handler
   */
  CacheCallbackAdapter(FeedCache cache, ResponseCallback callback) {
    this.cache = cache;
    this.callback = callback;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onSuccess(Object value, Integer operation) {
    // Cache values are CacheFeedRefs; the delegate receives only the feed, which is null if none
    // was loaded.
    CacheFeedRef ref = (CacheFeedRef) value;
    callback.onSuccess(ref.getFeed(), operation);
    
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onComplete(Object value, Integer operation) {
    CacheFeedRef ref = (CacheFeedRef) value;
    callback.onComplete(ref.getFeed(), operation);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onResponse(String response) {
    // Responses and errors carry no reference to unwrap and pass straight through.
    callback.onResponse(response);
    
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onError(Exception e, Integer operation) {
    callback.onError(e, operation);
    
  }
}
