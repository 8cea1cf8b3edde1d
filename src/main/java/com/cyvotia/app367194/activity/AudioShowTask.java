/*
 * Acts only while the audio player reports playing. It slides the audio bar into view and switches
 * the holder's icons to the pause state, doing the same as WebViewActivity.showAudioPlayer plus
 * the icon change. The bar is raised, shown and animated only on the first call, guarded by the
 * activity's audioVisible flag, and that call also starts progress updates. The icon change runs
 * on every call.
 */
package com.cyvotia.app367194.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app367194.R;

final class AudioShowTask implements Runnable {
    
    private AudioPlayerListener holder;

    AudioShowTask(AudioPlayerListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if(this.holder.activity.audioPlayer.isPlaying()) {
            // Show the audio player
            WebViewActivity a = this.holder.activity;
            final View bar = a.findViewById(R.id.audio_player);
            if(!a.audioVisible) {
                bar.getParent().bringChildToFront(bar);
                bar.setVisibility(View.VISIBLE);
                Animation slide = AnimationUtils.loadAnimation(a, R.anim.slide_down);
                // Keeps the end frame, so the bar stays in place once the slide finishes.
                slide.setFillAfter(true);
                bar.startAnimation(slide);
                a.audioVisible = true;
                a.audioPlayer.startProgressUpdates();
            }
            this.holder.playIcon.setVisibility(View.GONE);
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.pauseIcon.setVisibility(View.VISIBLE);
        }
    }
}
