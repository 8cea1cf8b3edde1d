/*
 * Reads a whole stream as UTF-8 text and parses it as one JSON object.
 */
package com.cyvotia.app367194.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * A null stream reads as an empty string, which JSONObject rejects with JSONException; the
     * stream is not closed here.
     */
    public static final JSONObject parseJsonObject(InputStream is) throws IOException,
            JSONException {
        String jsonText = StreamUtils.readToString(is, "UTF-8");
        JSONObject jsonObject = new JSONObject(jsonText);
        return jsonObject;
    }
}
