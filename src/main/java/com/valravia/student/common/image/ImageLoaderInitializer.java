/*
 * Starts both image libraries. Fresco gets a pipeline configuration built by
 * ImagePipelineConfigFactory, and Universal Image Loader gets its default configuration; recycle
 * releases only Fresco.
 */
package com.valravia.student.common.image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * ImageLoader init
 */

public class ImageLoaderInitializer {
    /**
     * 初始化所有图片加载配置
     *
     * @param context
     */
    public static void initialize(Context context) {
        Fresco.initialize(context, ImagePipelineConfigFactory.getImagePipelineConfig(context));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Shuts down Fresco alone; the Universal Image Loader singleton stays initialized.
     */
    public static void recycle() {
        Fresco.shutDown();
    }
}
