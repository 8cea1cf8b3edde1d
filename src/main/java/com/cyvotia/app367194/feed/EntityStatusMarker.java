package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Marks entities with status 1 instead of deleting them; FeedStore.purgeEntries later removes the
 * marked rows. Returns how many were marked.
 */
final class EntityStatusMarker
    implements Callable
{
    private Collection entityIds;
    private FeedStorage storage;

    EntityStatusMarker(FeedStorage paramFeedStorage, Collection paramCollection)
    {
        this.storage = paramFeedStorage;
        this.entityIds = paramCollection;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        int i = 0;
        Iterator localIterator = this.entityIds.iterator();
        while (localIterator.hasNext())
        {
            Entity localEntity = (Entity)this.storage.entityDao.queryForId((String)localIterator.next());
            boolean bool = false;
            // Ids with no entity are skipped and not counted.
            if (localEntity != null)
            {
                localEntity.setStatus(1);
                localEntity.setDateModified(new Date());
                bool = false;
                // Only an update that reports exactly one row counts.
                if (this.storage.entityDao.update(localEntity) == 1)
                    bool = true;
            }
            if (bool)
                i++;
        }
        return Integer.valueOf(i);
    }
}
