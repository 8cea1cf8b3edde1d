/*
 * Turns a finished drag on the audio bar's seek bar into a seek on the activity's audio player,
 * never past the part already buffered. Starting a drag raises the activity's seeking flag and
 * finishing one clears it. Both steps act only while the audio bar is visible.
 */
package com.cyvotia.app367194.activity;

import android.widget.SeekBar;

import com.cyvotia.app367194.core.Analytics;

final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    
    private WebViewActivity activity;

    AudioSeekListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if(this.activity.audioVisible) {
            Analytics.getLogger().logDebug("Seek bar is at " + seekBar.getProgress());
            // The position as a share of the bar. Progress 50 of max 100 gives 0.5 and 50 percent.
            // If only 30 percent is buffered, the next step drops these to 30 and 0.3, and a
            // duration of 200000 then seeks to 60000.
            float newFloat = (float)seekBar.getProgress()/(float)seekBar.getMax();	  				
            int progressPercent = (int)(newFloat*100);
            // Never seek past what has been buffered
            if(progressPercent > this.activity.audioPlayer.getBufferedPercent()) {
                progressPercent = (int)this.activity.audioPlayer.getBufferedPercent();
                newFloat = ((float)progressPercent)/100;			  						
            }

            int seekTo = (int)(newFloat*(float)this.activity.audioPlayer.getDuration());
            Analytics.getLogger().logDebug("MediaPlayer seeking to " + seekTo);
            this.activity.audioPlayer.seekTo(seekTo);	  				
            this.activity.seeking = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if(this.activity.audioVisible) {		  				
            this.activity.seeking = true;
        }
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
    }
}
