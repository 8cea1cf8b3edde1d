/*
 * Runs on the UI thread to put into the buffering dialog the percent already scaled by
 * VideoProgressListener, formatted with the activity's integerFormat.
 */
package com.cyvotia.app367194.activity;

final class BufferingMessageUpdater implements Runnable {
  
  private float percent;
  private VideoProgressListener owner;

  BufferingMessageUpdater(VideoProgressListener owner, float percent) {
    this.owner = owner;
    this.percent = percent;
  }
  
  public void run() {
    owner.owner.dialog.setMessage("Buffering... "
        + owner.owner.activity.integerFormat.format(percent) + "%");
  }
}
