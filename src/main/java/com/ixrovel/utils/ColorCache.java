/*
 * Holds an untyped LruCache capped at 1024 entries, since entries default to size one.
 */
package com.ixrovel.utils;

import androidx.collection.LruCache;

public class ColorCache {
    public LruCache cache;

    private ColorCache() {
        this.cache = new LruCache(1024);
    }
}
