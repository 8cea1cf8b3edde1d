/*
 * Callable run inside a database transaction by FeedStorage.insertItems to store new entities and
 * link each one to the storage's feed. Each entity gets the current time as its creation date, is
 * inserted, and is then joined to the feed through a new FeedEntity row.
 */
package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityCreator
    implements Callable
{
    private Collection entities;
    private FeedStorage storage;

    EntityCreator(FeedStorage storage, Collection entities)
    {
        this.storage = storage;
        this.entities = entities;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        int created = 0;
        Iterator iterator = this.entities.iterator();
        while (iterator.hasNext())
        {
            Entity entity = (Entity)iterator.next();
            entity.setDateCreated(new Date());
            boolean entityCreated = this.storage.entityDao.create(entity) == 1;
            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(this.storage.feed);
            feedEntity.setEntity(entity);
            boolean linkCreated = this.storage.feedEntityDao.create(feedEntity) == 1;
            // An entity counts only when both inserts report one row; an SQLException ends the
            // loop and propagates out of the transaction call.
            if (entityCreated & linkCreated)
                created++;
        }
        return Integer.valueOf(created);
    }
}
