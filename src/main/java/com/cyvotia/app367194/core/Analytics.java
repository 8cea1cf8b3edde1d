package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.log.AndroidLogger;
import com.cyvotia.app367194.log.Logger;

public final class Analytics extends BaseService
{
  private AndroidLogger logger = new AndroidLogger();

  @Override
  protected final boolean onStart(Context context)
  {
    if (logger != null)
      logger.resetLevel();
    return true;
  }

  /**
   * Looks up the component registered under analyticsKey; a missing entry or one of another type
   * throws here.
   */
  public static final Logger getLogger() {
    return ((Analytics)SystemManager.getInstance().getComponent(SystemManager.analyticsKey)).logger;
  }
}
