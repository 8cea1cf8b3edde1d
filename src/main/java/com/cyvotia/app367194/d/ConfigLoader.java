/*
 * Builds an AppConfig from a JSON document. loadConfig gets a stream from the subclass through
 * openStream, parses it, copies required and optional fields, and always passes the stream and the
 * parsed JSON to release in a finally block. prepare is an empty hook; RemoteConfigSource needs it
 * called before loadConfig because it computes its paths there. A missing required key or a
 * non-numeric id aborts the load with an exception. Optional keys and individual module entries
 * fail quietly and leave defaults.
 */
package com.cyvotia.app367194.d;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.util.JsonUtils;
import com.cyvotia.app367194.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loader that initializes an application configuration from a JSON config
 * file. Subclasses control where configuration data is stored and how it is
 * retrieved.
 */
public abstract class ConfigLoader {

    /**
     * Prepare any data needed before loading.
     *
     * @param context
     *            Application context.
     */
    public void prepare(Context context) {
    }

    /**
     * Load the config from the stream returned by openStream.
     */
    public final AppConfig loadConfig(Context context) throws IOException, JSONException {

        AppConfig config = new AppConfig();
        // Runs before openStream, so a failure here throws before any stream exists and release is
        // not called.
        config.setDeviceId(
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()
        );

        InputStream inputStream = null;
        JSONObject jsonData = null;
        try {
            inputStream = this.openStream(context);
            jsonData = JsonUtils.parseJsonObject(inputStream);

            // application, cyvotia_host, configuration, build and modules are required;
            // getJSONObject and getString throw JSONException when a key is missing.
            JSONObject application = jsonData.getJSONObject("application");

            // apply properties.
            config.setHost(jsonData.getString("cyvotia_host").trim());
            // The pk comes as a string, is trimmed and then parsed. " 42 " becomes 42, while
            // non-numeric text throws NumberFormatException, which propagates out of loadConfig.
            config.setAppId(Integer.parseInt(application.getString("pk").trim()));
            config.setDisplayName(application.getString("display_name").trim());
            JSONObject configuration = jsonData.getJSONObject("configuration");
            config.setHeaderStyle(parseHeaderStyle(configuration));

            // Each optional key has its own try block, so one missing key leaves its AppConfig
            // default and does not skip the rest. splash_url and allow_untrusted_ssl_certificates
            // come from application and the others from configuration. Unlike the required
            // strings, these values are not trimmed.
            try {
                config.setSplashUrl(application.getString("splash_url"));
            } catch (JSONException e) {
            }


            try {
                config.setAdTag(configuration.getString("ad_tag"));
            } catch (JSONException e) {
            }

            try {
                config.setAdType(configuration.getString("ad_type"));
            } catch (JSONException e) {
            }

            try {
                config.setLogin(configuration.getBoolean("login"));
            } catch (JSONException e) {
            }

            try {
                config.setLoginUrl(configuration.getString("login_url"));
            } catch (JSONException e) {
            }

            try {
                config.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) { }


            // The build object and its pk are required; the trimmed pk becomes the build id.
            config.setBuildId(jsonData.getJSONObject("build").getString("pk").trim());

            Map modules = parseModules(jsonData);
            config.setModules(modules);

            // The default module is the first entry that parsed successfully, in JSON order. If
            // every entry failed, none is set.
            if (modules.size() > 0) {
                config.setFirstModule((ModuleInfo) modules.values().iterator().next());
            }
        } finally {
            // release gets a null jsonData when parsing failed and a null stream when openStream
            // threw. Subclasses use those nulls to decide what to clean up or save.
            this.release(context, inputStream, jsonData);
        }

        return config;
    }

