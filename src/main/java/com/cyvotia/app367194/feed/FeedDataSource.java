/*
 * Contract for looking up feeds and their entities by URL or name, loading a feed by URL with a
 * ResponseCallback for the result, and refreshing.
 */
package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;

public interface FeedDataSource
{
    Entity findEntity(String feedUrl, String entityUrl);

    Feed findFeed(String url);

    Feed findFeedByName(String name);

    void loadFeed(String url, ResponseCallback callback);

    void refresh();
}
