package com.cyvotia.app367194.store;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.feed.FeedManager;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.feed.load.FeedHolder;
import com.cyvotia.app367194.util.NetworkUtils;

/**
 * Loads a feed in the background and reports the result to a callback
 */
final class FeedLoadTask extends AsyncTask {

    private Context context;
    private FeedStore store;
    private Feed feed;
    ResponseCallback callback;
    Exception error;

    /**
     * @param store    the store that started the load
     * @param context  the context
     * @param callback receives progress and results, may be null
     */
    FeedLoadTask(FeedStore store, Context context, ResponseCallback callback) {
        this.store = store;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground((String[]) params);
    }

    /**
     * Load the feed
     *
     * @param params the url of the feed to load
     * @return the result of the feed load activity
     */
    private Integer loadInBackground(String... params) {
        // 0x10000001 fails the success test in onPostExecute, so an exception caught
        // below is still reported through onError.
        int result = 0x10000001;
        FeedHolder feedHolder = null;

        try {
            // Only the first parameter is read; an empty array throws and is kept as the error.
            String url = params[0];

            feed = FeedStore.queryFeed(url, false);

            if (feed == null) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ResponseCallback serviceCallback = null;

                    if (callback != null) {
                        // forward progress to the callback
                        serviceCallback = new ProgressForwarder(this);
                    }

                    // load if it's not present and we're online
                    feedHolder = FeedManager.getInstance().fetchFeed(
                            context, url, serviceCallback);

                    if (feedHolder != null) {
                        result = feedHolder.getFlags();
                    }

                } else {
                    result = 0x10001110;
                }
            } else {
                // read from disk
                result = 0x01000011;
            }

            // onComplete is called here on the worker thread, while onSuccess and onError come
            // later on the main thread.
            if (callback != null) {
                if (feed != null) {
                    // trigger complete event
                    callback.onComplete(feed, 0x01000000);

                } else if (feedHolder != null) {
                    feed = feedHolder.getFeed();
                    if (feed != null) {
                        callback.onComplete(feed, 0x01000000);
                    } else if (error == null) {
                        callback.onComplete(null, feedHolder.getFlags());
                    }
                } else {
                    // generic failure
                    callback.onComplete(null, result);
                }
            }

        } catch (Exception e) {
            error = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        Integer result = (Integer) o;

        // Success needs bit 0x01000000 set and bit 0x10000000 clear, the same test
        // FeedLoadListener applies.
        if ((result.intValue() & 0x11000000) == 0x01000000) {
            if (callback != null) {
                if (feed != null) {
                    callback.onSuccess(feed, 0x01000000);
                } else {
                    callback.onSuccess(null, 0x10000001);
                }
            }
        } else if (error != null && callback != null) {
            callback.onError(error, result);
        }
    }

}
