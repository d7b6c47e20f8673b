/*
 * Wraps Glide so that callers can load an image, GIF or still GIF frame into an ImageView with one
 * static call. Each overload builds one Glide request from the given context or activity,
 * optionally applies RequestOptions for sizing, cropping, caching or placeholders, and sends the
 * result into the view. Overloads taking a Context do nothing when it is null. Overloads taking an
 * Activity also skip loads for an activity that is destroyed or finishing. No state is kept
 * between calls.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    private static final String Tag = "ImageLoader";

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param imagePath 地址
     * @param view      显示view
     */
    public static void loadImage(Context context, String imagePath, ImageView view) {
        // A null context ends the call silently: no request is made and the view keeps whatever it
        // showed before.
        if (context != null) {
            Glide.with(context).load(imagePath).into(view);
        }
    }

    /**
     * asGif types the request to an animated GIF drawable, so the source must decode as a GIF for
     * the load to succeed.
     */
    public static void loadImageAsGif(Context context, String imagePath, ImageView view) {
        if (context != null) {
            Glide.with(context).asGif().load(imagePath).into(view);
        }
    }

    /**
     * The boxed Integer is passed to Glide's resource-id load, so it must name a drawable resource
     * holding GIF data.
     */
    public static void loadImageAsGif(Context context, @DrawableRes Integer resourceId, ImageView view) {
        if (context != null) {
            Glide.with(context).asGif().load(resourceId).into(view);
        }
    }

    public static void loadImageAsGif(Context context, String imagePath, int width, int height, ImageView view) {
        if (context != null) {
            // DATA keeps the unmodified source on disk, so later requests can decode it again at
            // other sizes without fetching it. override makes Glide decode to exactly width by
            // height, for example 200x200, whatever the view measures.
            RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(width, height);
            Glide.with(context)
                .asGif()
                .load(imagePath)
                .apply(requestOptions)
                .into(view);
        }
    }

    /**
     * Activity.isDestroyed exists only from API 17, hence the annotation. The Object model is
     * handed straight to Glide's generic load, so any model Glide accepts can be passed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadImage(Activity activity, Object imagePath, ImageView view) {
        // Glide rejects a load started for a destroyed activity, so the check comes before
        // Glide.with. A null or destroyed activity only produces an error log.
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(imagePath).into(view);
        }else {
            Log.e(Tag , "activity is destroy");
        }
    }

    public static void loadImageAsGif(Activity activity, @DrawableRes Integer resourceId, ImageView view) {
        if (activity == null) {
            return;
        }
        // Below API 17 isDestroyed cannot be called, so isFinishing serves as the nearest test
        // that the activity is going away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                //或者直接判断View是否dettach到window
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }

        Glide.with(activity).asGif().load(resourceId).into(view);
    }

    /**
     * 加载图片 裁剪居中显示
     *
     * @param context   上下文
     * @param imagePath 地址
     * @param view      显示view
     */
    public static void loadImageCrop(Context context, String imagePath, ImageView view) {
        if (context != null) {
            // centerCrop scales the image until it fills the view bounds and crops whatever
            // overflows, keeping the aspect ratio.
            Glide.with(context)
                    .load(imagePath)
                    .apply(new RequestOptions().centerCrop())
                    .into(view);
        }
    }

    /**
     * 加载图片 带占位图
     *
     * @param context            上下文
     * @param imagePath          地址
     * @param view               显示view
     * @param placeholderDrawRes 占位图
     * @param errorDrawRes       错误图
     */
    public static void loadImageWithLoading(Context context, String imagePath, ImageView view, int placeholderDrawRes, int errorDrawRes) {

        // The placeholder drawable shows while the request runs, and the error drawable replaces
        // it if the load fails.
        if (context != null) {
            Glide.with(context)
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .placeholder(placeholderDrawRes)
                            .error(errorDrawRes))
                    .into(view);
        }
    }

    /**
     * 加载图片 带占位图
     *
     * @param width              宽
     * @param height             高
     * @param context            上下文
     * @param imagePath          地址
     * @param view               显示view
     * @param placeholderDrawRes 占位图
     * @param errorDrawRes       错误图
     */
    public static void loadImageViewWithSize(Context context, final String imagePath,
                                             int width, int height,
                                             final ImageView view, int placeholderDrawRes, int errorDrawRes) {

        if (context != null) {
            // Joins the fixed decode size of loadImageWithSize with the placeholder and error
            // drawables of loadImageWithLoading in one RequestOptions.
            Glide.with(context)
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .override(width, height)
                            .placeholder(placeholderDrawRes)
                            .error(errorDrawRes))
                    .into(view);
        }
    }

    /**
     * 加载图片 大小
     *
     * @param context   上下文
     * @param imagePath 地址
     * @param view      显示view
     */
    public static void loadImageWithSize(Context context, final String imagePath,
                                         int width, int height, final ImageView view) {
        if (context != null) {
            // The image is decoded at width by height instead of the view's measured size.
            Glide.with(context).load(imagePath).apply(new RequestOptions().override(width, height)).into(view);
        }
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param imagePath 地址
     * @param view      显示view
     */
    public static void loadImageViewThumbnail(Context context, String imagePath, ImageView view) {
        if (context != null) {
            // thumbnail(0.1f) starts a second load at a tenth of the target size and shows it
            // until the full image arrives. A 1000x800 target, for example, first shows a 100x80
            // version.
            Glide.with(context)
                    .load(imagePath)
                    .thumbnail(0.1f)
                    .into(view);
        }

    }

    public static void loadImageViewAsStaticGif(Context context, String imagePath, ImageView view) {
        if (context != null) {
            // asBitmap decodes a GIF as a single still bitmap of its first frame rather than as an
            // animation.
            Glide.with(context)
                    .asBitmap()
                    .load(imagePath)
                    .into(view);
        }
    }
}
