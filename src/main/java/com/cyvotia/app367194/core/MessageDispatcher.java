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

/**
 * Routes a Message to the handler registered for its what code. The map is filled in onStart, so
 * dispatch finds nothing before that runs.
 */
public final class MessageDispatcher extends BaseService
{
    private Map handlers;

    @Override
    protected final boolean onStart(Context paramContext)
    {
        this.handlers = new TreeMap();
        ImageLoadCallback localImageLoadCallback = new ImageLoadCallback(paramContext);
        ActivityRefreshCallback localActivityRefreshCallback = new ActivityRefreshCallback(paramContext);
        // The feed adapter and the album factory are each shared by a loaded handler and a refresh
        // handler, so a refresh acts on the same instance that was bound.
        FeedEntryAdapter localFeedEntryAdapter = new FeedEntryAdapter(paramContext, localImageLoadCallback);
        ThumbnailViewFactory localThumbnailViewFactory = new ThumbnailViewFactory(paramContext, localActivityRefreshCallback);
        this.handlers.put(Integer.valueOf(10001), new FeedLoadedHandler(localFeedEntryAdapter, R.id.feedview));
        this.handlers.put(Integer.valueOf(10003), new FeedLoadedHandler(localThumbnailViewFactory, R.id.albumview));
        this.handlers.put(Integer.valueOf(10004), new AdapterRefreshHandler(localFeedEntryAdapter));
        this.handlers.put(Integer.valueOf(10005), new AdapterRefreshHandler(localThumbnailViewFactory));
        this.handlers.put(Integer.valueOf(10006), new ErrorHandler());
        this.handlers.put(Integer.valueOf(10007), new ToastHandler());
        this.handlers.put(Integer.valueOf(10008), new NoConnectionHandler());
        return true;
    }

    public final boolean dispatch(BaseActivity paramBaseActivity, Message paramMessage)
    {
        // Before onStart the map is null, and every message is reported as not handled.
        if (this.handlers != null)
        {
            MessageHandler localMessageHandler = (MessageHandler)this.handlers.get(Integer.valueOf(paramMessage.what));
            if (localMessageHandler != null)
            {
                localMessageHandler.handle(paramBaseActivity, paramMessage);
                return true;
            }
        }
        // Codes with no entry, such as 10002, also end here, so the caller can handle them itself.
        return false;
    }
}
