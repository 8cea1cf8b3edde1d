package com.cyvotia.app367194.activity;

import com.cyvotia.app367194.SystemManager;

/**
 * Polls every 100 ms until the activity's flag is set or timeoutMillis
 * have passed since the splash started. If the time runs out first, the
 * load callback is marked cancelled and the activity goes to the main screen.
 */
final class SplashWaitThread extends Thread {
  private SplashActivity activity;
  private int timeoutMillis;
  private SplashLoadCallback loadCallback;

  public SplashWaitThread(SplashActivity activity, int timeoutMillis, 
                          SplashLoadCallback loadCallback) {
    this.activity = activity;
    this.timeoutMillis = timeoutMillis;
    this.loadCallback = loadCallback;
  }

  @Override
  public final void run() {
    long currentTime = System.currentTimeMillis();
    // Time counts from activity.startTime, not from thread start, so a late thread start shortens
    // the wait.
    while (currentTime - activity.startTime < timeoutMillis &&
           !activity.minTimeElapsed) {
      try {
        // Interrupts are swallowed. The loop ends only on timeout or when the flag is set.
        Thread.sleep(100);
        currentTime = System.currentTimeMillis();
      }
      catch (InterruptedException e) {
        // Do nothing.
      }
    }
    // The flag is checked again because the loop also exits on timeout. Cancel and goToMain happen
    // only in that case.
    if (!activity.minTimeElapsed) {
      SystemManager.getInstance().getFeedService().getFeedStore().refresh();
      loadCallback.cancelled = true;
      activity.goToMain();
    }
  }
}
