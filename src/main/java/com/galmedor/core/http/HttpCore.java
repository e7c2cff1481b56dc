/*
 * Routes JSON encoding and decoding, cache reads and writes, common-parameter injection and an
 * optional OkHttp interceptor through one replaceable static HttpHandle, and runs queued requests
 * on a shared thread pool. The default handle does nothing and returns null, so until setHandle
 * installs a real one nothing is cached and decoded data is null. Cache entries are stored as
 * "<millis>#<payload>": saveCache writes that form and loadCache splits it again to judge
 * freshness against cacheTime. RequestLiveData calls these static methods from its worker thread
 * and from its sync methods.
 */
package com.galmedor.core.http;

import android.text.TextUtils;

import com.galmedor.core.http.cache.CacheMode;
import com.galmedor.core.http.handle.HttpHandle;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import okio.Okio;

public class HttpCore {

    /**
     * Default handle: every method is a no-op or returns null, which the callers below treat as
     * "no cache, no data, no interceptor".
     */
    private static HttpHandle handle = new HttpHandle() {
        @Override
        public void writeCache(String data, String key) {

        }

        @Override
        public <T> String readCache(String key) {
            return null;
        }

        @Override
        public <T> T decode(String text, Class<T> tClass) {
            return null;
        }

        @Override
        public String encode(Object object) {
            return null;
        }

        @Override
        public void addCommonParams(String tag, RequestLiveData request, HttpUrl httpUrl) {

        }

        @Override
        public Interceptor getInterceptor() {
            return null;
        }
    };

    /**
     * Replaces shared state for every request, since the methods below read the field on each
     * call.
     */
    public static void setHandle(HttpHandle h) {
        handle = h;
    }

    public static HttpHandle getHandle() {
        return handle;
    }

    /**
     * Three fixed threads, so at most three enqueued requests run at once and the rest wait in the
     * executor's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    static String serialize(Object object) {
        return handle.encode(object);
    }

    static byte[] readBytes(InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        return Okio.buffer(Okio.source(stream)).readByteArray();
    }

    /**
     * Example: a stored "1000#{...}" read at time 1300 with cacheTime 500 has an age of 300, which
     * is below 500, so the response is complete (fresh). An older entry is still returned, with
     * complete false. Any parse or decode failure is swallowed and yields null.
     */
    static <T> HttpResp<T> loadCache(String cacheKey, long cacheTime, CacheMode cacheMode, Class<T> responseClass) {
        try {
            if (handle != null && !TextUtils.isEmpty(cacheKey)) {
                String ret = handle.readCache(cacheKey);
                if (!TextUtils.isEmpty(ret)) {
                    // The first '#' is used, and the millisecond prefix has no '#', so a payload
                    // that contains '#' stays intact.
                    int index = ret.indexOf("#");
                    if (index < 0) {
                        return null;
                    }
                    long timeStamp = Long.parseLong(ret.substring(0, index));
                    String json = ret.substring(index + 1);
                    // abs() counts the age in either direction, so a timestamp ahead of the device
                    // clock is also measured against cacheTime.
                    boolean isSuccess = Math.abs(System.currentTimeMillis() - timeStamp) < cacheTime;
                    HttpResp<T> resp = new HttpResp(parseCache(json, responseClass), isSuccess);
                    return resp;
                }
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    static void hookRequest(String tag, RequestLiveData request, HttpUrl httpUrl) {
        if (handle != null) {
            handle.addCommonParams(tag, request, httpUrl);
        }
    }

    static <T> T parseCache(String json, Class<T> clazz) {
        if (handle != null) {
            return handle.decode(json, clazz);
        }
        return null;
    }

    static void saveCache(String data, String cacheKey, long cacheTime, CacheMode cacheMode) {
        try {
            if (handle != null && !TextUtils.isEmpty(cacheKey)) {
                // Prefixes the write time so that loadCache can compute the entry's age.
                handle.writeCache(System.currentTimeMillis() + "#" + data, cacheKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Interceptor getInterceptor() {
        if (handle != null) {
            return handle.getInterceptor();
        }
        return null;
    }

    static void enqueue(RequestLiveData requestLiveData) {
        executor.submit(requestLiveData);
    }
}
