/*
 * Toggles video playback from the play/pause button, acting only when the controls are visible and
 * the video is prepared. Pausing shows the play icon and starting shows the pause icon, so the
 * icon always offers the opposite action.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

import com.cyvotia.app367194.R;

final class PlayPauseClickListener implements View.OnClickListener {
    
    private VideoViewActivityNew activity;

    PlayPauseClickListener(VideoViewActivityNew videoViewActivityNew) {
        activity = videoViewActivityNew;
    }

    @Override
    public final void onClick(View v) {
        if(activity.controlsVisible && activity.prepared) {
            if(activity.videoView.isPlaying()) {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            } else {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
