// Stand-in for NoHttp 1.1.x InitializationConfig: timeouts, cache store, network executor, global headers, retry count.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;

import java.util.ArrayList;
import java.util.List;

public final class InitializationConfig {
    private final int connectTimeout;
    private final int readTimeout;
    private final DBCacheStore cacheStore;
    private final OkHttpNetworkExecutor networkExecutor;
    private final List<String[]> headers;
    private final int retry;

    private InitializationConfig(Builder b) {
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        cacheStore = b.cacheStore;
        networkExecutor = b.networkExecutor != null ? b.networkExecutor : new OkHttpNetworkExecutor();
        networkExecutor.setTimeouts(connectTimeout, readTimeout);
        headers = b.headers;
        retry = b.retry;
    }

    public static Builder newBuilder(Context context) {
        // The context is dropped here, while NoHttp's builder keeps it.
        return new Builder();
    }

    public DBCacheStore getCacheStore() {
        return cacheStore;
    }

    public OkHttpNetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    /** Global headers as {name, value} pairs, sent with every request. */
    public List<String[]> getHeaders() {
        return headers;
    }

    public int getRetryCount() {
        return retry;
    }

    public static final class Builder {
        private int connectTimeout = 10_000;
        private int readTimeout = 10_000;
        private DBCacheStore cacheStore;
        private OkHttpNetworkExecutor networkExecutor;
        private final List<String[]> headers = new ArrayList<>();
        private int retry;

        private Builder() {
        }

        public Builder connectionTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder cacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        public Builder networkExecutor(OkHttpNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public Builder retry(int count) {
            retry = Math.max(0, count);
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
