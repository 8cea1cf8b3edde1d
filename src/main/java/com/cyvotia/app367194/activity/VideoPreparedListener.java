/*
 * Once the video is prepared, creates a VideoProgressListener over the activity's video view,
 * stores it as the activity's playbackController and starts it. The seek bar and dialog are kept
 * in package-visible fields, and this listener itself is passed to the new controller.
 */
package com.cyvotia.app367194.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    
        final VideoViewActivityNew activity;
        
        final SeekBar seekBar;

        final ProgressDialog dialog;

        VideoPreparedListener(VideoViewActivityNew videoViewActivityNew, SeekBar seekBar,
                ProgressDialog dialog) {
            activity = videoViewActivityNew;
            this.seekBar = seekBar;
            this.dialog = dialog;
        }

        @Override
        public final void onPrepared(MediaPlayer mp) {
                // seek bar updater
                activity.playbackController = new VideoProgressListener(this, activity.videoView);
                activity.playbackController.start();
        }
}
