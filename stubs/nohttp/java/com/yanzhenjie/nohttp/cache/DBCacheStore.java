// Stand-in for NoHttp 1.1.x cache.DBCacheStore: keeps the last good response per cache key, in memory.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

import com.yanzhenjie.nohttp.Headers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DBCacheStore {
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    /**
     * The context is ignored and entries stay in memory, unlike NoHttp, which stores them in
     * SQLite.
     */
    public DBCacheStore(Context context) {
    }

    public Entry get(String key) {
        return key == null ? null : entries.get(key);
    }

    public void replace(String key, Headers headers, byte[] body) {
        if (key != null) entries.put(key, new Entry(headers, body));
    }

    public static final class Entry {
        public final Headers headers;
        public final byte[] body;

        Entry(Headers headers, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }
}
