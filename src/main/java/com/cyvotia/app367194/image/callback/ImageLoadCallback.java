/*
 * ResponseCallback that, on completion, posts an empty message with what 10004 to the Handler of a
 * BaseActivity context and does nothing for any other context. Errors are only logged, and success
 * and response notifications are ignored.
 */
package com.cyvotia.app367194.image.callback;

import android.content.Context;
import android.os.Handler;

import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.error.ErrorLogger;

/**
 * Simple callback that notifies the activity after an item has been loaded
 */
public final class ImageLoadCallback implements ResponseCallback {
    private Context context;

    public ImageLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onComplete(Object object, Integer connection) {
        if (context instanceof BaseActivity) {
            BaseActivity a = (BaseActivity) context;
            // The Handler returned by getHandler must be non-null here, or sendEmptyMessage throws
            // a NullPointerException.
            Handler h = a.getHandler();
            h.sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onError(Exception e, Integer connection) {
        ErrorLogger.logThrowable(e);
    }

    @Override
    public final void onSuccess(Object object, Integer connection) {
    }

    @Override
    public final void onResponse(String url) {
    }
}
