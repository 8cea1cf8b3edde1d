/*
 * OrmLite open helper that builds and upgrades the database by running XML statement assets. On
 * creation it runs db_create.xml, then calls onUpgrade with old 1 and new 0, which fails the newv
 * > oldv test, so nothing more runs. Asset failures are logged and swallowed, so opening continues
 * with whatever statements ran.
 */
package com.cyvotia.app367194.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.error.WrappedAppException;
import com.cyvotia.app367194.schema.SqliteStatementRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DbHelper extends OrmLiteSqliteOpenHelper {
    private Context context;
    private String databaseName;

    public DbHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
        this.context = context;
        this.databaseName = databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Analytics.getLogger().logDebug("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.databaseName);
        SqliteStatementRunner runner = new SqliteStatementRunner(db, "db_create.xml");
        try {
            runner.loadFromAssets(this.context);
        } catch (WrappedAppException w) {
            ErrorLogger.logThrowable(w);
        }
        onUpgrade(db, connectionSource, 1, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldv, int newv) {

        Analytics.getLogger().logDebug("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // Example: upgrading from 2 to 3 runs db_update.xml, while going from 3 to 2, or from
        // create's 1 to 0, runs nothing.
        if (newv > oldv) {
            SqliteStatementRunner runner = new SqliteStatementRunner(database, "db_update.xml");
            try {
                runner.loadFromAssets(this.context);
            } catch (WrappedAppException w) {
                ErrorLogger.logThrowable(w);
            }
        }
    }
}
