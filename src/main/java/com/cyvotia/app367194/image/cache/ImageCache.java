/*
 * Image-specific QueuedCache whose capacities, time-to-live, byte budget and reap interval come
 * from AppProperties keys under image.cache. Which byte-budget key is read depends on whether
 * external storage is mounted. It holds the BitmapDecoder that each stored ImageCacheRef reaches
 * through its provider link, and store wires each entry to this cache before handing it on.
 */
package com.cyvotia.app367194.image.cache;

import android.content.Context;

import com.cyvotia.app367194.cache.CacheValue;
import com.cyvotia.app367194.cache.queue.QueuedCache;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.image.decoder.BitmapDecoder;
import com.cyvotia.app367194.util.StorageUtils;

/**
 * Cache of images.
 */
public final class ImageCache extends QueuedCache {
    private BitmapDecoder decoder;

    /**
     * Create a new Image Cache.  Will be represented as 'image.cache.xxx' in the properties file.
     *
     * @param ctx android context
     */
    public ImageCache(final Context ctx) {
        // The initial capacity defaults to 1 and the maximum capacity to 200 when the properties
        // do not set these keys.
        super(ctx, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1), AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
    }

    @Override
    public final void start(final Context ctx) {
        super.start(ctx);
        // The default TTL multiplies out to 600000 and the reap-cycle default below to 60000;
        // start must run before these values apply.
        setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 10 * 60 * 1000));
        // Both branches default to 5 * 1024 * 1024 = 5242880; only the property key differs, so
        // the two budgets differ only when the properties set them.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60 * 1000));
    }

    public final BitmapDecoder getDecoder() {
        return decoder;
    }

    public final void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final boolean store(Comparable key, CacheValue value) {
        // The casts require every stored value to be an ImageCacheRef and every key a String;
        // anything else throws ClassCastException.
        ImageCacheRef r = (ImageCacheRef) value;
        r.setProvider(this);
        return super.store((String) key, r);
    }
}
