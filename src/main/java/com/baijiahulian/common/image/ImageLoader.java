/*
 * A static front over the Universal Image Loader singleton. init configures it once with an
 * unlimited disk cache in the given folder. displayImage builds display options on every call,
 * caching in memory and on disk, and takes placeholders and an optional target size from
 * ImageOptions.
 */
package com.baijiahulian.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

/**
 * Loads images into views through Universal Image Loader, caching them on disk in the folder that
 * init names; the options' images stand in while loading, for an empty url and on failure.
 */
public class ImageLoader {

    public static void init(Context context, File cacheDir) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The singleton is configured only once. Later init calls, even with another folder,
        // change nothing, and the first cache folder stays.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context)
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .build());
        }
    }

    public static void displayImage(String url, ImageView view, ImageOptions options) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        // Without options no placeholder images are set. With options, all three ids are passed,
        // including any left at 0.
        if (options != null) {
            builder.showImageForEmptyUri(options.imageOnEmpty)
                    .showImageOnFail(options.imageOnFail)
                    .showImageOnLoading(options.imageOnLoading);
        }
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // With a target size, the view is wrapped in ImageViewAware and the image is decoded for
        // that width and height. Without one, the library sizes it from the view.
        if (options != null && options.imageSize != null) {
            loader.displayImage(url, new ImageViewAware(view), builder.build(),
                    new ImageSize(options.imageSize.width, options.imageSize.height), null, null);
        } else {
            loader.displayImage(url, view, builder.build());
        }
    }
}
