/*
 * Feed data source that reads feeds and entities through FeedManager and starts background loads.
 * The find methods catch exceptions, log them and return null. loadFeed keeps at most one
 * FeedLoadTask referenced: it cancels any running loader through refresh before starting the next.
 * queryFeed is package-visible so the task can use the same lookup.
 */
package com.cyvotia.app367194.store;

import android.content.Context;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.FeedDataSource;
import com.cyvotia.app367194.feed.FeedManager;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;

import java.sql.SQLException;

/**
 * Object model backed feed store
 */
public final class FeedStore implements FeedDataSource {

    private Context context;
    private FeedLoadTask loader;

    public FeedStore(Context context) {
        this.context = context;
    }

    @Override
    public Feed findFeed(String feedUrl) {
        Feed feed = null;

        try {
            feed = queryFeed(feedUrl, false);
        } catch (Exception e) {
            // ignore, return null
            ErrorLogger.logThrowable(e);
        }

        return feed;
    }

    @Override
    public Feed findFeedByName(String feedName) {
        Feed feed = null;

        try {
            feed = queryFeed(feedName, true);
        } catch (Exception e) {
            // ignore, return null
            ErrorLogger.logThrowable(e);
        }

        return feed;
    }

    @Override
    public Entity findEntity(String feedUrl, String entityUrl) {
        Entity entity = null;

        try {
            entity = FeedManager.getEntityByUrl(entityUrl);
        } catch (SQLException e) {
            ErrorLogger.logThrowable(e);
        }

        return entity;
    }

    @Override
    public void loadFeed(String url, ResponseCallback callback) {
        if (loader != null) {
            // cancel the running loader
            refresh();
        }
        loader = new FeedLoadTask(this, this.context, callback);
        // An AsyncTask can be executed only once, so each load builds a new task.
        loader.execute(new String[]{url});
    }

    static Feed queryFeed(String url, boolean isCanonical)
            throws SQLException {

        Feed feed = FeedManager.getFeedByUrl(url);
        // A canonical lookup, as in findFeedByName, returns the feed without loading its entries.
        if (feed != null && !isCanonical) {
            feed.setEntries(FeedManager.getEntriesForFeed(feed));
        }

        return feed;
    }

    @Override
    public void refresh() {
        if (loader != null) {
            // stop old thread
            loader.cancel(true);
            loader = null;
        }
    }

}
