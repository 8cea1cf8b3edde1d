/*
 * Sets up image loading: a two-stage download chain, a BitmapDecoder over it, an ImageCache that
 * decodes through it, and a CacheDirStore named "image.cache" that restores saved entries. onStart
 * wires these in a fixed order. The decoder, loader and attempt limit are set before the cache
 * starts, and the cache starts before the store loads into it. onStop saves the cache before
 * shutting the chain down. onCreate and onDestroy activate and deactivate the cache only once it
 * exists.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.cache.store.CacheDirStore;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.download.Downloader;
import com.cyvotia.app367194.download.FallbackDownloader;
import com.cyvotia.app367194.download.HttpDownloader;
import com.cyvotia.app367194.download.UrlDownloader;
import com.cyvotia.app367194.image.decoder.BitmapDecoder;
import com.cyvotia.app367194.image.cache.ImageCache;
import com.cyvotia.app367194.image.cache.ImageCacheFactory;

import java.io.IOException;

public final class ImageService extends BaseService
{
  private Downloader provider;
  private CacheDirStore imageStore;
  private ImageCache imageCache;
  private BitmapDecoder imageLoader;

  @Override
  protected final boolean onStart(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    HttpDownloader primary = new HttpDownloader(context);
    UrlDownloader urlProvider = new UrlDownloader(context);
    // The cap defaults to 5242880 bytes (5 MiB), and the fallback downloader copies it on the next
    // line.
    primary.setMaxBytes(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L));
    urlProvider.setMaxBytes(primary.getMaxBytes());

    this.provider = new FallbackDownloader(primary, urlProvider);
    this.provider.init(context);

    this.imageLoader = new BitmapDecoder(this.provider);
    this.imageCache = new ImageCache(context);
    this.imageCache.setDecoder(this.imageLoader);
    // The factory gets the cache itself, so loads it starts report back into the same cache.
    this.imageCache.setLoader(new ImageCacheFactory(this.imageCache));
    // The retry limit defaults to 5 when "image.cache.maxAttempts" is unset.
    this.imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
    this.imageCache.start(context);

    this.imageStore = new CacheDirStore("image.cache");
    // Loading happens after start, so restored entries go into a running cache.
    this.imageStore.load(context, this.imageCache);

    return true;
  }

  @Override
  protected final void onStop(Context context) throws IOException {
    // Saves cache entries so the next start can load them, then frees the download chain.
    this.imageStore.save(context, this.imageCache);
    this.provider.shutdown(context);
  }

  @Override
  public final void onCreate(Context context) {
    // These callbacks can come before onStart has built the cache, when the field is still null.
    if (this.imageCache != null) {
      this.imageCache.activate();
    }
    super.onCreate(context);
  }

  @Override
  public final void onDestroy(Context context) {
    if (this.imageCache != null) {
      this.imageCache.deactivate();
    }
    super.onDestroy(context);
  }

  public final ImageCache getImageCache()
  {
    return this.imageCache;
  }
}
