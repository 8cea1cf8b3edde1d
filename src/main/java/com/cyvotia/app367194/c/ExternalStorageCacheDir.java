/*
 * Cache folder for releases before SDK 8, built by hand on external storage because the Context
 * has no external cache call there.
 */
package com.cyvotia.app367194.c;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app367194.util.StorageUtils;

import java.io.File;

/**
 * Before SDK 8: Android/data/<package>/cache on external storage, or the internal cache folder
 * while external storage is not mounted.
 */
public final class ExternalStorageCacheDir implements CacheDirProvider {

    @Override
    public final File getCacheDirectory(Context context) {
        if (StorageUtils.isExternalStorageMounted()) {
            // The path follows the layout that later releases use for the external cache folder.
            File dir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getPackageName() + "/cache");
            // mkdirs creates any missing parents and does nothing when the folder already exists.
            dir.mkdirs();
            return dir;
        }
        // Also used when external storage is mounted read-only or removed.
        return context.getCacheDir();
    }
}
