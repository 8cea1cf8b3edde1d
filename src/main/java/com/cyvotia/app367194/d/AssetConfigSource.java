/*
 * Gives ConfigLoader a config stream from a named file in the app's assets and closes that stream
 * after loading. RemoteConfigSource extends it: it falls back to this openStream when its cache
 * and download fail, and it reuses getFileName for its local copy.
 */
package com.cyvotia.app367194.d;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/** Config loader that loads from bundled assets. */
public class AssetConfigSource extends ConfigLoader {

    private String fileName;

    /**
     * Creates a new AssetConfigSource.
     * 
     * @param fileName Name of the config file to load.
     */
    public AssetConfigSource(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns a stream from the assets directory.
     * 
     * {@inheritDoc}
     */
    @Override
    public InputStream openStream(Context context) throws IOException {
        // Throws IOException if no asset has this name. loadConfig then calls release with a null
        // stream.
        return context.getAssets().open(fileName);
    }

    /**
     * Closes the asset stream.
     * 
     * {@inheritDoc}
     */
    @Override
    public void release(Context context, InputStream input, JSONObject configJson)
            throws IOException {
        // The null check covers a failed openStream, where release still runs from loadConfig's
        // finally block.
        if (input != null) {
            input.close();
        }
    }

    /**
     * Provides file name set via the constructor.
     * 
     * @return File name.
     */
    protected final String getFileName() {
        return fileName;
    }
}
