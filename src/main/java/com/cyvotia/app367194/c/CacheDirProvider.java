/*
 * Lets callers get a cache folder without knowing which storage backs it.
 */
package com.cyvotia.app367194.c;

import android.content.Context;

import java.io.File;

/**
 * Gives the folder that the file caches are kept in.
 */
public interface CacheDirProvider {

    File getCacheDirectory(Context context);
}
