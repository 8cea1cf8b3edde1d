/*
 * Hides the holder's spinner and play icon and shows its pause icon, putting the audio controls
 * into the playing state.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

final class ShowPlayerAndLinkTask implements Runnable {
    
    private AudioPlayerListener holder;

    ShowPlayerAndLinkTask(AudioPlayerListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.playIcon.setVisibility(View.GONE);
        this.holder.pauseIcon.setVisibility(View.VISIBLE);
    }
}
