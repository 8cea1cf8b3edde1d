/*
 * Calls the activity's refresh when a press lands inside the refresh-area rectangle. Press
 * coordinates are logged when debug logging is on.
 */
package com.cyvotia.app367194.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app367194.core.Analytics;

final class RefreshTouchListener implements View.OnTouchListener {
  private Rect bounds;
  private MainActivity activity;

  RefreshTouchListener(MainActivity activity, Rect refreshAreaBounds) {
    this.activity = activity;
    bounds = refreshAreaBounds;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (Analytics.getLogger().isDebugEnabled())
        Analytics.getLogger().logDebug("Slider touch at [" +
          ((int)event.getRawX()) + "," +
          ((int)event.getRawY()) + "]");
      // getRawX and getRawY are screen coordinates, so bounds must hold screen coordinates too.
      // For example, a press at (30,40) refreshes only if bounds contains that point.
      if (bounds.contains((int)event.getRawX(), (int)event.getRawY())) {
        if (Analytics.getLogger().isDebugEnabled())
          Analytics.getLogger().logDebug("Refresh touched");
      	activity.refresh();
        return true;
      }
    }
    // Returning false for misses and non-press events leaves them to the view's normal handling.
    return false;
  }
}
