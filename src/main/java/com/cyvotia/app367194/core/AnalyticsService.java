/*
 * Opens and closes analytics sessions through com.a.a.d as the app resumes and pauses, and
 * forwards errors while a session is open. Every call checks the "flurry.enabled" property through
 * isEnabled. The id is read from "flurry.id" and cached after the first non-null read. The
 * sessionOpen flag makes each close follow an open and keeps reportError silent outside that
 * window.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.util.StackTraces;

public final class AnalyticsService extends BaseService
{
  private static final AnalyticsService INSTANCE = new AnalyticsService();
  private String analyticsId = null;
  private boolean sessionOpen = false;

  @Override
  protected final boolean onStart(Context context) {
    loadAnalyticsId();

    return true;
  }

  /**
   * Reports only while enabled and a session opened in onResume is still open.
   */
  public final void reportError(Throwable error)
  {
    if ((isEnabled()) && (this.sessionOpen)) {
      String message = error.getMessage();
      if (message == null) {
        // When getMessage is null, the exception's simple class name is used as the message.
        message = error.getClass().getSimpleName();
      }
      String stackTrace = StackTraces.stackTraceToString(error);
      // Long traces are cut to their first 255 characters; a 1000-character trace sends characters
      // 0 to 254.
      if ((stackTrace != null) && (stackTrace.length() > 255))
        stackTrace = stackTrace.substring(0, 255);
      com.a.a.d.a(message, stackTrace, error.getClass().getSimpleName());
    }
  }

  @Override
  public final void onResume(Context context)
  {
    super.onResume(context);

    if (isEnabled()) {
      Analytics.getLogger().logInfo("Flurry start session");

      // loadAnalyticsId is called again here, so an id that was missing at start is read now.
      com.a.a.d.a(context, loadAnalyticsId());

      this.sessionOpen = true;
    }
  }

  @Override
  public final void onPause(Context context) {
    super.onPause(context);

    // A pause without an open session does nothing, so repeated pauses close the session only
    // once.
    if ((isEnabled()) && (this.sessionOpen)) {
      Analytics.getLogger().logInfo("Flurry end session");

      com.a.a.d.a(context);

      this.sessionOpen = false;
    }
  }

  private final String loadAnalyticsId() {
    // A null property leaves the field null, so the next call tries the lookup again.
    if (this.analyticsId == null) {
      this.analyticsId = SystemManager.getInstance().getConfigService().getConfigStore().getProperty("flurry.id");
    }
    return this.analyticsId;
  }

  private static boolean isEnabled() {
    AppProperties properties = SystemManager.getInstance().getConfigService().getConfigStore();
    // A missing config store, before ConfigService starts or after it stops, counts as disabled.
    return properties != null ? properties.getBoolean("flurry.enabled") : false;
  }
}
