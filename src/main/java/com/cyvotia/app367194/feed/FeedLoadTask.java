/*
 * AsyncTask that fetches one feed off the main thread and reports it to a ResponseCallback.
 * doInBackground asks FeedManager to fetch the first URL passed to execute and keeps the returned
 * FeedHolder; onPostExecute then passes the feed and the holder's flags to the callback.
 */
package com.cyvotia.app367194.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.feed.load.FeedHolder;

final class FeedLoadTask extends AsyncTask
{
    private Context context;
    private FeedHolder loader;
    private FeedManager manager;
    private ResponseCallback listener;

    public FeedLoadTask(FeedManager manager, Context context, ResponseCallback listener)
    {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        String[] urls = (String[])params;
        this.loader = this.manager.fetchFeed(this.context, urls[0], this.listener);
        return this.loader.getFeed();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // Relies on doInBackground having set loader; a null listener means the result is dropped.
        Feed feed = (Feed)result;
        if (this.listener != null)
            this.listener.onComplete(feed, Integer.valueOf(this.loader.getFlags()));
    }
}
