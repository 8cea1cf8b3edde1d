package com.cyvotia.app367194.store;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.cyvotia.app367194.callback.StringCallback;

/**
 * Synchronises a data-set with a collection
 */
public abstract class CollectionSyncer {
    /**
     * items must be non-null and hold only Identifiable elements. The collections from
     * findExisting and loadCurrent are changed here, so they must be mutable and not shared.
     */
    public final SyncResult sync(Collection items, StringCallback reporter) {

        SyncResult result = new SyncResult();

        Collection existingIds = findExisting(items);
        Collection itemsToDelete = loadCurrent();
        if (itemsToDelete != null && existingIds != null) {
            // loadCurrent must return values equal to the ids from findExisting. With current 1..5
            // and items 2, 4 and 6, existing is 2 and 4, leaving 1, 3 and 5 to delete.
            itemsToDelete.removeAll(existingIds);
        }

        int itemsToInsert = items.size();
        // loadCurrent must not return null, since its size is read here unconditionally. With 3
        // items and 3 to delete, totalItems is 6.
        int totalItems = itemsToDelete.size() + itemsToInsert;

        List insertQueue = new LinkedList();
        List deleteQueue = new LinkedList();

        if (existingIds != null && existingIds.size() > 0) {
            // queue the items whose ids are not present yet
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                Identifiable identifiable = (Identifiable) iter.next();
                Object id = identifiable.getIdentifier();
                if (!existingIds.contains(id)) {
                    insertQueue.add(identifiable);
                }
                // A matched id is removed, so a later item with the same id is queued for insert.
                existingIds.remove(id);
                result.processed++;
                reportProgress(result, reporter, totalItems);
            }

            existingIds.clear();
        } else {
            // nothing currently in there
            // so everything must be inserted
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                Identifiable identifiable = (Identifiable) iter.next();
                insertQueue.add(identifiable);
                result.processed++;
                reportProgress(result, reporter, totalItems);
            }
        }

        if (itemsToDelete.size() > 0) {
            Iterator iter = itemsToDelete.iterator();
            while (iter.hasNext()) {
                deleteQueue.add(iter.next());
                result.processed++;
                reportProgress(result, reporter, totalItems);
            }
        }

        // insert, then delete the queued items
        if (insertQueue.size() > 0) {
            // inserted and deleted stay 0 when their queue is empty.
            result.inserted = insertItems(insertQueue);
        }
        if (deleteQueue.size() > 0) {
            result.deleted = deleteItems(deleteQueue);
        }

        return result;
    }

    /**
     * Calculate and report sync progress
     */
    private static void reportProgress(SyncResult result, StringCallback callback, int max) {
        if (callback != null) {
            // calculate percentage
            StringBuilder updateText = new StringBuilder("Updating...");
            // processed 4 of max 6 gives 66.67, reported as "Updating...67%".
            updateText.append(String.valueOf(
                    Math.round(
                            (float) result.processed / (float) max * 100)));
            updateText.append("%");
            callback.onResponse(updateText.toString());
        }
    }

    /**
     * Query existing data and return a collection of identifiable
     * and comparable (ie, wrapped string, long etc.) items
     */
    public abstract Collection findExisting(Collection items);

    /**
     * Query a list of current items
     */
    public abstract Collection loadCurrent();

    /**
     * Insert the contents of the specified collection
     * into the store
     *
     * @return number of items inserted (if possible)
     */
    public abstract int insertItems(Collection items);

    /**
     * Delete the contents of the specified collection
     * from the store
     *
     * @return number of items deleted (if possible)
     */
    public abstract int deleteItems(Collection items);

}
