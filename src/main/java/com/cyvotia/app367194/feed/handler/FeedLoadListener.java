/*
 * Turns feed-load callbacks into Handler messages posted to the activity's handler. onResponse
 * posts progress text under what 10099. onError posts an "Error" text, then a message under
 * errorWhat with the code's message and the code. onComplete posts a result message with url,
 * section, view ids and the code, choosing what from the result flags. On success it adds one more
 * text message. cancel() sets a flag that stops onResponse and onComplete from sending, but
 * onError's own message is still posted.
 */
package com.cyvotia.app367194.feed.handler;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.cache.ResultCodes;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.util.StringUtils;

public final class FeedLoadListener implements ResponseCallback {

    private BaseActivity activity;
    private String section, url;
    private int view, sectionView, successWhat, errorWhat;
    private boolean clearOnFailure;
    private boolean cancelled = false;

    /**
     * Callback that expects a feed
     */
    public FeedLoadListener(BaseActivity activity, String url, String section, int view,
                            int successWhat, int errorWhat, boolean clearOnFailure) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.view = view;
        // Fixed to R.id.slider whatever the caller passes; it is sent as "section_view".
        this.sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.clearOnFailure = clearOnFailure;
    }

    /**
     * Stop sending progress and completion messages
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onResponse(String response) {
        if (!cancelled) {
            Bundle bundle = new Bundle();
            bundle.putString("text", response);
            Message message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }


    @Override
    public void onError(Exception ex, Integer code) {
        // Goes through onResponse, so this text is dropped once cancelled, while the errorWhat
        // message below is sent regardless.
        onResponse("Error");

        // log the error
        ErrorLogger.logThrowable(ex);

        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        // A null code throws NullPointerException here, before any error message is sent.
        bundle.putString("text", ResultCodes.getMessage(activity, code.intValue()));
        bundle.putInt("result", code);
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }


    @Override
    public void onSuccess(Object object, Integer result) {
    }


    @Override
    public void onComplete(Object object, Integer result) {
        // The feed may be null on failure results; it is only read in the success branch at the
        // end.
        Feed feed = (Feed) object;

        if (cancelled) {
            return;
        }

        // Failures other than the no-network code keep this default.
        int what = 10006;

        // 0x10001110 is the code FeedLoadTask uses when no network is available; it
        // fails the test below, so it keeps what = 10008 and is logged.
        if (result.intValue() == 0x10001110) {
            what = 10008;
        }

        // This passes only with bit 0x01000000 set and bit 0x10000000 clear.
        if ((result.intValue() & 0x11000000) == 0x01000000) {
            // Example: 0x01000011 & 0x11000000 gives 0x01000000, so successWhat is used;
            // 0x10000001 gives 0x10000000, so it stays 10006 and is logged.
            what = successWhat;
        } else {
            Analytics.getLogger().logError("Feed load failed with error [" + ResultCodes.getCodeName(result.intValue()) + "]");

            if (clearOnFailure) {
                SystemManager.getInstance().getMessageService().clear();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("section", section);
        bundle.putInt("view", view);
        bundle.putInt("section_view", sectionView);
        bundle.putInt("result", result);
        Message message = new Message();
        message.setData(bundle);
        message.what = what;
        activity.getHandler().sendMessage(message);

        // The same test is repeated, so the title text is posted after the result message.
        if ((result.intValue() & 0x11000000) == 0x01000000) {
            // show the section name, or the feed title if there is none
            Bundle extraBundle = new Bundle();
            extraBundle.putString("text",
                    !StringUtils.isNullOrEmpty(section) ? section : feed.getTitle());
            Message extraMessage = new Message();
            extraMessage.setData(extraBundle);
            extraMessage.what = 10099;
            activity.getHandler().sendMessage(extraMessage);
        }
    }

}
