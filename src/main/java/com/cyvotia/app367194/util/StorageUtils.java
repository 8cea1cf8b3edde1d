/*
 * Reports whether external storage is mounted; a read-only mount reports a different state and
 * returns false.
 */
package com.cyvotia.app367194.util;

import android.os.Environment;

public final class StorageUtils {

    public static final boolean isExternalStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(storageState);
    }

}
