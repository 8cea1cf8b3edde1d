/*
 * Callback for the launch screen's request. On success, and also on error after the exception is
 * logged, it starts the prepared intent, finishes the launch screen and turns off the transition
 * animation. Completion and raw response events are ignored.
 */
package com.cyvotia.app367194.activity;

import android.content.Intent;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.error.ErrorLogger;

final class FeedLaunchListener implements ResponseCallback {
    
    private FeedLaunchActivity activity;
    private Intent intent;

    FeedLaunchListener(FeedLaunchActivity activity, Intent newIntent) { 
        this.activity = activity;
        this.intent = newIntent;
    }
    
    @Override
    public final void onSuccess(Object result, Integer id) {
        this.activity.startActivity(this.intent);
        this.activity.finish();
        // Zero enter and exit animations make the change from the launch screen to the next screen
        // instant.
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onComplete(Object result, Integer id) {
    }
    
    @Override
    public final void onError(Exception e, Integer id) {
        ErrorLogger.logThrowable(e);
        // The entry screen still opens: it shows a stored entry, or goes to the main screen.
        onSuccess(null, id);
    }

    @Override
    public final void onResponse(String response) {
    }
}
