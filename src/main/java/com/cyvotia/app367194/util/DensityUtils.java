/*
 * Converts a density-independent value to pixels using the current display density.
 */
package com.cyvotia.app367194.util;

import com.cyvotia.app367194.SystemManager;

public final class DensityUtils {

    /**
     * Zero returns zero without touching the display service. Otherwise the product is truncated,
     * so 3 at density 1.5 gives 4.
     */
    public static int toPixels(int pixels) {
        int scaledPixels;
        if (pixels != 0) {
            scaledPixels = (int) (pixels * SystemManager.getInstance()
                    .getDisplayService().getDisplayMetrics().density);
        } else {
            scaledPixels = pixels;
        }
        return scaledPixels;
    }
}
