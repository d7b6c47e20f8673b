/*
 * Holds a process-wide LRU cache of Lottie compositions keyed by string, reached through
 * getInstance.
 */
package com.hk.brivonix.live.reward;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class LottieCompositionCache {

    private static final int CACHE_SIZE_MB = 10;

    private static final LottieCompositionCache INSTANCE = new LottieCompositionCache();
    /**
     * The bound is 10 * 1024 * 1024 = 10,485,760; LruCache's default sizeOf counts every entry as
     * 1, so it limits the entry count.
     */
    private final LruCache<String, LottieComposition> cache = new LruCache<>(CACHE_SIZE_MB * 1024 * 1024);

    @VisibleForTesting
    LottieCompositionCache() {
    }

    public static LottieCompositionCache getInstance() {
        return INSTANCE;
    }

    @Nullable
    /** Returns previously cached {@link LottieComposition} if available. */
    public LottieComposition get(@Nullable String cacheKey) {
        // A null key is never cached: get returns null and put does nothing.
        if (cacheKey == null) {
            return null;
        }
        return cache.get(cacheKey);
    }

    /** Cache the {@link LottieComposition} for future use. */
    public void put(@Nullable String cacheKey, LottieComposition composition) {
        if (cacheKey == null) {
            return;
        }
        cache.put(cacheKey, composition);
    }

}
