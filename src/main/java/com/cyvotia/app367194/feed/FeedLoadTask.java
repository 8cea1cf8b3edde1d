package com.cyvotia.app367194.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.feed.load.FeedHolder;

/**
 * Fetches a feed off the UI thread, then reports the feed and the loader's result code to the
 * listener.
 */
final class FeedLoadTask extends AsyncTask
{
    private Context context;
    private FeedHolder loader;
    private FeedManager manager;
    private ResponseCallback listener;

    public FeedLoadTask(FeedManager paramFeedManager, Context paramContext, ResponseCallback paramResponseCallback)
    {
        this.manager = paramFeedManager;
        this.listener = paramResponseCallback;
        this.context = paramContext;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        // Only the first string is used, so execute needs at least one argument.
        String[] arrayOfString = (String[])paramArrayOfObject;
        // Set on the background thread and read in onPostExecute, which AsyncTask runs after
        // doInBackground returns.
        this.loader = this.manager.fetchFeed(this.context, arrayOfString[0], this.listener);
        return this.loader.getFeed();
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        Feed localFeed = (Feed)paramObject;
        // Without a listener the result is dropped.
        if (this.listener != null)
            this.listener.onComplete(localFeed, Integer.valueOf(this.loader.getFlags()));
    }
}
