package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;

/**
 * Looks up feeds and entities. loadFeed reports through the callback instead of returning a feed.
 */
public abstract interface FeedDataSource
{
    public abstract Entity findEntity(String feedUrl, String entityUrl);

    public abstract Feed findFeed(String url);

    public abstract Feed findFeedByName(String name);

    public abstract void loadFeed(String url, ResponseCallback callback);

    public abstract void refresh();
}
