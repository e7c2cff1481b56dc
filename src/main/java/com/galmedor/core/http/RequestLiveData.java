/*
 * A request that is at once a fluent builder, a LiveData and a Runnable. Setters configure the
 * URL, parameters, headers, body and cache policy. The first observe() triggers onActive, which
 * submits the object once to HttpCore's executor. run() then consults the cache according to
 * cacheMode, may dispatch the cached result, and executes the OkHttp call. Results go to the
 * private observer list on the main thread and to LiveData via postValue. loadSync and executeSync
 * turn active off, so results land in pendingResp and are returned directly.
 */
package com.galmedor.core.http;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmedor.core.http.cache.CacheMode;
import com.galmedor.core.http.handle.RequestHook;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import okio.BufferedSink;

public class RequestLiveData<T> extends LiveData implements Runnable {
    /**
     * Separate from LiveData's own observers: dispatch calls these directly on the main thread.
     */
    private List<Observer<HttpResp<T>>> observers;
    private HttpUrl.Builder urlBuilder = null;
    public String method = "GET";
    private HashMap<String, String> formParams;
    private HashMap<String, String> headers;
    private String mediaType = "text/json";
    private Charset charset = Charset.forName("utf-8");
    private byte[] bodyBytes;
    private Class<T> responseClass;
    /**
     * Refreshed by every loadFromCache call. handleError uses it as a fallback, and handleResponse
     * and executeRequest also read it.
     */
    private HttpResp<T> cachedResp;
    /**
     * Created lazily in postToMain, with double-checked locking on lock. volatile makes the
     * published Handler visible across threads.
     */
    private volatile Handler handler;
    /**
     * Result storage used while active is false, so sync callers can read it without LiveData's
     * main-thread rule.
     */
    private HttpResp<T> pendingResp;
    private CacheMode cacheMode;
    private long cacheTime;
    private String cacheKey;
    private String tag;
    private RequestHook<T> requestHook;
    private final Object lock = new Object();
    public static String noGlobalParamKey = "no_global_pram_key";
    public static String globalParamKeyInsertDevices = "global_pram_key_insert_devices";
    /**
     * Stays false when run returns early because the cached entry was fresh.
     */
    boolean finished = false;

    /**
     * Both overrides go through getResult/setResult, so inactive requests read and write
     * pendingResp instead of LiveData storage.
     */
    @Override
    public Object getValue() {
        return getResult();
    }

    @Override
    protected void setValue(Object value) {
        setResult((HttpResp<T>) value);
    }

    /**
     * HttpUrl.parse returns null for an unparseable url, so this line then throws
     * NullPointerException.
     */
    public RequestLiveData(String url, Class<T> responseClass) {
        urlBuilder = HttpUrl.parse(url).newBuilder();
        this.responseClass = responseClass;
    }

