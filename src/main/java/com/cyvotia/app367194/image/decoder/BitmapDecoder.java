/*
 * Loader that turns a downloaded stream into a BitmapEntry: createResponse supplies the empty
 * entry, and parse decodes the stream into it and sets the bitmap and flags that
 * ImageCacheRef.readFromProvider reads.
 */
package com.cyvotia.app367194.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app367194.b.SkipFullyInputStream;
import com.cyvotia.app367194.download.Downloader;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.model.Flags;
import com.cyvotia.app367194.model.KeySource;
import com.cyvotia.app367194.model.Loader;

import java.io.InputStream;

public final class BitmapDecoder extends Loader {

    public BitmapDecoder(Downloader provider) {
        super(provider);
    }

    @Override
    public final Flags createResponse() {
        return new BitmapEntry();
    }

    @Override
    public final void parse(Flags flags, KeySource key, InputStream is) {
        Bitmap bitmap;
        BitmapEntry entry = (BitmapEntry) flags;
        String url = key.getKey().toLowerCase();
        try {
            // The test runs on the lowercased key, so .../photo.JPG also takes the
            // SkipFullyInputStream path, while a URL with a query string after the extension does
            // not.
            if (url.endsWith("jpg")) {
                bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(is));
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }

            if (bitmap != null) {
                entry.setBitmap(bitmap);
                entry.setFlags(0x01000001);
            } else {
                entry.setFlags(0x10000001);
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory failure leaves the bitmap unset and records its own flag value
            // instead of propagating.
            ErrorLogger.logThrowable(e);
            entry.setFlags(0x10000010);
        }
    }
}
