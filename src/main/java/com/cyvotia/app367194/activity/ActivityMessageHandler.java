/*
 * Routes messages to a BaseActivity; they are delivered on the Looper this Handler was bound to
 * when constructed, whichever thread sent them.
 */
package com.cyvotia.app367194.activity;

import android.os.Handler;
import android.os.Message;

/** Passes messages to the activity's handleMessage method. */
final class ActivityMessageHandler extends Handler {
  private BaseActivity activity;

  ActivityMessageHandler(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message) {
    activity.handleMessage(message);
  }
}
