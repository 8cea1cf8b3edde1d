/*
 * Deletes flagged feed entries from the shared database while keeping a fixed number of them.
 * purgeEntries reads the URLs of entities with status 1, skips the first keepCount rows, and hands
 * the rest to FeedEntryPurger inside one transaction, which deletes their feed links and the
 * entities themselves.
 */
package com.cyvotia.app367194.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.FeedEntity;
import com.cyvotia.app367194.store.DbHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;

public final class FeedStore
{
    private OrmLiteSqliteOpenHelper dbHelper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactionManager;

    public FeedStore(Context context)
        throws SQLException
    {
        this.dbHelper = DbHelperManager.getInstance().getHelper(context);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    /**
     * Purges only when at least keepCount marked rows exist. Returns the number of entities
     * deleted, or 0 when none are selected.
     */
    public final int purgeEntries(int keepCount)
        throws SQLException
    {
        // No ORDER BY is given, so which flagged rows are kept follows the order SQLite returns
        // them in.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[] { String.valueOf(1) });
        HashSet purgeUrls = null;
        try
        {
            if (cursor.getCount() >= keepCount)
            {
                // step past the keepCount rows that are kept; every row from here on is purged
                for (int i = 0; (i <= keepCount) && (cursor.moveToNext()); i++)
                {
                }
                // Example: keepCount 100 with 150 flagged rows leaves the cursor on the 101st row,
                // so 50 are purged; with exactly 100 the loop runs off the end and nothing is
                // purged.
                if (!cursor.isAfterLast())
                {
                    purgeUrls = new HashSet();
                    do
                        purgeUrls.add(cursor.getString(0));
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        finally
        {
            // Covers the case where an exception skipped the close above.
            if (!cursor.isClosed())
                cursor.close();
        }
        if ((purgeUrls != null) && (purgeUrls.size() > 0))
            return ((Integer)this.transactionManager.callInTransaction(new FeedEntryPurger(this, purgeUrls))).intValue();
        return 0;
    }
}
