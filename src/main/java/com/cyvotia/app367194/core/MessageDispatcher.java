/*
 * Routes Android Message objects to handlers chosen by the message's what code. onStart builds the
 * code-to-handler table once from a Context, wiring one feed list adapter and one album view
 * factory each to a loaded handler and a refresh handler, so both handlers for a view act on the
 * same adapter instance. dispatch then looks up each incoming message and reports whether a
 * handler took it.
 */
package com.cyvotia.app367194.core;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.album.ThumbnailViewFactory;
import com.cyvotia.app367194.album.callback.ActivityRefreshCallback;
import com.cyvotia.app367194.feed.FeedEntryAdapter;
import com.cyvotia.app367194.feed.a.AdapterRefreshHandler;
import com.cyvotia.app367194.feed.a.ErrorHandler;
import com.cyvotia.app367194.feed.a.FeedLoadedHandler;
import com.cyvotia.app367194.feed.a.NoConnectionHandler;
import com.cyvotia.app367194.feed.a.ToastHandler;
import com.cyvotia.app367194.handler.MessageHandler;
import com.cyvotia.app367194.image.callback.ImageLoadCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatcher extends BaseService
{
    /**
     * Keyed by Integer message code; stays null until onStart runs, which dispatch treats as
     * having no handlers.
     */
    private Map handlers;

    @Override
    protected final boolean onStart(Context context)
    {
        this.handlers = new TreeMap();
        ImageLoadCallback imageCallback = new ImageLoadCallback(context);
        ActivityRefreshCallback refreshCallback = new ActivityRefreshCallback(context);
        FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, imageCallback);
        ThumbnailViewFactory albumFactory = new ThumbnailViewFactory(context, refreshCallback);
        this.handlers.put(Integer.valueOf(10001), new FeedLoadedHandler(feedAdapter, R.id.feedview));
        this.handlers.put(Integer.valueOf(10003), new FeedLoadedHandler(albumFactory, R.id.albumview));
        this.handlers.put(Integer.valueOf(10004), new AdapterRefreshHandler(feedAdapter));
        this.handlers.put(Integer.valueOf(10005), new AdapterRefreshHandler(albumFactory));
        this.handlers.put(Integer.valueOf(10006), new ErrorHandler());
        this.handlers.put(Integer.valueOf(10007), new ToastHandler());
        this.handlers.put(Integer.valueOf(10008), new NoConnectionHandler());
        return true;
    }

    /**
     * Returns true only when a handler exists for message.what and was called; a message that
     * arrives before onStart, or that carries an unregistered code such as 10002, returns false.
     */
    public final boolean dispatch(BaseActivity activity, Message message)
    {
        if (this.handlers != null)
        {
            MessageHandler handler = (MessageHandler)this.handlers.get(Integer.valueOf(message.what));
            if (handler != null)
            {
                handler.handle(activity, message);
                return true;
            }
        }
        return false;
    }
}
