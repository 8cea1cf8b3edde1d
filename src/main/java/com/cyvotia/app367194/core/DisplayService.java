/*
 * Takes a snapshot of the default display's metrics and the context's resources at start, so other
 * code can read them without a Context. The values are not refreshed after start, and both getters
 * return null before the first start.
 */
package com.cyvotia.app367194.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayService extends BaseService
{
  private DisplayMetrics metrics;
  private Resources resources;

  @Override
  protected final boolean onStart(Context context)
  {
    metrics = new DisplayMetrics();
    // "window" is the value of Context.WINDOW_SERVICE.
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    display.getMetrics(metrics);

    resources = context.getResources();

    return true;
  }

  public final DisplayMetrics getDisplayMetrics() {
    return metrics;
  }

  public final Resources getResources() {
    return resources;
  }
}
