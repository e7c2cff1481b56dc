/*
 * Static helpers that keep a URL or user agent string to printable ASCII, and read the first value
 * of a query parameter.
 */
package com.solnevik.ironnote.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebUrlHelper {
    private static String encodeIfNeeded(String url) {
        try {
            // A null input becomes the four-letter string "null", not null.
            if (url == null)
                return "null";

            String tmpUrl = url.replace("\n", "");

            int length = tmpUrl.length();
            for (int i = 0; i < length; i++) {
                char c = tmpUrl.charAt(i);
                // One control or non-ASCII character, such as a tab (0x09) or 'é', makes the whole
                // string URL-encoded as UTF-8, with spaces turned into '+'; otherwise only
                // newlines are removed.
                if (c <= 0x1f || c >= 0x7f)
                    return URLEncoder.encode(tmpUrl, "UTF-8");
            }

            return tmpUrl;
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public static String sanitizeUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        // URLs containing "taokever/" are returned unchanged, newlines included.
        if (url.contains("taokever/"))
            return url;
        return encodeIfNeeded(url);
    }

    public static void sanitizeUserAgent(WebView webView) {
        // The user agent is sent as a request header, so it goes through the same check as URLs.
        webView.getSettings().setUserAgentString(sanitizeUrl(webView.getSettings().getUserAgentString()));
    }

    public static String getQueryParameter(Uri uri, String query) {
        if (uri == null) {
            return null;
        }
        String queryParam;
        try {
            // Same rule as WebBaseUIHelper.getQueryParameter: the first value, or null when the
            // key is absent.
            queryParam = uri.getQueryParameters(query).get(0);
        } catch (Exception e) {
            queryParam = uri.getQueryParameter(query);
        }
        return queryParam;
    }
}
