/*
 * On a media player error, dismisses the given progress dialog and shows the video error message
 * in an error dialog over the video activity.
 */
package com.cyvotia.app367194.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.util.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    
        private ProgressDialog dialog;
        
        private VideoViewActivityNew activity;

        VideoErrorListener(VideoViewActivityNew videoViewActivityNew, ProgressDialog dialog) {
            activity = videoViewActivityNew;
            this.dialog = dialog;
        }

        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
                dialog.dismiss();
            Dialogs.showErrorDialog(activity, activity.getText(R.string.video_error_message));
                // Returning true marks the error as handled, so the media player does not go on to
                // call its completion listener.
                return true;
        }
}
