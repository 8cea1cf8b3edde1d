package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.core.Analytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * For each entity url, deletes its feed links and then the entity row. It runs inside one
 * transaction opened by FeedStore.purgeEntries.
 */
final class FeedEntryPurger
    implements Callable
{
    private Set entityIds;
    private FeedStore store;

    FeedEntryPurger(FeedStore paramFeedStore, Set paramSet)
    {
        this.store = paramFeedStore;
        this.entityIds = paramSet;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        int i = 0;
        Iterator localIterator = this.entityIds.iterator();
        while (localIterator.hasNext())
        {
            String str = (String)localIterator.next();
            Analytics.getLogger().logDebug("FeedEntryPurger purging entry " + str);
            // The links are removed before the entity, so no FeedEntity row is left pointing at a
            // url that no longer exists.
            Dao localDao1 = this.store.feedEntityDao;
            DeleteBuilder localDeleteBuilder1 = this.store.feedEntityDao.deleteBuilder();
            localDeleteBuilder1.where().eq("entity_id", str);
            localDao1.delete(localDeleteBuilder1.prepare());
            Dao localDao2 = this.store.entityDao;
            DeleteBuilder localDeleteBuilder2 = this.store.entityDao.deleteBuilder();
            localDeleteBuilder2.where().eq("url", str);
            // only removed entities are counted, not their feed links
            i += localDao2.delete(localDeleteBuilder2.prepare());
        }
        return Integer.valueOf(i);
    }
}
