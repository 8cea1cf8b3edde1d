/*
 * Posted by ControlsHideTask's timer thread so that hideControls runs on the UI thread.
 */
package com.cyvotia.app367194.activity;

final class HideControlsRunnable implements Runnable {
  private ControlsHideTask task;

  HideControlsRunnable(ControlsHideTask task) {
    this.task = task;
  }
  
  public void run() {
    VideoViewActivityNew.hideControls(task.videoActivity);
  }
}
