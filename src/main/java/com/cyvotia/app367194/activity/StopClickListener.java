package com.cyvotia.app367194.activity;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
  private WebViewActivity activity;

  StopClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Hides the audio bar and stops only while it is shown. Otherwise clicks do nothing.
    if (activity.audioVisible) {
      activity.hideAudioPlayer();
      activity.audioPlayer.stop();
    }
  }
}
