/*
 * FlaggedBase result holder that carries the decoded bitmap next to the flags; the bitmap stays
 * null until BitmapDecoder.parse sets it.
 */
package com.cyvotia.app367194.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app367194.model.FlaggedBase;

public final class BitmapEntry extends FlaggedBase {
    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap b) {
        bitmap = b;
    }
}
