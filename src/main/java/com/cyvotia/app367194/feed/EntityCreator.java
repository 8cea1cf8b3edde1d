package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Inserts each entity and links it to storage.feed. An entity counts only when both inserts report
 * one row.
 */
final class EntityCreator
    implements Callable
{
    private Collection entities;
    private FeedStorage storage;

    EntityCreator(FeedStorage paramFeedStorage, Collection paramCollection)
    {
        this.storage = paramFeedStorage;
        this.entities = paramCollection;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        int i = 0;
        Iterator localIterator = this.entities.iterator();
        while (localIterator.hasNext())
        {
            Entity localEntity = (Entity)localIterator.next();
            // The creation date is overwritten with the current time for every entity.
            localEntity.setDateCreated(new Date());
            boolean bool1 = this.storage.entityDao.create(localEntity) == 1;
            FeedEntity localFeedEntity = new FeedEntity();
            localFeedEntity.setFeed(this.storage.feed);
            localFeedEntity.setEntity(localEntity);
            int j = this.storage.feedEntityDao.create(localFeedEntity);
            boolean bool2 = false;
            if (j == 1)
                bool2 = true;
            // Both inserts have already run by this point, so this only combines their results.
            // The link is created even when the entity insert did not report one row.
            if ((bool1 & bool2))
                i++;
        }
        return Integer.valueOf(i);
    }
}
