/*
 * Gate between the two cache folder providers by SDK level.
 */
package com.cyvotia.app367194.c;

import android.os.Build;

/**
 * Whether Context.getExternalFilesDir and getExternalCacheDir exist (SDK 8 and later).
 */
public final class ExternalDirSupport {

    public static final boolean isSupported() {
        // Greater than 7 means SDK 8 or later.
        return Build.VERSION.SDK_INT > 7;
    }
}
