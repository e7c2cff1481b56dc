// Stand-in for the KSY media HTTP cache proxy (com.kingsoft.media.httpcache); no real caching proxy is behind it.
package com.kingsoft.media.httpcache;

import android.content.Context;

/**
 * Nothing is cached: the player is handed the original URL.
 */
public class KSYProxyService {

    public KSYProxyService(Context context) {
    }

    /**
     * Starts the proxy; there is nothing to start.
     */
    public void a() {
    }

    /**
     * The URL to play through the proxy: the same URL.
     */
    public String a(String url) {
        return url;
    }
}