    /** Load header styles from a configuration. */
    private static HeaderStyle parseHeaderStyle(JSONObject configuration) throws JSONException {
        // Each colour is three decimal strings that are trimmed, parsed and packed by Color.rgb
        // with full alpha. For example "255", "0" and " 128" give 0xFFFF0080. Any missing key or
        // non-numeric value aborts loadConfig.
        HeaderStyle style = new HeaderStyle();


        int r, g, b;

        r = Integer.parseInt(configuration.getString("header_bg_red").trim());
        g = Integer.parseInt(configuration.getString("header_bg_green").trim());
        b = Integer.parseInt(configuration.getString("header_bg_blue").trim());
        style.setHeaderBgColor(Color.rgb(r, g, b));


        r = Integer.parseInt(configuration.getString("header_title_bg_red").trim());
        g = Integer.parseInt(configuration.getString("header_title_bg_green").trim());
        b = Integer.parseInt(configuration.getString("header_title_bg_blue").trim());
        style.setTitleBgColor(Color.rgb(r, g, b));


        r = Integer.parseInt(configuration.getString("section_header_bg_red").trim());
        g = Integer.parseInt(configuration.getString("section_header_bg_green").trim());
        b = Integer.parseInt(configuration.getString("section_header_bg_blue").trim());
        style.setSectionHeaderBgColor(Color.rgb(r, g, b));


        r = Integer.parseInt(configuration.getString("row_desc_red").trim());
        g = Integer.parseInt(configuration.getString("row_desc_green").trim());
        b = Integer.parseInt(configuration.getString("row_desc_blue").trim());
        style.setRowDescColor(Color.rgb(r, g, b));

        r = Integer.parseInt(configuration.getString("row_title_red").trim());
        g = Integer.parseInt(configuration.getString("row_title_green").trim());
        b = Integer.parseInt(configuration.getString("row_title_blue").trim());
        style.setRowTitleColor(Color.rgb(r, g, b));


        // r, g and b still hold the row title components here, so the string repeats that colour,
        // for example rgb(10,20,30).
        style.setRgbString("rgb(" + r + "," + g + "," + b + ")");

        String headerImage = null;

        try {
            headerImage = configuration.getString("header_image");
        } catch (JSONException e) {
        }

        boolean hasHeaderImage = false;
        // getString turns a JSON null into the text "null", so that text counts as no image, and
        // so does an absent key that left headerImage null.
        if (!StringUtils.isNullOrLiteralNull(headerImage)) {
            hasHeaderImage = true;
            style.setHeaderImage(headerImage);

        }

        style.setHasHeaderImage(hasHeaderImage);

        return style;
    }

    /** Load modules from a configuration. */
    private static Map parseModules(JSONObject configuration) throws JSONException {

        // Reads the required top-level modules array; loadConfig passes the whole document here. A
        // failure in one entry is logged and skipped, so the remaining modules still load. The
        // locals are declared outside the loop but are reassigned on every pass.
        String url = null;
        String name = null;
        String iconName = null;
        String type = null;
        String cssSnippet = null;
        String jsSnippet = null;
        JSONArray modules = configuration.getJSONArray("modules");

        int moduleCount = modules.length();
        Map moduleInfos = new LinkedHashMap();

        for(int i = 0; i < moduleCount; i++) {
            try {
                JSONObject module = modules.getJSONObject(i);
                JSONObject fields = module.getJSONObject("fields");

                name = optStringOrNull(fields, "name");
                url = optStringOrNull(fields, "url");
                type = optStringOrNull(fields, "type");
                cssSnippet = optStringOrNull(fields, "css_snippet");
                jsSnippet = optStringOrNull(fields, "js_snippet");

                // A module without an icon is kept, with no icon name.
                String icon = optStringOrNull(fields, "icon");
                // Keeps the last path segment of the icon, so "img/icons/home.png" gives
                // "home.png". split drops trailing empty parts, so "icons/" gives "icons" and "/"
                // gives an empty array and a null icon name.
                String[] temp = icon != null ? icon.split("/") : new String[0];
                if (temp.length > 0) {
                    iconName = temp[temp.length - 1];
                    iconName = iconName.substring(0, iconName.length());

                } else {
                    iconName = null;

                }

                ModuleInfo moduleInfo = new ModuleInfo();

                moduleInfo.setIconName(iconName);
                moduleInfo.setUrl(url);
                moduleInfo.setName(name);
                moduleInfo.setType(type);
                moduleInfo.setCssSnippet(cssSnippet);
                moduleInfo.setJsSnippet(jsSnippet);

                // Keyed by url. A repeated url replaces the earlier ModuleInfo but keeps its first
                // position, and a module without a url is stored under the null key.
                moduleInfos.put(url, moduleInfo);


            } catch (Exception e) {
                ErrorLogger.logThrowable(e);
            }
        }

        return moduleInfos;
    }

    /** Find a property in the json by name, or return null if no such property exists. */
    private static String optStringOrNull(JSONObject json, String key) {
        // Any value type is turned into text by toString, so 5 becomes "5" and a JSON null becomes
        // "null". A missing key makes get throw, which yields null.
        if (json != null) {
            try {
                Object val = json.get(key);
                if (val != null) {
                    return val.toString();
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /** Get a stream of config information. */
    public abstract InputStream openStream(Context context) throws IOException;

    /** Close a stream and any other used resources. Called on completion of
     * loading config from the stream. */
    public abstract void release(Context context, InputStream input, JSONObject configJson)
            throws IOException;

}
