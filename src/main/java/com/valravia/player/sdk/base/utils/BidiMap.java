/*
 * Two HashMaps are kept in step, one mapping keys to values and one mapping values to keys.
 */
package com.valravia.player.sdk.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that can also be read from value to key.
 */
public class BidiMap<K, V> {

    private final Map<K, V> values = new HashMap<K, V>();
    private final Map<V, K> keys = new HashMap<V, K>();

    public void put(K key, V value) {
        // For example, put(a,1) and then put(a,2) removes the entry for 1 from the reverse map, so
        // getKey(1) becomes null.
        V old = values.put(key, value);
        if (old != null) {
            keys.remove(old);
        }
        keys.put(value, key);
    }

    public V getValue(K key) {
        return values.get(key);
    }

    public K getKey(V value) {
        return keys.get(value);
    }
}
