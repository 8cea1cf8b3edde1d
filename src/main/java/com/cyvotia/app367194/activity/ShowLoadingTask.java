/*
 * Shows the holder's play icon and hides its pause icon, without touching the spinner's
 * visibility.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

final class ShowLoadingTask implements Runnable {
    
    private AudioPlayerListener holder;

    ShowLoadingTask(AudioPlayerListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.playIcon.setVisibility(View.VISIBLE);
        this.holder.pauseIcon.setVisibility(View.GONE);
    }
}
