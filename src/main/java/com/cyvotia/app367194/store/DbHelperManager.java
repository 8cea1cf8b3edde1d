package com.cyvotia.app367194.store;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Manages a single database helper shared by activities.
 * <p/>
 * <pre>
 * DbHelperManager.getInstance().setHelperFactory(...); // optional
 * public class AccountActivity extends Activity {
 * <p/>
 * private DatabaseHelper databaseHelper = null;
 * <p/>
 * protected void onCreate(android.os.Bundle savedInstanceState) {
 * // get our helper the first time
 * getDatabaseHelper();
 * }
 * ...
 * protected void onDestroy() {
 * super.onDestroy();
 * if (databaseHelper != null) {
 * DbHelperManager.getInstance().release();
 * databaseHelper = null;
 * }
 * }
 * <p/>
 * public DatabaseHelper getDatabaseHelper() {
 * if (databaseHelper == null) {
 * databaseHelper = DbHelperManager.getInstance().getHelper(this);
 * }
 * return databaseHelper;
 * }
 * }
 * </pre>
 */
public final class DbHelperManager {

    private static final DbHelperManager INSTANCE = new DbHelperManager();

    /**
     * One helper serves all callers. release() keeps no use count, so one call closes it for every
     * holder, and the next getHelper builds a new one.
     */
    // Volatile, since getHelper reads it outside the lock.
    private volatile OrmLiteSqliteOpenHelper helper = null;
    private SqliteOpenHelperFactory helperFactory;

    private DbHelperManager() {
    }

    /**
     * Return the singleton instance of the manager class.
     */
    public static final DbHelperManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set the helper factory which can be used by {@link #getHelper(Context)} to create an OrmLiteSqliteOpenHelper.
     */
    public void setHelperFactory(SqliteOpenHelperFactory factory) {
        // A factory set after the helper exists takes effect only after release().
        this.helperFactory = factory;
    }

    /**
     * Return the shared OrmLiteSqliteOpenHelper, creating it with the helper factory if necessary.
     * Call {@link #release()} to close it.
     */
    public OrmLiteSqliteOpenHelper getHelper(Context context) {
        // don't allocate two helpers
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    if (helperFactory == null) {
                        // Without a factory set, ClassNameProvidedOpenHelperFactory is used and
                        // kept for later calls.
                        helperFactory = new ClassNameProvidedOpenHelperFactory();
                    }
                    // The context is used only on creation; later calls return the same helper
                    // whatever context they pass.
                    helper = helperFactory.getHelper(context);
                }
            }
        }
        return helper;
    }

    /**
     * Close the shared helper if it is open.
     */
    public void release() {
        synchronized (this) {
            if (helper != null) {
                try {
                    helper.close();
                } catch (NullPointerException e) {
                    // ignore
                }
                // helper is cleared even if close() threw a NullPointerException.
                helper = null;
            }
        }
    }
}
