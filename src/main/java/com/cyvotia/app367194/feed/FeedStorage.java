package com.cyvotia.app367194.feed;

import android.content.Context;

import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.feed.components.FeedEntity;
import com.cyvotia.app367194.store.CollectionSyncer;
import com.cyvotia.app367194.store.DbHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Syncs one feed's entries against the Entity and FeedEntity tables, with entities keyed by url.
 */
public final class FeedStorage extends CollectionSyncer
{
    private static final String[] EMPTY_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper dbHelper;
    Dao entityDao;
    Dao feedEntityDao;
    Feed feed;
    private TransactionManager transactionManager;

    public FeedStorage(Context paramContext, Feed paramFeed)
        throws SQLException
    {
        this.dbHelper = DbHelperManager.getInstance().getHelper(paramContext);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.feed = paramFeed;
        this.transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    /**
     * Returns the urls among the given entities that already exist in Entity, whatever feed they
     * belong to. Returns null for null or empty input, or when the query fails.
     */
    @Override
    public final Collection findExisting(Collection paramCollection)
    {
        TreeSet localTreeSet = null;
        if ((paramCollection != null) && (paramCollection.size() > 0))
        {
            GenericRawResults localGenericRawResults = null;
            try
            {
                StringBuilder localStringBuilder = new StringBuilder();
                int i = 0;
                // Urls are written into the SQL as quoted literals, which is why EMPTY_ARGS
                // carries no arguments. For example, O'Neil becomes 'O''Neil', and a null url
                // becomes the text 'null'.
                localStringBuilder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                Iterator localIterator = paramCollection.iterator();
                while (localIterator.hasNext())
                {
                    Entity localEntity = (Entity)localIterator.next();
                    if (i > 0)
                        localStringBuilder.append(",");
                    localStringBuilder.append("'");
                    // quotes inside the url are doubled so they stay part of the literal
                    localStringBuilder.append(String.valueOf((Object)localEntity.getUrl()).replace("'", "''"));
                    localStringBuilder.append("'");
                    i++;
                }
                localStringBuilder.append(")");
                localGenericRawResults = this.entityDao.queryRaw(localStringBuilder.toString(), EMPTY_ARGS);
                localTreeSet = new TreeSet();
                localIterator = localGenericRawResults.getResults().iterator();
                while (localIterator.hasNext())
                    localTreeSet.add(((String[])localIterator.next())[0]);
            }
            catch (SQLException localSQLException)
            {
                ErrorLogger.logThrowable(localSQLException);
            }
            finally
            {
                // The results are closed even after a failure. A failure while closing is only
                // logged.
                if (localGenericRawResults != null)
                {
                    try
                    {
                        localGenericRawResults.close();
                    }
                    catch (SQLException localSQLException1)
                    {
                        ErrorLogger.logThrowable(localSQLException1);
                    }
                }
            }
        }
        return localTreeSet;
    }

    /**
     * All inserts run in one transaction, so an SQLException rolls them all back and 0 is
     * returned. Null input also returns 0.
     */
    @Override
    public final int insertItems(Collection paramCollection)
    {
        int i = 0;
        if (paramCollection != null)
        {
            try
            {
                i = ((Integer)this.transactionManager.callInTransaction(new EntityCreator(this, paramCollection))).intValue();
            }
            catch (SQLException localSQLException)
            {
                ErrorLogger.logThrowable(localSQLException);
            }
        }
        return i;
    }

    /**
     * Returns the urls linked to this feed whatever their status, or null if the query fails.
     */
    @Override
    public final Collection loadCurrent()
    {
        TreeSet localTreeSet = null;
        GenericRawResults localGenericRawResults = null;
        try
        {
            // The feed id is passed as a bound string argument, not written into the SQL.
            localGenericRawResults = this.entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", new String[] { String.valueOf(this.feed.getId()) });
            localTreeSet = new TreeSet();
            Iterator localIterator = localGenericRawResults.getResults().iterator();
            while (localIterator.hasNext())
                localTreeSet.add(((String[])localIterator.next())[0]);
        }
        catch (SQLException localSQLException)
        {
            ErrorLogger.logThrowable(localSQLException);
        }
        finally
        {
            if (localGenericRawResults != null)
            {
                try
                {
                    localGenericRawResults.close();
                }
                catch (SQLException localSQLException2)
                {
                    ErrorLogger.logThrowable(localSQLException2);
                }
            }
        }
        return localTreeSet;
    }

    /**
     * Rows are not deleted here. The given urls are set to status 1 in one transaction, for
     * FeedStore.purgeEntries to remove later. Returns the number marked, and 0 for null input or
     * on failure.
     */
    @Override
    public final int deleteItems(Collection paramCollection)
    {
        int i = 0;
        if (paramCollection != null)
        {
            try
            {
                i = ((Integer)this.transactionManager.callInTransaction(new EntityStatusMarker(this, paramCollection))).intValue();
            }
            catch (SQLException localSQLException)
            {
                ErrorLogger.logThrowable(localSQLException);
            }
        }
        return i;
    }
}
