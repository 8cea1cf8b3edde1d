/*
 * Cache folder for SDK 8 and later, taken from the Context.
 */
package com.cyvotia.app367194.c;

import android.content.Context;

import java.io.File;

/**
 * The app's external cache folder (SDK 8 and later), or its internal one while external storage
 * is unavailable.
 */
public final class ExternalCacheDir implements CacheDirProvider {

    @Override
    public final File getCacheDirectory(Context context) {
        // getExternalCacheDir returns null while external storage is unavailable, hence the
        // internal fallback.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
