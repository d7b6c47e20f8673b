/*
 * Stand-in for the me.add1 image library (not served by a registry): the loader's settings, made
 * once at start. With the bitmap cache on, AsyncImageView keeps decoded images in memory.
 */
package me.add1.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ResourceHandler {

    private static ResourceHandler instance;

    private final LruCache<String, Bitmap> cache;
    /**
     * AsyncImageView here never reads httpType and always downloads through HttpURLConnection,
     * whatever type is set.
     */
    private final int httpType;

    private ResourceHandler(boolean bitmapCache, int httpType) {
        cache = bitmapCache ? new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        } : null;
        this.httpType = httpType;
    }

    /** The handler built at start, or null before. */
    public static ResourceHandler getInstance() {
        return instance;
    }

    public Bitmap getCached(String key) {
        return cache == null ? null : cache.get(key);
    }

    public void putCached(String key, Bitmap bitmap) {
        if (cache != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public int getHttpType() {
        return httpType;
    }

    public static class Builder {
        private boolean bitmapCache;
        private int httpType;

        public Builder enableBitmapCache() {
            bitmapCache = true;
            return this;
        }

        public Builder setHttpType(int type) {
            httpType = type;
            return this;
        }

        public ResourceHandler build(Context context) {
            instance = new ResourceHandler(bitmapCache, httpType);
            return instance;
        }
    }
}
