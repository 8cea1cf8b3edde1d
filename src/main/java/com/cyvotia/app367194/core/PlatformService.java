/*
 * Chooses a CacheDirProvider by API level and exposes it through getStorage. Levels above 7 get
 * ExternalCacheDir, and level 7 or lower gets ExternalStorageCacheDir. The choice is kept across
 * repeated starts and cleared on stop, so getStorage returns null while the service is not
 * started.
 */
package com.cyvotia.app367194.core;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app367194.c.CacheDirProvider;
import com.cyvotia.app367194.c.ExternalCacheDir;
import com.cyvotia.app367194.c.ExternalStorageCacheDir;

public final class PlatformService extends BaseService
{
  private CacheDirProvider platform;

  @Override
  protected final boolean onStart(Context context)
  {
    if (this.platform == null) {
      if (Build.VERSION.SDK_INT > 7)
        this.platform = new ExternalCacheDir();
      else {
        this.platform = new ExternalStorageCacheDir();
      }
    }
    return true;
  }

  @Override
  protected final void onStop(Context context)
  {
    this.platform = null;
  }

  public final CacheDirProvider getStorage() {
    return this.platform;
  }
}
