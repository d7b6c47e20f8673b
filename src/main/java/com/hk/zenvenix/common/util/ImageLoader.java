/*
 * Wraps Glide behind a fluent builder. with(...) creates a loader bound to an activity, fragment
 * or context. The chained methods pass their options to one RequestOptions, and a load call builds
 * the Glide request, applies those options and sends the result into an ImageView or Target.
 * Construction first checks that the host can still show images. If it can't, enabled is cleared,
 * requestManager and requestOptions stay null, and every later call that needs them does nothing.
 * resize and scale don't touch Glide; they make load(String, ImageView) rewrite http(s) URLs with
 * a server-side resize query through ImageUtil before loading.
 */
package com.hk.zenvenix.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hk.zenvenix.common.util.transformations.CircleCropTransformation;
import com.hk.zenvenix.common.util.transformations.RoundedCropTransformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 基于 Glide
 * 图片加载封装
 */
@SuppressWarnings({"unused"})
public class ImageLoader {
    // Keys for diskCacheStrategy(int). Any other value falls back to DiskCacheStrategy.AUTOMATIC.
    public final static int DISK_CACHE_STRATEGY_ALL = 0;
    public final static int DISK_CACHE_STRATEGY_NONE = 1;
    public final static int DISK_CACHE_STRATEGY_DATA = 2;
    public final static int DISK_CACHE_STRATEGY_RESOURCE = 3;
    public final static int DISK_CACHE_STRATEGY_AUTOMATIC = 4;

    // Cleared by checkValid when the host is missing, destroyed or unusable, and never set back to
    // true. It guards every Glide call, because requestManager and requestOptions are set only
    // when validation passed.
    boolean enabled = true;

    RequestManager requestManager;
    RequestOptions requestOptions;

    // Target size from resize(). Both must be positive for load(String, ImageView, true) to
    // rewrite the URL, so the default of 0 means no rewrite.
    int width;
    int height;
    // Set by scale(). It picks ImageUtil.handleFitImageUrl when true and handleImageUrl when false
    // for the URL rewrite.
    boolean fit;

    private ImageLoader() {
    }

    // Binds Glide to the context only after checkValid accepts it. On rejection the loader stays
    // disabled and its Glide objects stay null.
    private ImageLoader(Context context) {
        if (checkValid(context)) {
            requestManager = Glide.with(context);
            init();
        }
    }

    // Resolves to the Activity overload of checkValid. Off the main thread that overload accepts
    // the activity without checking isDestroyed, unlike the Context path, which rejects any call
    // off the main thread.
    private ImageLoader(FragmentActivity activity) {
        if (checkValid(activity)) {
            requestManager = Glide.with(activity);
            init();
        }
    }

    // A null fragment disables the loader. Otherwise the fragment is validated through its host
    // activity, and on the main thread a fragment with no activity also disables it.
    private ImageLoader(Fragment fragment) {
        if (checkValid(fragment)) {
            requestManager = Glide.with(fragment);
            init();
        }
    }

