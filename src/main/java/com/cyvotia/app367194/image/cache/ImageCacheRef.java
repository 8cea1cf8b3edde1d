/*
 * Represents one cached image as a full-size file from getFile plus a scaled thumbnail held in
 * memory and in a file at the same path with _thumb appended. readLocal rebuilds the thumbnail
 * from disk, reading the thumbnail file if present and otherwise scaling the full image and
 * writing the result. readFromProvider asks the owning ImageCache's decoder for the bitmap, writes
 * it as the full file, then scales and writes the thumbnail. Both read paths recycle the full-size
 * bitmap afterwards and record its dimensions in size. refresh recycles the thumbnail, drops the
 * drawable and, with force, deletes the thumbnail file before deferring to the superclass.
 */
package com.cyvotia.app367194.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.cache.remote.RemoteCachePersistable;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.image.decoder.BitmapEntry;
import com.cyvotia.app367194.ui.SafeBitmapDrawable;
import com.cyvotia.app367194.util.BitmapUtils;
import com.cyvotia.app367194.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * To refer to an image in the cache, create a CacheRef object, populate the URL field and thumbnail information.
 */
public final class ImageCacheRef extends RemoteCachePersistable {
    /**
     * Thumbnail bitmap.
     */
    private Bitmap thumbnail;

    /**
     * Target size passed to BitmapUtils.scaleBitmap: 100 until set, and ImageCacheFactory sets
     * both from properties.
     */
    private int thumbnailWidth = 100;

    private int thumbnailHeight = 100;

    /**
     * Drawable wrapping the thumbnail.
     */
    private SafeBitmapDrawable drawable;

    /**
     * Cache provides access to decoder
     */
    private ImageCache provider;

    /**
     * Size of the full image
     */
    private IntPair size;

    /**
     * Decodes the full-size file again on every call and records its size; returns null when the
     * file is absent or decoding fails.
     */
    public final SafeBitmapDrawable createDrawable(Context ctx) {
        Bitmap b = loadFromDisk(ctx);
        return b != null ? new SafeBitmapDrawable(SystemManager.getInstance().getDisplayService().getResources(), b) : null;
    }

