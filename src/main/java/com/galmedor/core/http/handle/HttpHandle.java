package com.galmedor.core.http.handle;

import com.galmedor.core.http.RequestLiveData;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * What the app plugs into HttpCore: cache storage, JSON encoding, common parameters and an
 * interceptor.
 */
public interface HttpHandle {

    void writeCache(String data, String key);

    <T> String readCache(String key);

    <T> T decode(String text, Class<T> tClass);

    String encode(Object object);

    void addCommonParams(String tag, RequestLiveData request, HttpUrl httpUrl);

    Interceptor getInterceptor();
}
