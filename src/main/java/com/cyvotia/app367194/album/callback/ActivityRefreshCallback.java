/*
 * Reacts like the notify callback but for any Context: completion posts empty message 10005 only
 * when the context is a BaseActivity, and errors are logged.
 */
package com.cyvotia.app367194.album.callback;

import android.content.Context;

import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.error.ErrorLogger;

public final class ActivityRefreshCallback implements ResponseCallback {
    private Context context;

    public ActivityRefreshCallback(final Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onSuccess(Object response, Integer originatingRequestCode) {
    }

    @Override
    public void onComplete(Object response, Integer originatingRequestCode) {
        // A plain Context has no handler, so completion is dropped for non-activity contexts.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).getHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public void onError(Exception exception, Integer originatingRequestCode) {
        ErrorLogger.logThrowable(exception);
    }
}
