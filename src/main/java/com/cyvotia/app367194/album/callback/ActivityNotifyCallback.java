/*
 * Response callback that reacts only to completion and errors: completion posts empty message
 * 10002 to the activity's handler, errors are logged, and responses and successes are ignored.
 */
package com.cyvotia.app367194.album.callback;

import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.error.ErrorLogger;

public final class ActivityNotifyCallback implements ResponseCallback {
    private BaseActivity activity;

    public ActivityNotifyCallback(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onSuccess(Object response, Integer originatingRequestCode) {
    }

    @Override
    public void onComplete(Object response, Integer originatingRequestCode) {
        // Posting through the handler defers the activity's reaction to its message queue instead
        // of running it inside this callback.
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public void onError(Exception exception, Integer originatingRequestCode) {
        ErrorLogger.logThrowable(exception);
    }
}
