package com.cyvotia.app367194.activity;

import android.widget.VideoView;

import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.media.video.VideoProgressThread;

final class VideoProgressListener extends VideoProgressThread {

  final VideoPreparedListener owner;

  VideoProgressListener(VideoPreparedListener owner, VideoView videoView) {
    super(videoView);
    this.owner = owner;
  }

  @Override
  public final void onProgress(float progressFraction) {
    // Scales a 0..1 fraction to the seek bar range. For example, max 1000 and 0.25 gives 250.
    int progress = (int)(owner.seekBar.getMax() * progressFraction);
    owner.seekBar.setProgress(progress);
  }

  @Override
  public final void onBufferUpdate(float bufferPercent) {
    Analytics.getLogger().logInfo("Video buffer at " + bufferPercent);
    // Because && binds before ||, this reads: prepared || (activity.bufferPercent > 0 &&
    // bufferPercent < activity.bufferPercent). Once prepared, only the dismissed dialog's text
    // changes, so playback is not started again.
    if (owner.activity.prepared || owner.activity.bufferPercent > 0 && bufferPercent < owner.activity.bufferPercent) {
      // Maps 0..threshold onto 0..100 for the message. For example, 4 of 10 shows as 40.
      float displayedPercent = bufferPercent / owner.activity.bufferPercent * 100.0f;
      owner.activity.runOnUiThread(new BufferingMessageUpdater(this, displayedPercent));
    }
    else {
      VideoViewActivityNew.markPrepared(owner.activity);
      owner.activity.runOnUiThread(new BufferReadyRunnable(this));
    }
    // Here bufferPercent is taken as 0..100. For example, 50 with max 1000 gives 500.
    int secondaryProgress = (int)(owner.seekBar.getMax() * (bufferPercent / 100f));
    owner.seekBar.setSecondaryProgress(secondaryProgress);
  }
  
}
