/*
 * Thin wrapper around android.util.Base64 that fixes one set of flags for all callers.
 */
package com.cyvotia.app367194.util;

import android.util.Base64;

/**
 * Encoding for the cache and session files: URL-safe Base64 without line wrapping, so the output
 * never holds '|', ':', ',', '/', CR or LF and can sit in a record or a file name.
 */
public final class ByteCodec {

    /**
     * URL_SAFE writes - and _ in place of + and /, and NO_WRAP leaves out line breaks.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static final String encode(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    public static final byte[] decode(String text) {
        return Base64.decode(text, FLAGS);
    }

    public static final byte[] encodeToBytes(byte[] data) {
        return Base64.encode(data, FLAGS);
    }

    public static final String decodeToString(String text) {
        // The bytes are turned into text with the platform default charset.
        return new String(decode(text));
    }
}
