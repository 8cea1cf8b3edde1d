/*
 * Computes a 32-character lowercase hex MD5 of a string using one shared MessageDigest.
 */
package com.cyvotia.app367194.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app367194.error.ErrorLogger;

public final class DigestUtils {

    /**
     * Created once at class load; md5Hash tries again if that failed.
     */
    private static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            ErrorLogger.logThrowable(ex);
        }
    }

    /**
     * Reads the digest as a positive BigInteger in base 16, which drops leading zero nibbles, so
     * the loop pads back to 32 characters. A digest starting with byte 0x0a prints 31 digits and
     * gets one zero. If MD5 is unavailable, the input is returned unchanged. getBytes uses the
     * platform default charset.
     */
    public static String md5Hash(String word) {
        String md5Hash = word;
        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }
            byte[] digestBytes = digest.digest(word.getBytes());
            BigInteger bigInt = new BigInteger(1, digestBytes);
            md5Hash = bigInt.toString(16);

            // pad with zeros
            while (md5Hash.length() < 32) {
                md5Hash = "0" + md5Hash;
            }
        } catch (NoSuchAlgorithmException nsae) {
            ErrorLogger.logThrowable(nsae);
        }
        return md5Hash;
    }

}
