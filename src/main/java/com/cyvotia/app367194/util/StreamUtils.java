/*
 * Reads a text stream fully, either into one string or into an array of lines.
 */
package com.cyvotia.app367194.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {

    /**
     * Defaults the encoding to UTF-8.
     */
    public static final String readToString(InputStream istream) throws IOException {
       return StreamUtils.readToString(istream, "UTF-8");
    }

    /**
     * Ends each line with "\n" whatever terminator it had, so "a\r\nb" becomes "a\nb\n". A null
     * stream returns an empty string, and the stream is never closed here.
     */
    public static final String readToString(InputStream istream, String encoding) throws IOException {
        String result = "";

        String line = "";
        if (istream != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedStream = new BufferedReader(
                    new InputStreamReader(istream, encoding));
            while ((line = bufferedStream.readLine()) != null) {
                sb.append(line).append("\n");
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Uses the same line handling, with each element keeping its added "\n". A null stream returns
     * null rather than an empty array, and the stream is left open.
     */
    public static final String[] readLines(InputStream istream) throws IOException {
        String[] result = null;

        String line = "";
        if (istream != null) {
            List lines = new LinkedList();
            BufferedReader bufferedStream = new BufferedReader(
                    new InputStreamReader(istream, "UTF-8"));
            while ((line = bufferedStream.readLine()) != null) {
                lines.add(line + "\n");
            }
            result = (String[]) lines.toArray(new String[lines.size()]);
        }
        return result;
    }

}
