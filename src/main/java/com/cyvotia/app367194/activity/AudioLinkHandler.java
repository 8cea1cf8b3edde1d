/*
 * Responds to a tapped audio link by showing the activity's audio bar and starting or restarting
 * playback of the shown entry's audio. It reads and drives the player, seek bar and entry held by
 * WebViewActivity. prepare is answered by AudioPlayerListener.onPrepared, which calls play.
 */
package com.cyvotia.app367194.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.url.UrlHandler;

final class AudioLinkHandler implements UrlHandler {
  private WebViewActivity activity;

  AudioLinkHandler(WebViewActivity activity) {
    this.activity = activity;
  }

  /**
   * The url argument is never read; the address compared is always the entry's playableAudioUrl.
   */
  public void handle(String url) {
    activity.showAudioPlayer();
    // Both values are read before any pause below, so the choices use the state at the moment of
    // the tap.
    boolean playing = activity.audioPlayer.isPlaying();
    String currentUrl = activity.audioPlayer.getUrl();
    // Loading means the player has no url yet, or holds one other than this entry's audio.
    boolean loading = currentUrl == null
        || !activity.entry.getPlayableAudioUrl().equals(currentUrl);
    // A different stream that is still playing is paused before switching.
    if (loading && playing)
      activity.audioPlayer.togglePause();
    // Tapping the same url while it plays does nothing. Otherwise the spinner replaces both icons
    // and the bars reset to 0 before the stream is prepared; playback starts once it is.
    if (!playing || loading) {
      // The three views are looked up inside the audio_player layout on every tap, not kept.
      View audioPlayer = activity.findViewById(R.id.audio_player);
      ImageView playIcon = (ImageView)audioPlayer.findViewById(R.id.audiobar_play);
      ImageView pauseIcon = (ImageView)audioPlayer.findViewById(R.id.audiobar_pause);
      ProgressBar spinner = (ProgressBar)audioPlayer.findViewById(R.id.audiobar_spinner);
      spinner.setVisibility(View.VISIBLE);
      playIcon.setVisibility(View.GONE);
      pauseIcon.setVisibility(View.GONE);
      activity.audioSeekBar.setProgress(0);
      activity.audioSeekBar.setSecondaryProgress(0);
      // This also runs for the same url when it is paused: playing false and loading false still
      // pass the test, so the stream is prepared again and the bars start from 0.
      activity.audioPlayer.prepare();
    }
  }
}