    public RequestLiveData<T> setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }


    public RequestLiveData<T> addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>(5);
        }
        headers.put(key, value);
        return this;
    }

    public RequestLiveData<T> setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Replaces all earlier values for the key. Example: ("a","1") then ("a","2") leaves only a=2.
     * A null value is sent as an empty string, and an empty key is ignored.
     */
    public RequestLiveData<T> addQueryParam(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        urlBuilder.removeAllQueryParameters(key);
        urlBuilder.addQueryParameter(key, value == null ? "" : value);
        return this;
    }

    /**
     * Keys are lowercased first, so "Page" and "page" overwrite each other. Unlike addQueryParam,
     * there is no empty-key check.
     */
    public RequestLiveData<T> addQueryParams(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entity : map.entrySet()) {
                String key = entity.getKey().toLowerCase();
                urlBuilder.removeAllQueryParameters(key);
                urlBuilder.addQueryParameter(key, entity.getValue() == null ? "" : entity.getValue());
            }
        }
        return this;
    }

    /**
     * Appends without removing earlier values, and the value must already be percent-encoded.
     */
    public RequestLiveData<T> addEncodedQueryParam(String key, String value) {
        urlBuilder.addEncodedQueryParameter(key, value);
        return this;
    }

    public RequestLiveData<T> addFormParam(String key, String value) {
        if (formParams == null) {
            formParams = new HashMap<>(5);
        }
        formParams.put(key, value);
        return this;
    }

    public RequestLiveData<T> setCharset(String charset) {
        this.charset = Charset.forName(charset);
        return this;
    }

    /**
     * Encodes with the charset current at call time, so setCharset must come first.
     */
    public RequestLiveData<T> setStringBody(String text) {
        return setBody(text.getBytes(charset));
    }

    public RequestLiveData<T> setJsonBody(Object json) {
        return setStringBody(HttpCore.serialize(json));
    }

    /**
     * Reads the whole stream into memory. A null stream gives a null body.
     */
    public RequestLiveData<T> setStreamBody(InputStream stream) throws IOException {
        return setBody(HttpCore.readBytes(stream));
    }

    public byte[] getBody() {
        return bodyBytes;
    }

    public RequestLiveData<T> setBody(byte[] data) {
        this.bodyBytes = data;
        return this;
    }

    public RequestLiveData<T> setResponseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public RequestLiveData<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestLiveData<T> setHook(RequestHook<T> hook) {
        this.requestHook = hook;
        return this;
    }

    public RequestLiveData<T> setCache(String cacheKey, long cacheTime, CacheMode cacheMode) {
        this.cacheKey = cacheKey;
        this.cacheTime = cacheTime;
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * A fresh cache hit skips the network. Any throwable from either step goes to handleError with
     * no response.
     */
    @Override
    public void run() {
        finished = false;
        try {
            if (loadFromCache()) return;
            executeRequest();
        } catch (Throwable t) {
            handleError(null, t);
        }
        finished = true;
    }

    /**
     * Only the first call creates the list and, if LiveData has no observers, calls onActive,
     * which enqueues the request. Observers added later receive only results dispatched after they
     * are added.
     */
    public void observe(Observer<HttpResp<T>> observer) {
        if (observers == null) {
            observers = new ArrayList<>(2);
            if (!hasObservers()) {
                onActive();
            }
        }
        observers.add(observer);
    }

    private void executeRequest() throws IOException {
        // Passes a built URL to the handle, which may add parameters through this object's
        // methods. The URL is therefore built again on the next line to include them.
        HttpCore.hookRequest(tag, this, urlBuilder.build());
        HttpUrl url = urlBuilder.build();
        Interceptor interceptor = HttpCore.getInterceptor();
        // A new client for each request: 10 s connect and 20 s read timeouts, plus the handle's
        // interceptor if it has one.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        OkHttpClient client = builder.build();
        Request.Builder builder1 = new Request.Builder().url(url).method(method, buildBody());
        if (headers != null) {
            for (Map.Entry<String, String> entity : headers.entrySet()) {
                builder1.addHeader(entity.getKey(), entity.getValue());
            }
        }
        // The hook sees cached data, fresh or stale, before the network call is made.
        if (cachedResp != null && cachedResp.data != null && requestHook != null) {
            requestHook.onData(this, cachedResp.data);
        }
        Response response = client.newCall(builder1.build()).execute();
        if (response.isSuccessful()) {
            if (handleResponse(response)) return;
        } else {
            // A non-2xx response becomes an error with a null throwable.
            handleError(response, null);
        }
    }

    /**
     * Methods that may not carry a body, such as GET, get null as OkHttp requires. Other methods
     * always get a body object, even when it writes nothing.
     */
    private RequestBody buildBody() {
        boolean hasBody = HttpMethod.permitsRequestBody(method);
        if (!hasBody) {
            return null;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(mediaType);
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Form params take precedence over bodyBytes. They are URL-encoded and joined in
                // HashMap order, and the content type stays mediaType (text/json by
                // default).
                if (formParams != null) {
                    StringBuilder text = new StringBuilder();
                    boolean first = true;
                    for (Map.Entry<String, String> entity : formParams.entrySet()) {
                        if (!first) {
                            text.append("&");
                        }
                        text.append(URLEncoder.encode(String.valueOf(entity.getKey()), charset.name()))
                                .append("=")
                                .append(URLEncoder.encode(String.valueOf(entity.getValue()), charset.name()));
                        first = false;
                    }
                    sink.writeString(text.toString(), charset);
                } else if (bodyBytes != null) {
                    sink.write(bodyBytes);
                }
            }
        };
    }

    /**
     * NETWORK_FAIL_CACHE falls back to any cached entry, even a stale one. The CACHE_NETWORK modes
     * already dispatched the cache, so they stay silent when one exists. Every other case
     * dispatches a failed response.
     */
    private void handleError(Response response, Throwable e) {
        if (cacheMode == CacheMode.NETWORK_FAIL_CACHE && cachedResp != null) {
            dispatch(cachedResp);
            return;
        }
        boolean hasCache = cacheMode == CacheMode.CACHE_NETWORK_SLIENT || cacheMode == CacheMode.CACHE_NETWORK;
        if (hasCache && cachedResp != null) {
            return;
        }
        dispatch(new HttpResp<T>(response, null, false, e));
    }

    /**
     * The body is read once as text, decoded through the handle, and cached unless the hook
     * rejects the data. In CACHE_NETWORK_SLIENT mode with a cached entry, fresh data is saved and
     * passed to the hook but not dispatched.
     */
    private boolean handleResponse(Response response) throws IOException {
        String text = response.body().string();
        T data = HttpCore.parseCache(text, responseClass);
        if (requestHook == null || requestHook.shouldProcess(data)) {
            HttpCore.saveCache(text, cacheKey, cacheTime, cacheMode);
        }
        if (requestHook != null) {
            requestHook.onResult(data);
        }
        if (cacheMode == CacheMode.CACHE_NETWORK_SLIENT && cachedResp != null) {
            return true;
        }
        dispatch(new HttpResp<T>(response, data, true, null));
        return false;
    }

    /**
     * Always loads the cache, so that handleError can fall back to it. It dispatches only in the
     * two CACHE_NETWORK modes and returns true only for a fresh entry, which skips the network.
     */
    private boolean loadFromCache() {
        cachedResp = HttpCore.loadCache(cacheKey, cacheTime, cacheMode, responseClass);
        if (cachedResp != null && (cacheMode == CacheMode.CACHE_NETWORK || cacheMode == CacheMode.CACHE_NETWORK_SLIENT)) {
            dispatch(cachedResp);
            if (cachedResp.complete) {
                return true;
            }
        }
        return false;
    }

    /**
     * Submits once per object. forceRefresh is never cleared, so once it is set every activation
     * enqueues again.
     */
    @Override
    protected void onActive() {
        super.onActive();
        active = true;
        if (!submitted || forceRefresh) {
            HttpCore.enqueue(this);
            submitted = true;
        }
    }

    public RequestLiveData<T> forceRefresh() throws IOException {
        forceRefresh = true;
        return this;
    }

    boolean active = true;
    boolean forceRefresh = false;
    boolean submitted = false; // 是否进入异步队列

    /**
     * pendingResp changes only when a cache entry exists and the mode is a CACHE_NETWORK mode.
     * Otherwise the previous pendingResp is returned.
     */
    public HttpResp<T> loadSync() throws IOException {
        active = false;
        loadFromCache();
        return getResult();
    }

    /**
     * Runs on the caller's thread and leaves active false, so later async dispatches also go only
     * to pendingResp. cachedResp is whatever an earlier load left.
     */
    public HttpResp<T> executeSync() throws IOException {
        active = false;
        executeRequest();
        return getResult();
    }

    private void postToMain(Runnable run) {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null)
                    handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(run);
    }

    /**
     * When active, posts to the private observers and to LiveData through postValue, which is
     * allowed from worker threads. When inactive, the result is only stored.
     */
    private void dispatch(HttpResp<T> result) {
        if (active) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (observers != null) {
                        for (Observer<HttpResp<T>> entity : observers) {
                            entity.onChanged(result);
                        }
                    }
                }
            });
            postValue(result);
        } else {
            setResult(result);
        }
    }

    protected void setResult(HttpResp<T> result) {
        // super.setValue must run on the main thread. Only dispatch's inactive branch and the
        // setValue override reach here.
        if (active) {
            super.setValue(result);
        } else {
            this.pendingResp = result;
        }
    }

    public HttpResp<T> getResult() {
        if (active) {
            return (HttpResp<T>) super.getValue();
        }
        return pendingResp;
    }
}
