/*
 * Splash load callback. On success it sends message 10001 through the activity's handler unless
 * cancelled is set, and it logs errors.
 */
package com.cyvotia.app367194.activity;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.error.ErrorLogger;

final class SplashLoadCallback implements ResponseCallback {
  private SplashActivity splashActivity;

  /**
   * SplashWaitThread sets this when its timeout expires, so a success arriving later sends no
   * message.
   */
  boolean cancelled;

  SplashLoadCallback(SplashActivity splashActivity) {
    this.splashActivity = splashActivity;
    cancelled = false;
  }

  @Override
  public final void onSuccess(Object result, Integer key) {
    if (!cancelled)
      splashActivity.getHandler().sendEmptyMessage(10001);
  }

  @Override
  public final void onResponse(String response) {
  }

  @Override
  public final void onComplete(Object result, Integer percent) {
  }

  @Override
  public final void onError(Exception e, Integer key) {
    ErrorLogger.logThrowable(e);
  }
}
