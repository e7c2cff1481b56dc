package com.solnevik.ironnote.web;

import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the [KEY] placeholders of a web address with URL-encoded values, keys matching
 * case-insensitively. The common keys OSVER (Android version) and DEVICETYPE (device model) are
 * filled whenever the caller gives no value for them; other placeholders without a value stay.
 */
public class URLFormatter {

    public static String format(String url) {
        return format(url, null);
    }

    /**
     * An empty or null url is returned as it is.
     */
    public static String format(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) return url;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url = replace(url, entry.getKey(), entry.getValue());
            }
        }
        return formatDefault(url);
    }

    /**
     * Fills only the common keys; null gives "".
     */
    public static String formatDefault(String url) {
        if (url == null) return "";
        url = replace(url, "OSVER", Build.VERSION.RELEASE);
        return replace(url, "DEVICETYPE", Build.MODEL);
    }

    /**
     * format that takes a null url ("") and null params (common keys only).
     */
    public static String formatWithParams(String url, Map<String, String> params) {
        return url == null ? "" : format(url, params);
    }

    private static String replace(String url, String key, String value) {
        if (key == null || url.indexOf('[') < 0) return url;
        String encoded;
        try {
            encoded = value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = value;
        }
        return Pattern.compile("\\[" + Pattern.quote(key) + "\\]", Pattern.CASE_INSENSITIVE)
                .matcher(url).replaceAll(Matcher.quoteReplacement(encoded));
    }
}
