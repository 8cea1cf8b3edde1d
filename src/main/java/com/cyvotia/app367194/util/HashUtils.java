/*
 * Computes a lowercase hex MD5 of a string, using a fresh MessageDigest on each call.
 */
package com.cyvotia.app367194.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app367194.error.ErrorLogger;

public final class HashUtils {

    /**
     * Masks each byte to 0-255 and writes it as two hex digits, adding a leading zero below 16, so
     * 0x07 becomes "07" and 16 bytes give 32 characters. Returns an empty string if MD5 is
     * unavailable.
     */
    public static final String md5Hex(String string) {
        String md5HexString = "";
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                final String nextByte = Integer.toHexString(0xFF & hash[i]);
                if (nextByte.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(nextByte);
            }
            String hex = hexString.toString();
            md5HexString = hex;
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logThrowable(e);
            md5HexString = "";
        }
        return md5HexString;
    }
}
