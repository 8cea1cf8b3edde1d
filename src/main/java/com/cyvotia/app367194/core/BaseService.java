/*
 * Gives every service a once-only start and a matching stop around the subclass hooks onStart and
 * onStop, with empty defaults for the other lifecycle callbacks. The started flag takes onStart's
 * return value. A service whose onStart returns false therefore stays unstarted, is retried on the
 * next start call, and never runs onStop.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseService
  implements Service
{
  private boolean started = false;

  @Override
  public final void start(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException
  {
    // Once started, further start calls are ignored.
    if (!started)
      started = onStart(context);
  }

  @Override
  public final void stop(Context context)
    throws IOException
  {
    if (started)
    {
      // The flag is cleared before onStop, so the service counts as stopped even if onStop throws.
      started = false;
      onStop(context);
    }
  }

  @Override
  public void onPause(Context context)
  {
  }

  @Override
  public void onResume(Context context)
  {
  }

  @Override
  public boolean isRetained()
  {
    // Services are retained unless they override this method; DatabaseService returns false.
    return true;
  }

  @Override
  public void onCreate(Context context)
  {
  }

  @Override
  public void onDestroy(Context context)
  {
  }

  protected void onStop(Context context)
    throws IOException
  {
  }

  protected abstract boolean onStart(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
}
