package com.galmedor.core.http.handle;

import com.galmedor.core.http.RequestLiveData;

/**
 * Sees a request's data before its observers do; subclasses override processData to change it.
 */
public class RequestHook<T> {

    /**
     * Cached data, about to be shown while the network call runs.
     */
    public void onData(RequestLiveData<T> request, T data) {
        if (shouldProcess(data)) {
            processData(data);
        }
    }

    /**
     * Only data that passes is cached and processed.
     */
    public boolean shouldProcess(T data) {
        return data != null;
    }

    /**
     * The network's data, before it is dispatched.
     */
    public void onResult(T data) {
        if (shouldProcess(data)) {
            processData(data);
        }
    }

    public void processData(T data) {
    }
}
