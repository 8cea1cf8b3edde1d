package com.cyvotia.app367194.store;

import com.cyvotia.app367194.callback.ResponseCallback;

/**
 * Forward progress updates to the task's callback and keep any error on the task
 */
final class ProgressForwarder implements ResponseCallback {

    private FeedLoadTask task;

    ProgressForwarder(FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object object, Integer result) {
        // no-op
    }

    @Override
    public void onComplete(Object object, Integer result) {
        // no-op
    }

    @Override
    public void onResponse(String response) {
        // This forwarder is made only when task.callback is non-null.
        task.callback.onResponse(response);
    }

    @Override
    public void onError(Exception ex, Integer code) {
        // Only stored: FeedLoadTask reads it to skip its null onComplete and leaves the report to
        // onPostExecute.
        task.error = ex;
    }

}
