/*
 * Posted to the UI thread by VideoProgressListener once buffering passes the threshold. It
 * dismisses the buffering dialog, starts playback, shows the controls, schedules their hiding and
 * sets the pause icon.
 */
package com.cyvotia.app367194.activity;

import com.cyvotia.app367194.R;

final class BufferReadyRunnable implements Runnable {
  private VideoProgressListener owner;

  BufferReadyRunnable(VideoProgressListener owner) {
    this.owner = owner;
  }
  
  public void run() {
    owner.owner.dialog.dismiss();
    owner.owner.activity.videoView.start();
    owner.owner.activity.showControls();
    owner.owner.activity.scheduleHide();
    owner.owner.activity.playButton.setImageResource(R.drawable.pause_icon); 
  }
}
