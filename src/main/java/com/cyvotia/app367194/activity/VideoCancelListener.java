/*
 * When the dialog it is attached to is cancelled, finishes the video activity, which returns the
 * user to the screen below it.
 */
package com.cyvotia.app367194.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
    
    private VideoViewActivityNew activity;

    VideoCancelListener(VideoViewActivityNew videoViewActivityNew) {
        activity = videoViewActivityNew;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // no video, kick back to entry
        activity.finish();
    }
}
