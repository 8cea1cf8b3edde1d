/*
 * Seeks the video when a drag on its seek bar ends. While the drag is in progress it pauses the
 * playback controller's updates and the auto-hide of the controls.
 */
package com.cyvotia.app367194.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    
    private VideoViewActivityNew activity;

        VideoSeekListener(VideoViewActivityNew videoViewActivityNew) {
            activity = videoViewActivityNew;
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            if(activity.controlsVisible) {
                // Progress 25 of max 100 on a duration of 120000 gives 30000.
                float value = ((float)seekBar.getProgress()/(float)seekBar.getMax())*((float)activity.videoView.getDuration());
                activity.videoView.seekTo((int)value);
                if(activity.videoView.isPlaying())
                    activity.playbackController.resumeUpdates();
                
                // Restarts the hide countdown that was cancelled when the drag began.
                activity.scheduleHide();
            }
        }
        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // Cancelled before the visibility check, so any drag stops a pending hide.
            activity.cancelHideTask();
            if(activity.controlsVisible && activity.videoView.isPlaying()) {
                activity.playbackController.pauseUpdates();
            }
        }
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
}
