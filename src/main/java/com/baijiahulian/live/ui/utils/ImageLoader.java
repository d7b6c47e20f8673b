/*
 * Loads an image from a URL into an ImageView through Glide, cropped to a circle.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /**
     * 加载圆形图片并显示
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 需要显示的ImageView
     */
    public static void loadImage(Context context, String url, ImageView imageView) {

        // A null context or view skips the load silently.
        if (context == null || imageView == null) {
            return;
        }
        // The request is tied to the context's lifecycle, and the circle crop runs as a bitmap
        // transformation.
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }
}
