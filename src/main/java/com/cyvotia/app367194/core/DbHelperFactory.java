/*
 * Supplies ORMLite's OpenHelperManager with DbHelper instances built from the owning
 * DatabaseService's database name and version. The fields are read on every getHelper call, so the
 * service must set them before it asks for a helper.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.store.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DbHelperFactory
  implements OpenHelperManager.SqliteOpenHelperFactory
{
  private DatabaseService service;

  DbHelperFactory(DatabaseService service)
  {
    this.service = service;
  }

  @Override
  public final OrmLiteSqliteOpenHelper getHelper(Context context) {
    return new DbHelper(context, this.service.databaseName, this.service.databaseVersion);
  }
}
