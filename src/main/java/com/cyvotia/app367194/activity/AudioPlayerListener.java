/*
 * Turns playback events from the audio service into changes of WebViewActivity's audio bar. Most
 * events post a small task on the UI thread; each task is built with this listener so it can reach
 * the activity and the three views stored here. Buffering and playback progress go instead as
 * messages 10002 and 10001 to the activity's handler, scaled to the seek bar's max. onPrepared
 * closes the loop that AudioLinkHandler starts by calling play.
 */
package com.cyvotia.app367194.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app367194.error.ErrorLogger;

/**
 * View changes are never made here directly. They are posted with runOnUiThread or sent as
 * messages to the activity's handler.
 */
final class AudioPlayerListener implements
                            com.cyvotia.app367194.media.audio.AudioPlayerListener {
  /**
   * Package-visible, like the tasks that are handed this listener.
   */
  final WebViewActivity activity;
  final ImageView playIcon;
  final ImageView pauseIcon;
  final ProgressBar progressBar;

  /**
   * Parameter order is spinner, play, pause; the spinner is stored as progressBar.
   */
  AudioPlayerListener(WebViewActivity activity, ProgressBar spinner,
                      ImageView playView, ImageView pauseView) {
    this.activity = activity;
    progressBar = spinner;
    playIcon = playView;
    pauseIcon = pauseView;
  }

  @Override
  public final void onPaused() {
    // Pausing and completion post the same task.
    activity.runOnUiThread(new ShowLoadingTask(this));
  }

  @Override
  public final void onBuffering(float bufferProgressFraction) {
    // ceil rounds up, so any nonzero fraction shows at least 1. For example, max 100 and 0.001
    // gives 1.
    int bufferProgress = (int)Math.ceil(activity.audioSeekBar.getMax() * 
                                         bufferProgressFraction);
    // Message.obtain takes a message from the pool, and getData creates its bundle on first use.
    Message msg = Message.obtain();
    // 10002 is sent for buffering and 10001 for playback. Both carry their value under the key
    // "progress".
    msg.what = 10002;
    msg.getData().putInt("progress", bufferProgress);
    activity.getHandler().sendMessage(msg);
  }

  @Override
  public final void onStarted() {
    activity.runOnUiThread(new ShowPlayerAndLinkTask(this));
  }

  @Override
  public final void onPrepared() {
    // Playback starts once the service has prepared the stream.
    activity.audioPlayer.play();
  }

  @Override
  public final void onCompleted() {
    activity.runOnUiThread(new ShowLoadingTask(this));
  }

  @Override
  public final void onReleased() {
    // Release resets the player views rather than showing loading.
    activity.runOnUiThread(new ResetPlayerTask(this));
  }

  @Override
  public final void onConnected() {
    activity.runOnUiThread(new AudioShowTask(this));
  }

  @Override
  public final void onError(String errorType) {
    // errorType is wrapped in an Exception so that ErrorLogger can log it.
    ErrorLogger.logThrowable(new Exception(errorType));
    // The error is logged on the calling thread before the UI task is posted.
    activity.runOnUiThread(new AudioErrorTask(this));
  }

  @Override
  public final void onProgress(float progressFraction) {
    // Skipped while the user is seeking, so playback updates do not move the bar during a drag.
    if (!activity.seeking) {
      // Example: max 1000 and fraction 0.4567 gives ceil(456.7), so 457.
      int progress = (int)Math.ceil(activity.audioSeekBar.getMax() * 
                                    progressFraction);
      Message msg = Message.obtain();
      msg.what = 10001;
      msg.getData().putInt("progress", progress);
      activity.getHandler().sendMessage(msg);
    }
  }

  @Override
  public final void onSeekComplete() {
    activity.runOnUiThread(new ShowAudioBarTask(this));
  }

  @Override
  public final void onResumed() {
    activity.runOnUiThread(new ShowPlayButtonTask(this));
  }
}
