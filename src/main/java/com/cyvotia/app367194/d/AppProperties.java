/*
 * Process-wide key/value settings, read once from the app.conf asset into a java.util.Properties.
 * load must run with a Context before lookups see any values; until then every key misses and the
 * typed getters return their defaults. The typed getters parse the raw text, so a malformed number
 * throws NumberFormatException to the caller.
 */
package com.cyvotia.app367194.d;

import android.content.Context;

import com.cyvotia.app367194.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** General settings for the application, read from the app.conf asset.
 */
public final class AppProperties {

    /**
     * Shared instance used by RemoteConfigSource. The public constructor still allows separate
     * instances, each of which starts unloaded.
     */
    private static final AppProperties instance = new AppProperties();

    public static final AppProperties getInstance() {
        return instance;
    }

    private final Properties properties;
    /**
     * Guards load so the asset is read at most once per instance.
     */
    private boolean loaded;

    public AppProperties() {
        properties = new Properties();
        loaded = false;
    }

    /**
     * Falls back to byDefault when StringUtils.isNullOrEmpty reports the stored value as missing.
     * The one-argument overload returns the raw value instead.
     */
    public final String getProperty(String key, String byDefault) {
        String val = properties.getProperty(key);

        if (StringUtils.isNullOrEmpty(val)) {
            val = byDefault;
        }

        return val;
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    /** Retrieve a float by property name. Convenience method for
     * `Float.parseFloat(getProperty(key))`, with a default value of 0.0f.
     */
    public final float getFloat(String key) {
        String val = this.getProperty(key);
        // Only an absent key gives 0f. A key present with an empty value passes "" to parseFloat,
        // which throws NumberFormatException.
        if (val == null) { return 0f; } else { return Float.parseFloat(val); }

    }

    /** Retrieve an int by property name. Convenience method for
     * `Integer.parseInt(getProperty(key))`, with a configurable default value.
     */
    public final int getInt(String key, int byDefault) {
        String val = this.getProperty(key);
        if (val == null) { return byDefault; } else { return Integer.parseInt(val); }

    }


    /** Retrieve a long by property name. Convenience method for
     * `Long.parseLong(getProperty(key))`, with a configurable default value.
     */
    public final long getLong(String key, long byDefault) {
        String val = this.getProperty(key);
        if (val == null) { return byDefault; } else { return Long.parseLong(val); }

    }


    /** Retrieve a boolean by property name. Convenience method for
     * `Boolean.parseBoolean(getProperty(key))`, with a default value of
     * `true`.
     */
    public final boolean getBoolean(String key) {
        String val = this.getProperty(key);
        if (val == null) {
            // An absent key reads as true. Any stored text other than "true" (case ignored), such
            // as "yes", reads as false.
            return true;
        } else {
            return Boolean.parseBoolean(val);
        }

    }

    /**
     * Load properties from assets. No more calls to load will have any effect
     * if this one has occurred.
     */
    public final synchronized void load(Context context) throws IOException {

        // synchronized makes concurrent first calls read the file only once. loaded is set only
        // after properties.load returns, so if opening or reading throws, a later call tries
        // again.
        if (!loaded) {
            InputStream i = null;
            try {

                i = context.getAssets().open("app.conf");
                properties.load(i);
            } finally {
                // Closing in finally releases the asset stream even when properties.load throws.
                if (i != null) {
                    i.close();
                }
            }

            loaded = true;
        }
    }
}
