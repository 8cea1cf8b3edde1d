package com.cyvotia.app367194.activity;

import java.util.TimerTask;

/**
 * Timer task that runs a HideControlsRunnable on the video activity's UI thread.
 */
final class ControlsHideTask extends TimerTask {
  final VideoViewActivityNew videoActivity;
  
  ControlsHideTask(VideoViewActivityNew videoActivity) {
    this.videoActivity = videoActivity;
  }

  @Override
  public final void run() {
    // Timer tasks run on the timer's own thread, so the hide work is posted to the UI thread.
    videoActivity.runOnUiThread(new HideControlsRunnable(this));
  };
}
