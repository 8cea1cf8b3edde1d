/*
 * Implements CollectionSyncer's hooks for the entities stored under one feed. Incoming entities
 * are matched by URL against the Entity table, the feed's current URLs come from a join through
 * FeedEntity, new entities are stored and linked, and removed ones are only flagged with status 1.
 * Writes go through a TransactionManager, so a batch either completes or rolls back, and the
 * Callables doing that work read the package-private DAOs and feed.
 */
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

public final class FeedStorage extends CollectionSyncer
{
    /**
     * Passed as the argument list for raw queries whose values are written into the SQL text.
     */
    private static final String[] EMPTY_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper dbHelper;
    /**
     * entityDao, feedEntityDao and feed are package-private so EntityCreator and
     * EntityStatusMarker can use them inside a transaction.
     */
    Dao entityDao;
    Dao feedEntityDao;
    Feed feed;
    private TransactionManager transactionManager;

    public FeedStorage(Context context, Feed feed)
        throws SQLException
    {
        this.dbHelper = DbHelperManager.getInstance().getHelper(context);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.feed = feed;
        this.transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    @Override
    public final Collection findExisting(Collection entities)
    {
        // Stays null for a null or empty input and when the query fails, so callers get null
        // rather than an empty set in those cases.
        TreeSet urls = null;
        if ((entities != null) && (entities.size() > 0))
        {
            GenericRawResults results = null;
            try
            {
                StringBuilder sql = new StringBuilder();
                int count = 0;
                // Builds one IN list of quoted URLs; example: URLs a and b give SELECT E.url FROM
                // Entity E WHERE E.url IN ('a','b').
                sql.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                Iterator iterator = entities.iterator();
                while (iterator.hasNext())
                {
                    Entity entity = (Entity)iterator.next();
                    if (count > 0)
                        sql.append(",");
                    sql.append("'");
                    // quotes inside the url are doubled so they stay part of the literal
                    sql.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                    sql.append("'");
                    count++;
                }
                sql.append(")");
                results = this.entityDao.queryRaw(sql.toString(), EMPTY_ARGS);
                urls = new TreeSet();
                iterator = results.getResults().iterator();
                while (iterator.hasNext())
                    urls.add(((String[])iterator.next())[0]);
            }
            catch (SQLException e)
            {
                ErrorLogger.logThrowable(e);
            }
            finally
            {
                // The raw results hold open database resources, so they are closed even after a
                // failure.
                if (results != null)
                {
                    try
                    {
                        results.close();
                    }
                    catch (SQLException e)
                    {
                        ErrorLogger.logThrowable(e);
                    }
                }
            }
        }
        return urls;
    }

    @Override
    public final int insertItems(Collection entities)
    {
        int count = 0;
        if (entities != null)
        {
            try
            {
                // One transaction covers the whole batch; if any insert throws, the batch is
                // rolled back and 0 is returned after logging.
                count = ((Integer)this.transactionManager.callInTransaction(new EntityCreator(this, entities))).intValue();
            }
            catch (SQLException e)
            {
                ErrorLogger.logThrowable(e);
            }
        }
        return count;
    }

    @Override
    public final Collection loadCurrent()
    {
        TreeSet urls = null;
        GenericRawResults results = null;
        try
        {
            // Joins entities to their feed links so only URLs attached to this feed's id are
            // returned; null on failure.
            results = this.entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", new String[] { String.valueOf(this.feed.getId()) });
            urls = new TreeSet();
            Iterator iterator = results.getResults().iterator();
            while (iterator.hasNext())
                urls.add(((String[])iterator.next())[0]);
        }
        catch (SQLException e)
        {
            ErrorLogger.logThrowable(e);
        }
        finally
        {
            if (results != null)
            {
                try
                {
                    results.close();
                }
                catch (SQLException e)
                {
                    ErrorLogger.logThrowable(e);
                }
            }
        }
        return urls;
    }

    @Override
    public final int deleteItems(Collection entities)
    {
        int count = 0;
        if (entities != null)
        {
            try
            {
                // Rows are flagged with status 1 and kept; the elements must be entity ID strings,
                // and CacheTrimTask later purges flagged rows beyond the configured limit.
                count = ((Integer)this.transactionManager.callInTransaction(new EntityStatusMarker(this, entities))).intValue();
            }
            catch (SQLException e)
            {
                ErrorLogger.logThrowable(e);
            }
        }
        return count;
    }
}
