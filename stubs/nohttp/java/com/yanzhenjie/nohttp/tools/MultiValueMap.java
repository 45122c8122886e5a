// Stand-in for NoHttp 1.1.x tools.MultiValueMap: insertion-ordered map from a key to a list of values.
package com.yanzhenjie.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    private final Map<K, List<V>> map = new LinkedHashMap<>();

    public synchronized void add(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) map.put(key, values = new ArrayList<>());
        values.add(value);
    }

    public synchronized void set(K key, V value) {
        map.remove(key);
        add(key, value);
    }

    public synchronized Set<Map.Entry<K, List<V>>> entrySet() {
        return new LinkedHashMap<>(map).entrySet();
    }
}
