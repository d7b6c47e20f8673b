/*
 * Builds a new ImageOptions on each call that shows the default avatar drawable while loading, for
 * an empty source and on failure, at the requested size.
 */
package com.baijiahulian.liveplayer.utils;

import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.liveplayer.R;

public class LPImageLoaderUtils {

    public static ImageOptions createDefaultOptions(ImageOptions.ImageSize imageSize) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.lp_icon_default_avatar)
                .setImageOnFail(R.drawable.lp_icon_default_avatar)
                .setImageOnLoading(R.drawable.lp_icon_default_avatar)
                .setImageSize(imageSize);
        return builder.build();
    }
}
