/*
 * Lifecycle contract for every service. start and stop bracket the service's use, and the
 * callbacks are named after activity lifecycle events. isRetained returns a per-service flag: true
 * in BaseService and false in DatabaseService.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Service
{
  void start(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

  void stop(Context context)
    throws IOException;

  boolean isRetained();

  void onPause(Context context);

  void onResume(Context context);

  void onCreate(Context context);

  void onDestroy(Context context);
}
