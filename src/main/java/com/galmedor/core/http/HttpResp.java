/*
 * Holds one request outcome. The cache constructor always marks it fromCache and successful, and
 * uses complete for "still fresh". The network constructor always marks it complete and not from
 * cache, and carries the raw Response and any error.
 */
package com.galmedor.core.http;

import okhttp3.Response;

public class HttpResp<T> {
    public final Response response;
    public final boolean success;
    public final boolean complete;
    public final boolean fromCache;
    public Throwable error;
    public final T data;

    public HttpResp(T data, boolean complete) {
        this.response = null;
        this.data = data;
        this.fromCache = true;
        this.complete = complete;
        this.success = true;
    }

    public HttpResp(Response response, T data, boolean success, Throwable error) {
        this.response = response;
        this.data = data;
        this.fromCache = false;
        this.complete = true;
        this.success = success;
        this.error = error;
    }
}
