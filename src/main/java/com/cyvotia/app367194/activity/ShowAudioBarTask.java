/*
 * Switches the holder's audio controls to the paused look by showing the play icon and hiding the
 * pause icon. The spinner is left as it is.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

final class ShowAudioBarTask implements Runnable {
    
    private AudioPlayerListener holder;

    ShowAudioBarTask(AudioPlayerListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Show the play button
        this.holder.playIcon.setVisibility(View.VISIBLE);
        this.holder.pauseIcon.setVisibility(View.GONE);
    }
}
