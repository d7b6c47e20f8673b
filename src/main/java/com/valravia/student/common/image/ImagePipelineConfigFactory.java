/*
 * Builds a new image pipeline configuration on each call: a fixed bitmap memory cache supplier and
 * a size-capped main disk cache.
 */
package com.valravia.student.common.image;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Image pipeline settings of the app: a bitmap memory cache and a disk cache of the sizes in
 * ConfigConstants.
 */
public class ImagePipelineConfigFactory {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Arguments are max cache bytes, max entries, max eviction-queue bytes, max eviction-queue
        // entries and max single entry bytes; only the two byte totals are limited, the rest are
        // left unbounded.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE, ConfigConstants.MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return memoryCacheParams;
                    }
                })
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE)
                        .build())
                .build();
    }
}