    /**
     * Wraps the thumbnail once and reuses that drawable until refresh clears it; stays null while
     * no thumbnail is loaded.
     */
    public final SafeBitmapDrawable getDrawable() {
        if (drawable == null) {
            if (thumbnail != null) {
                drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayService().getResources(), thumbnail);
            }
        }
        return drawable;
    }

    /**
     * IOException and OutOfMemoryError are logged and swallowed, so callers see only a null
     * bitmap, and size is left unchanged.
     */
    private Bitmap loadFromDisk(Context ctx) {
        Bitmap b = null;
        File f = getFile(ctx);
        if (f.exists()) {
            try {
                Analytics.getLogger().logInfo("Loading image from disk");
                b = BitmapUtils.decodeFile(f);
                recordSize(b);
            } catch (IOException e) {
                ErrorLogger.logThrowable(e);
            } catch (OutOfMemoryError e) {
                ErrorLogger.logThrowable(e);
            }
        }
        return b;
    }

    /**
     * Writes the thumbnail to disk if it is not there yet.
     */
    @Override
    public final synchronized boolean write(Context ctx) throws IOException {
        // Only the thumbnail is written here. The full image is written by readFromProvider
        // through writeBitmap.
        return writeThumbnail(ctx);
    }

    /**
     * For a main file at /x/abc this gives /x/abc_thumb.
     */
    private File thumbnailFile(Context ctx) {
        File main = getFile(ctx);
        return new File(main.getAbsolutePath() + "_thumb");
    }

    /**
     * Returns false with no thumbnail in memory and true otherwise, even when the file already
     * exists and nothing is written. An existing file is never overwritten, which is why a forced
     * refresh deletes it first.
     */
    private boolean writeThumbnail(Context ctx) throws IOException {
        if (thumbnail != null) {
            File tf = thumbnailFile(ctx);
            if (!tf.exists()) {
                OutputStream out = null;
                try {
                    if (thumbnail != null) {
                        out = new FileOutputStream(tf);
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                    } else {
                        Analytics.getLogger().logError("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the full-size file only if none exists. Returns true when the file exists afterwards,
     * whether written here or already present, and false when the bitmap is null and no file
     * exists.
     */
    private boolean writeBitmap(Context ctx, Bitmap bitmap) throws IOException {
        File mainfile = getFile(ctx);
        boolean actuallyHaveThumbnail = false;
        if (!mainfile.exists()) {
            if (bitmap != null) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(mainfile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    actuallyHaveThumbnail = true;
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } else {
            // already on disk
            actuallyHaveThumbnail = true;
        }
        return actuallyHaveThumbnail;
    }

    @Override
    public final boolean isCached() {
        return thumbnail != null && !thumbnail.isRecycled();
    }

    @Override
    public final synchronized boolean refresh(Context ctx, boolean force) {
        // The drawable is dropped together with the thumbnail because it wraps that now-recycled
        // bitmap.
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        drawable = null;
        if (force) {
            File f = thumbnailFile(ctx);
            if (f.exists()) {
                f.delete();
            }
        }
        return super.refresh(ctx, force);
    }

    @Override
    protected final int readLocal(Context ctx) {
        // The full image is decoded even when a thumbnail file exists. It is recycled in the
        // finally block on every path, including when writeThumbnail throws.
        Bitmap bitmap = null;
        File tf = thumbnailFile(ctx);
        int flags;
        try {
            bitmap = loadFromDisk(ctx);
            try {
                // The thumbnail file takes precedence. With neither file the flags become
                // 0x10000001, the same value BitmapDecoder sets when decoding yields null.
                if (tf.exists()) {
                    thumbnail = BitmapUtils.decodeFile(tf);
                    flags = 0x01000011;
                } else {
                    if (bitmap == null) {
                        flags = 0x10000001;
                    } else {
                        thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
                        flags = 0x01000011;
                        writeThumbnail(ctx);
                    }
                }
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (IOException ex) {
            // An IOException, from reading or writing the thumbnail file, and an OutOfMemoryError
            // get the same flag values that readFromProvider and BitmapDecoder use for those
            // cases.
            flags = 0x10000011;
            ErrorLogger.logThrowable(ex);
        } catch (OutOfMemoryError e) {
            flags = 0x10000010;
            ErrorLogger.logThrowable(e);
        }
        return flags;
    }

    @Override
    protected final int readFromProvider(Context ctx, ResponseCallback listener) {
        int flags;
        // provider must already be set here; without a decoder, 0x10000101 is returned and nothing
        // is fetched.
        if (provider.getDecoder() != null) {
            Analytics.getLogger().logInfo("Loading image from provider");
            BitmapEntry entry = (BitmapEntry) provider.getDecoder().load(this, listener);
            // The decoder's flags are returned unless writing throws, in which case they become
            // 0x10000011. The thumbnail is scaled only after writeBitmap succeeds, so an
            // IOException there leaves the thumbnail unchanged.
            flags = entry.getFlags();
            if (entry.getBitmap() != null) {
                Bitmap p = null;
                try {
                    p = entry.getBitmap();
                    if (p != null) {
                        recordSize(p);
                        try {
                            writeBitmap(ctx, p);
                            thumbnail = BitmapUtils.scaleBitmap(p, thumbnailWidth, thumbnailHeight);
                            writeThumbnail(ctx);
                        } catch (IOException e) {
                            ErrorLogger.logThrowable(e);
                            flags = 0x10000011;
                        }
                    }
                } finally {
                    if (p != null) {
                        // Recycled whether or not writing succeeded, so the entry's bitmap must
                        // not be used after this call.
                        p.recycle();
                    }
                }
            }
        } else {
            // no image decoder registered
            flags = 0x10000101;
        }
        return flags;
    }

    /**
     * An image cache is required in order to be able to call back to fetch the image decoder.
     *
     * @param c the owning image cache
     */
    protected final void setProvider(ImageCache c) {
        // Must be set before readFromProvider, which dereferences it. ImageCache.store and
        // ImageCacheFactory.load both set it.
        provider = c;
    }

    public final void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public final void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * Never returns null; the empty IntPair created here is the same object that recordSize later
     * fills.
     */
    public final IntPair getSize() {
        if (size == null) {
            size = new IntPair();
        }
        return size;
    }

    private void recordSize(Bitmap bitmap) {
        if (bitmap != null) {
            if (size == null) {
                size = new IntPair();
            }
            size.first = bitmap.getWidth();
            size.second = bitmap.getHeight();
        }
    }
}