    // Each factory call creates a new loader, so options never carry over from one load to the
    // next.
    public static ImageLoader with(FragmentActivity activity) {
        return new ImageLoader(activity);
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(fragment);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    private boolean checkValid(Fragment fragment) {
        if (fragment == null) {
            enabled = false;
            return false;
        } else {
            return checkValid(fragment.getActivity());
        }
    }

    // Only a non-Application context on the main thread can pass. An activity is checked for
    // destruction, and a ContextWrapper is unwrapped to its base context and checked again. A null
    // context, an Application, any call off the main thread, or a context that is none of these
    // disables the loader. For example, a ContextThemeWrapper around a live activity passes after
    // one unwrap.
    private boolean checkValid(Context context) {
        if (context == null) {
            enabled = false;
            return false;
        }
        // 仅在主线程且不是 Application 时才按具体类型检查
        if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                // Resolves to checkValid(Activity), because there is no FragmentActivity overload.
                return checkValid((FragmentActivity) context);
            } else if (context instanceof Activity) {
                return checkValid((Activity) context);
            } else if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                return checkValid(baseContext);
            }
        }
        enabled = false;
        return false;
    }

    // Off the main thread any activity is accepted, null included. On it, a null activity or (on
    // API 17 and up) a destroyed one disables the loader; otherwise the current enabled value is
    // returned.
    private boolean checkValid(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return true;
        }
        if ((activity == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())))) {
            enabled = false;
            return false;
        }
        return enabled;
    }

    private void init() {
        if (!enabled) {
            return;
        }
        // The default disk cache strategy is AUTOMATIC, and the later builder calls are made on
        // this same options object.
        requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC);
    }

    public ImageLoader asGif() {
        if (enabled) {
            requestManager.asGif();
        }
        return this;
    }

    public ImageLoader centerCrop() {
        if (enabled) {
            requestOptions.centerCrop();
        }
        return this;
    }

    public ImageLoader circleCrop(int borderWidth, int borderColor) {
        if (enabled) {
            requestOptions.transform(new CircleCropTransformation(borderWidth, borderColor));
        }
        return this;
    }

    public ImageLoader circleCrop() {
        if (enabled) {
            requestOptions.transform(new CircleCropTransformation());
        }
        return this;
    }

    public ImageLoader diskCacheStrategy(int diskCacheStrategy) {
        if (enabled) {
            switch (diskCacheStrategy) {
                case ImageLoader.DISK_CACHE_STRATEGY_ALL:
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case ImageLoader.DISK_CACHE_STRATEGY_NONE:
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case ImageLoader.DISK_CACHE_STRATEGY_DATA:
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                    break;
                case ImageLoader.DISK_CACHE_STRATEGY_RESOURCE:
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    break;
                case ImageLoader.DISK_CACHE_STRATEGY_AUTOMATIC:
                default:
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    break;
            }
        }
        return this;
    }

    public ImageLoader doTransform() {
        if (enabled) {
            requestOptions.dontTransform();
        }
        return this;
    }

    public ImageLoader error(@DrawableRes int resourceId) {
        if (enabled) {
            requestOptions.error(resourceId);
        }
        return this;
    }

    public ImageLoader error(Drawable drawable) {
        if (enabled) {
            requestOptions.error(drawable);
        }
        return this;
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, true);
    }

    public void load(String url, ImageView imageView, boolean resize) {
        if (enabled) {
            if (resize && this.width > 0 && this.height > 0) {
                if (fit) {
                    url = ImageUtil.handleFitImageUrl(url, this.width, this.height);
                } else {
                    url = ImageUtil.handleImageUrl(url, this.width, this.height);
                }
            }
            requestManager.load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    public void loadAutoHeight(String url, ImageView imageView, int width) {
        if (enabled) {
            // Decodes the image as a bitmap and sets the view's layout height so the bitmap keeps
            // its aspect ratio at the given width; requestOptions are not applied here. For
            // example, width 300 and a 600x400 bitmap give scale 0.5 and height 200. A width of 0
            // or less leaves the height as it is.
            requestManager.asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (width > 0) {
                                int bWidth = resource.getWidth();
                                float scale = width * 1.0f / bWidth;
                                imageView.getLayoutParams().height = (int) (scale * resource.getHeight());
                            }
                            // Returning false lets Glide still put the bitmap into the ImageView.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    public void load(@DrawableRes int resourceId, ImageView imageView) {
        if (enabled) {
            // No URL rewrite applies here, so resize() has no effect on resource ids.
            requestManager.load(Integer.valueOf(resourceId))
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    // Neither this overload nor the Object, Bitmap or Target overloads rewrite the URL. resize()
    // and scale() only affect load(String, ImageView) and load(String, ImageView, boolean).
    public void load(String url, ImageView imageView, RequestListener listener) {
        if (enabled) {
            requestManager.load(url)
                    .apply(requestOptions)
                    .listener(listener)
                    .into(imageView);
        }
    }

    public void load(@Nullable Object model, ImageView imageView) {
        if (enabled) {
            requestManager.load(model)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    public void load(@Nullable Bitmap model, ImageView imageView) {
        if (enabled) {
            requestManager.load(model)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    public Target<Drawable> load(Target<Drawable> target, String url) {
        if (enabled) {
            return requestManager.load(url)
                    .apply(requestOptions)
                    .into(target);
        }
        // When the loader is disabled, the target is returned untouched and no request starts.
        return target;
    }

    public ImageLoader override(int width, int height) {
        if (enabled) {
            // This sets Glide's own decode size, apart from resize(), which only rewrites the URL.
            requestOptions.override(width, height);
        }
        return this;
    }

    public ImageLoader placeholder(@DrawableRes int resourceId) {
        if (enabled) {
            requestOptions.placeholder(resourceId);
        }
        return this;
    }

    public ImageLoader placeholder(Drawable drawable) {
        if (enabled) {
            requestOptions.placeholder(drawable);
        }
        return this;
    }

    public ImageLoader resize(int width, int height) {
        // Stored even when the loader is disabled, and read only at load time.
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoader rounded(int radius, int margin) {
        if (enabled) {
            // Uses the library's RoundedCornersTransformation; the radius-and-corner-type overload
            // below uses RoundedCropTransformation instead.
            requestOptions.transform(new RoundedCornersTransformation(radius, margin));
        }
        return this;
    }

    public ImageLoader rounded(int radius, int margin, RoundedCornersTransformation.CornerType cornerType) {
        if (enabled) {
            requestOptions.transform(new RoundedCornersTransformation(radius, margin, cornerType));
        }
        return this;
    }

    public ImageLoader rounded(int radius, RoundedCornersTransformation.CornerType cornerType) {
        if (enabled) {
            requestOptions.transform(new RoundedCropTransformation(radius, cornerType));
        }
        return this;
    }

    public ImageLoader roundedCrop(int radius) {
        if (enabled) {
            requestOptions.transform(new RoundedCropTransformation(radius));
        }
        return this;
    }

    public ImageLoader scale(boolean fit) {
        this.fit = fit;
        return this;
    }

    public ImageLoader skipMemoryCache(boolean isSkip) {
        if (enabled) {
            requestOptions.skipMemoryCache(isSkip);
        }
        return this;
    }

    public ImageLoader transform(Transformation<Bitmap> transformation) {
        if (enabled) {
            requestOptions.transform(transformation);
        }
        return this;
    }

    public ImageLoader transforms(Transformation<Bitmap>... transformations) {
        if (enabled) {
            requestOptions.transforms(transformations);
        }
        return this;
    }
}
