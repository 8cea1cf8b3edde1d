/*
 * Scales bitmaps to a box given in density-independent units and decodes image files into bitmaps.
 */
package com.cyvotia.app367194.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app367194.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

    /**
     * Converts origWidth and origHeight to pixels using the display density, then shrinks one side
     * to keep the bitmap's aspect ratio at that density. Example: density 2, requested 100x100 and
     * a scaled bitmap of 300x150 give a ratio of 2.0, so the target is 200 wide by 100 high. A
     * square bitmap fills the whole requested box. Without display metrics the density stays 1 and
     * the raw bitmap size is used.
     */
    public static final Bitmap scaleBitmap(Bitmap bitmap, int origWidth,
            int origHeight) {
        float density = 1;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (SystemManager.getInstance().getDisplayService().getDisplayMetrics() != null) {
            density = SystemManager.getInstance().getDisplayService()
                    .getDisplayMetrics().density;
            bitmapWidth = bitmap.getScaledWidth(SystemManager.getInstance()
                    .getDisplayService().getDisplayMetrics());
            bitmapHeight = bitmap.getScaledHeight(SystemManager.getInstance()
                    .getDisplayService().getDisplayMetrics());
        }
        int width = (int) Math.ceil(origWidth * density);
        int height = (int) Math.ceil(origHeight * density);
        float ratio = bitmapWidth / (float) bitmapHeight;
        if (bitmapWidth > bitmapHeight) {
            height = (int) (height / ratio);
        } else if (bitmapHeight > bitmapWidth) {
            width = (int) (width * ratio);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    /**
     * Returns null when the file does not exist or BitmapFactory cannot decode its contents. The
     * stream is closed in finally, so an IOException from close still reaches the caller.
     */
    public static final Bitmap decodeFile(File file) throws IOException {
        Bitmap bitmap = null;
        InputStream fis = null;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis);
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
        }

        return bitmap;
    }

}
