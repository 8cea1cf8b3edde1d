/*
 * Builds a fresh ImageCacheRef for a key, which must be a String and is used as the image URL. The
 * ref gets thumbnail dimensions from image.thumbnail.width and height, each defaulting to 100, and
 * is linked to the cache given at construction so it can reach that cache's decoder.
 */
package com.cyvotia.app367194.image.cache;

import com.cyvotia.app367194.cache.CacheValue;
import com.cyvotia.app367194.cache.ValueLoader;
import com.cyvotia.app367194.d.AppProperties;

public final class ImageCacheFactory implements ValueLoader {
    private ImageCache cache;

    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final CacheValue load(Comparable key) {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl((String) key);
        ref.setThumbnailWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbnailHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
        ref.setProvider(cache);
        return ref;
    }
}
