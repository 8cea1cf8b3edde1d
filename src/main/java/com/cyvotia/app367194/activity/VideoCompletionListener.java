/*
 * When playback ends, rewinds the video view to the start and shows the play icon, so the next tap
 * on the play/pause button plays again from the beginning.
 */
package com.cyvotia.app367194.activity;

import android.media.MediaPlayer;

import com.cyvotia.app367194.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    
        private VideoViewActivityNew activity;

        VideoCompletionListener(VideoViewActivityNew videoViewActivityNew) {
            activity = videoViewActivityNew;
        }

        @Override
        public final void onCompletion(MediaPlayer mp) {
                activity.videoView.seekTo(0);
                activity.playButton.setImageResource(R.drawable.play_icon);
        }
}
