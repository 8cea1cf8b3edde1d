/*
 * Runs when an album image has loaded: it looks up the cached entry for its URL, builds a drawable
 * and shows it with its caption on the flipper, or switches to the message child and logs a
 * warning. The drawable lives in a static field shared by every instance, so recycleCachedBitmap
 * frees the bitmap of whichever image was handled last.
 */
package com.cyvotia.app367194.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.handler.MessageHandler;
import com.cyvotia.app367194.image.cache.ImageCacheRef;
import com.cyvotia.app367194.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler {
    private static SafeBitmapDrawable cachedDrawable;

    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String imageUrl;
    private String caption;

    public ImageLoadCallback(final ViewFlipper flipper, final ImageView imageView, final TextView captionView, final String imageUrl, final String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    @Override
    public void handle(final BaseActivity activity, final Message msg) {
        Analytics.getLogger().logInfo("Image [" + imageUrl + "] loaded");

        // The image cache is keyed by the image URL, and the cast expects its entries to be
        // ImageCacheRef.
        ImageCacheRef imageCacheRef = (ImageCacheRef) SystemManager.getInstance().getImageService().getImageCache().get(imageUrl);
        // With no cache entry there is no drawable, so an earlier image is never shown for this one.
        cachedDrawable = null;
        if (imageCacheRef != null) {
            cachedDrawable = imageCacheRef.createDrawable(activity);
        }
        int viewIndex;

        // A recycled bitmap cannot be drawn, so such a drawable is treated like a missing one and
        // falls through to the message child.
        if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
            imageView.setImageDrawable(cachedDrawable);

            // captionView is optional: when it is null the caption is skipped, but the image still
            // shows.
            if (captionView != null) {
                captionView.setText(caption);
            }

            // flipper child showing the image
            viewIndex = 1;
        } else {
            Analytics.getLogger().logWarn("No valid reference for image [" + imageUrl + "]");

            // flipper child showing the message
            viewIndex = 2;
        }

        flipper.setDisplayedChild(viewIndex);
    }

    public static void recycleCachedBitmap() {
        if (cachedDrawable != null) {
            // After this the drawable must not be displayed, because its bitmap memory has been
            // released.
            cachedDrawable.getBitmap().recycle();
	        System.gc();
        }
    }
}
