/*
 * Runs after an audio playback failure: hides the holder's loading spinner, then opens an error
 * dialog on the holder's activity with the audio error text.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.util.Dialogs;

final class AudioErrorTask implements Runnable {
    
    private AudioPlayerListener holder;

    AudioErrorTask(AudioPlayerListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.progressBar.setVisibility(View.GONE);
        Dialogs.showErrorDialog(this.holder.activity, this.holder.activity.getText(R.string.audio_error_message));
    }
}
