/*
 * Back button on the video screen: it forwards to the activity's back handling only while the
 * playback controls are shown, so taps while the controls are hidden do nothing.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    
    private VideoViewActivityNew activity;

    BackClickListener(VideoViewActivityNew videoViewActivityNew) {
        activity = videoViewActivityNew;
    }

    @Override
    public final void onClick(View v) {
        if(activity.controlsVisible) {
            activity.onBackPressed();
        }
    }
}
