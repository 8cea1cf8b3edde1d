/*
 * Callable run in a transaction by FeedStore.purgeEntries that deletes each given entity URL from
 * the store.
 */
package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.core.Analytics;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger
    implements Callable
{
    private Set entityIds;
    private FeedStore store;

    FeedEntryPurger(FeedStore store, Set entityIds)
    {
        this.store = store;
        this.entityIds = entityIds;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        // Example: three URLs of which only two still exist yield 2; an SQLException stops the
        // loop and propagates so the transaction is rolled back.
        int deleted = 0;
        Iterator iterator = this.entityIds.iterator();
        while (iterator.hasNext())
        {
            String url = (String)iterator.next();
            Analytics.getLogger().logDebug("FeedEntryPurger purging entry " + url);
            // Feed links naming the entity are removed first so no FeedEntity row is left pointing
            // at a missing entity.
            DeleteBuilder feedEntityDelete = this.store.feedEntityDao.deleteBuilder();
            feedEntityDelete.where().eq("entity_id", url);
            this.store.feedEntityDao.delete(feedEntityDelete.prepare());
            DeleteBuilder entityDelete = this.store.entityDao.deleteBuilder();
            entityDelete.where().eq("url", url);
            // only removed entities are counted, not their feed links
            deleted += this.store.entityDao.delete(entityDelete.prepare());
        }
        return Integer.valueOf(deleted);
    }
}
