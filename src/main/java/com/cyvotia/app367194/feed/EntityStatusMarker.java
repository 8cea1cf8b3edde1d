/*
 * Callable run in a transaction by FeedStorage.deleteItems that flags stored entities with status
 * 1 instead of deleting them, stamping the modification date; FeedStore.purgeEntries later removes
 * flagged rows.
 */
package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityStatusMarker
    implements Callable
{
    private Collection entityIds;
    private FeedStorage storage;

    EntityStatusMarker(FeedStorage storage, Collection entityIds)
    {
        this.storage = storage;
        this.entityIds = entityIds;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        int marked = 0;
        Iterator iterator = this.entityIds.iterator();
        while (iterator.hasNext())
        {
            Entity entity = (Entity)this.storage.entityDao.queryForId((String)iterator.next());
            // IDs with no stored entity are skipped and not counted; the result counts only
            // updates that touched exactly one row.
            if (entity != null)
            {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                if (this.storage.entityDao.update(entity) == 1)
                    marked++;
            }
        }
        return Integer.valueOf(marked);
    }
}
