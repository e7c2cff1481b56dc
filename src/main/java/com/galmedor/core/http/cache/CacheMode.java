package com.galmedor.core.http.cache;

/**
 * How a request uses its cache; a request with none set goes to the network only.
 */
public enum CacheMode {
    /**
     * The network first; on failure, the cached reply, even if stale.
     */
    NETWORK_FAIL_CACHE,
    /**
     * The cached reply first, then the network unless the cache is fresh.
     */
    CACHE_NETWORK,
    /**
     * As CACHE_NETWORK, but the network reply only refreshes the cache when a cached one was shown.
     */
    CACHE_NETWORK_SLIENT
}
