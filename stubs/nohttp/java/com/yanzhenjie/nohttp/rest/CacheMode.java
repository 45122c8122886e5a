// Stand-in for NoHttp 1.1.x rest.CacheMode.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    /** No cache. */
    DEFAULT,
    /** Network first; on a network failure the last good body stored under the cache key is used. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
