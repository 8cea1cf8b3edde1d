/*
 * Opens the app's ORMLite SQLite helper, using a name and version from the property store, and
 * starts a background cache-trim task. onStart installs a DbHelperFactory that reads this
 * service's databaseName and databaseVersion fields, so both are set before the helper is
 * requested. The service counts as started only if a helper was obtained. onStop cancels the task,
 * releases the helper and clears the DAO cache, and isRetained returns false.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.feed.CacheTrimTask;
import com.cyvotia.app367194.store.DbHelperManager;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.util.ByteCodec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseService extends BaseService
{
  private OrmLiteSqliteOpenHelper helper;
  /**
   * These fields are package-private so DbHelperFactory can read them when it builds a helper.
   */
  String databaseName;
  int databaseVersion;
  private CacheTrimTask feedTask = null;
  private boolean randomName = false;

  @Override
  protected final boolean onStart(Context context)
  {
    // The version defaults to 1 when "db.version" is unset.
    this.databaseVersion = SystemManager.getInstance().getConfigService().getConfigStore().getInt("db.version", 1);

    if (this.randomName)
    {
      // The bytes of Math.random()'s text go through ByteCodec.encode, giving a different name on
      // each start.
      this.databaseName = ByteCodec.encode(String.valueOf(Math.random()).getBytes());
    }
    else {
      // The name defaults to "cyvotia.db".
      this.databaseName = SystemManager.getInstance().getConfigService().getConfigStore().getProperty("db.name", "cyvotia.db");
    }
    DbHelperFactory helperFactory = new DbHelperFactory(this);
    DbHelperManager.getInstance().setHelperFactory(helperFactory);
    this.helper = DbHelperManager.getInstance().getHelper(context);

    if ((this.helper != null) && (!this.randomName)) {
      // Any earlier trim task is cancelled before it is replaced, so at most one task runs at a
      // time.
      if (this.feedTask != null) {
        this.feedTask.cancel(true);
      }
      this.feedTask = new CacheTrimTask();
      this.feedTask.execute(new Context[] { context });
    }
    // When no helper is obtained, start returns false and a later start call runs all of this
    // again.
    return this.helper != null;
  }

  @Override
  protected final void onStop(Context context) throws IOException
  {
    try {
      if (this.feedTask != null) {
        this.feedTask.cancel(true);
        this.feedTask = null;
      }
      DbHelperManager.getInstance().release();
    }
    catch (Exception e) {
      ErrorLogger.logThrowable(e);
    }
    finally {
      // The DAO cache is cleared even when release throws, so no DAO stays bound to the released
      // helper.
      DaoManager.clearCache();
    }
    super.onStop(context);
  }

  public final OrmLiteSqliteOpenHelper getHelper() {
    return this.helper;
  }

  @Override
  public final boolean isRetained() {
    return false;
  }
}
