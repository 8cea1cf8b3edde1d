package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;

/**
 * Looks up feeds and entities. loadFeed reports through the callback instead of returning a feed.
 */
public abstract interface FeedDataSource
{
    public abstract Entity findEntity(String paramString1, String paramString2);

    public abstract Feed findFeed(String paramString);

    public abstract Feed findFeedByName(String paramString);

    public abstract void loadFeed(String paramString, ResponseCallback paramResponseCallback);

    public abstract void refresh();
}
