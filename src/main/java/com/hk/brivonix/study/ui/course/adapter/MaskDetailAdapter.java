/*
 * Binds each courseware page into a row showing its image with a tiled watermark drawn over it, a
 * "n / total" counter, and a play button for pages that have playback. showImage loads the image,
 * and when the bitmap arrives addMask draws the watermark onto a copy and shows it. saveBitmap
 * then writes that copy as a PNG on a pooled background thread and records the MD5 key and path in
 * pathCache. A cover tap previews that saved file, so preview works only once the save for that
 * URL's key has finished. The row size is computed from the first bound row and reused.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyConstant;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.MaskDetailModel;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.brivonix.study.util.StudyUtil;
import com.hk.zenvenix.common.ui.view.RoundImageView;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.Md5Util;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课件详情的adapter
 */

public class MaskDetailAdapter extends StudentBaseQuickAdapter<MaskDetailModel.CoursewareDetail, BaseViewHolder> {
    /**
     * -1 means not yet computed; the first convert sets both.
     */
    private int width = -1;
    private int height = -1;
    /**
     * Watermark tile, decoded once on the first showImage and reused for every image.
     */
    private Bitmap maskBitmap;
    private String index;
    private ViewGroup.LayoutParams params;
    /**
     * URL MD5 to saved watermarked file path; concurrent because executor threads write it while
     * the main thread reads it.
     */
    private ConcurrentHashMap<String, String> pathCache = new ConcurrentHashMap<>();

    public MaskDetailAdapter() {
        super(R.layout.study_recycler_item_mask_detail, "");
        // maxMemory in KB; capacity is one eighth, counted in KB by sizeOf, e.g. a 256MB heap
        // gives 262144KB and a 32768KB cap.
        int memoryInfo = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bitmapLruCache = new LruCache<String, Bitmap>(memoryInfo / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        executorService = Executors.newCachedThreadPool();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MaskDetailModel.CoursewareDetail item) {
        // Width is screen less 30dp and height is 4:3 of it, e.g. 990 wide gives 742 high.
        if (width == -1) {
            width = StudyUtil.getScreenWidthPixels(helper.itemView.getContext()) - DpPx.dip2px(helper.itemView.getContext(), 30);
            height = width * 3 / 4;
        }
        params = helper.getView(R.id.student_recycler_item_mask_cover).getLayoutParams();
        params.width = width;
        params.height = height;
        String md5 = null;
        String id = null;
        // An empty URL is loaded with a null key, so the later cover tap shows the failure toast.
        if (TextUtils.isEmpty(item.url)) {
            showImage(helper.itemView.getContext(), (RoundImageView) helper.getView(R.id.student_recycler_item_mask_cover), item.url, id);
        } else {
            md5 = Md5Util.getMD5Str(item.url);
            // A bitmap already held under the hash is shown without reloading or re-watermarking.
            if (bitmapLruCache.get(md5) == null) {
                showImage(helper.itemView.getContext(), (RoundImageView) helper.getView(R.id.student_recycler_item_mask_cover), item.url, md5);
            } else {
                // 将图片设置到ImageView
                final RoundImageView imageView = helper.getView(R.id.student_recycler_item_mask_cover);
                imageView.setImageBitmap(bitmapLruCache.get(md5));
            }
        }
        index = String.valueOf((helper.getPosition() + 1));
        SpannableStringBuilder builder = new SpannableStringBuilder(helper.getPosition() + 1 + " / " + getData().size());
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3E")), 0, index.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.student_recycler_item_mask_index, builder);
        // The condition amounts to pageTime >= -1, so with state 100 a pageTime of -1, 0 or 30
        // shows the button and -2 hides it.
        if (item.playbackState == 100 && (item.pageTime >= 0 || item.pageTime == -1)) {
            helper.setGone(R.id.student_recycler_item_mask_play, true);
            helper.setText(R.id.student_recycler_item_mask_time, item.second);
        } else {
            helper.setGone(R.id.student_recycler_item_mask_play, false);
        }
        helper.setOnClickListener(R.id.student_recycler_item_mask_play, new BaseClickListener("4612306471577600", new OnClickListener() {
            @Override
            public String onClick(View v) {
                // A pageTime of zero or below enters at 1.
                StudyButtonUtil.enterRoom(helper.itemView.getContext(), item.type, item.courseType, item.clazzLessonNumber, item.pageTime <= 0 ? 1 : item.pageTime, "0", "");
                return null;
            }
        }));
        // Null when the URL is empty, which makes the preview branch fall to the toast.
        final String cacheKey = md5;
        helper.setOnClickListener(R.id.student_recycler_item_mask_cover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview needs the saved watermarked file; before the background save finishes
                // the toast is shown instead.
                if (!TextUtils.isEmpty(cacheKey) && pathCache.get(cacheKey) != null) {
                    List<PhotoInfo> photoList = new ArrayList<>();
                    PhotoInfo photoInfo = new PhotoInfo();

                    photoInfo.setPhotoPath(pathCache.get(cacheKey));
                    photoList.add(photoInfo);
                    StudyJumper.imageGallery(mContext, photoList, 0, helper.getView(R.id.student_recycler_item_mask_cover));
                } else {
                    ToastUtils.showShortToast(mContext, "大图预览失败");
                }
            }
        });
    }

    private void showImage(final Context context, final RoundImageView imageView, final String url, final String key) {
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.study_img_mask_mark);
        }
        ImageLoader.with(context)
                .error(R.drawable.study_img_com_placehoder)
                .placeholder(R.drawable.study_img_com_placehoder)
                .load(url, imageView, new RequestListener<BitmapDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        BitmapDrawable drawable = resource;
                        addMask(key, drawable.getBitmap(), imageView);
                        // Returning true stops Glide from setting the raw image; addMask sets the
                        // watermarked copy instead.
                        return true;
                    }
                });
    }

    private void addMask(String key, Bitmap bitmap, ImageView imageView) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        //用参数值创建位图
        Bitmap tempBitmap = null;
        try {
            // On OutOfMemoryError it retries at half the bytes per pixel; if that fails too it
            // returns without replacing the view's current image.
            tempBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                tempBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e1) {
                System.gc();
                return;
            }
        }
        //创建画布
        Canvas canvas = new Canvas(tempBitmap);
        //绘制原始正常大小的图片
        canvas.drawBitmap(bitmap, 0, 0, null);
        // save/restore confines the -30 degree rotation to the watermark pass.
        canvas.save();
        //旋转画布后逐行平铺水印，奇数行错开一个水印宽度
        canvas.rotate(-30);
        float drawWidth = maskBitmap.getWidth();
        int offset = bitmapHeight / 10;
        // Rows start at height/10 and step height/10+60 up to twice the height to fill the rotated
        // area, e.g. height 720 gives rows at 72, 204, 336 and so on up to 1440.
        for (int index = 0, y = offset; y <= bitmapHeight * 2; index++, y += offset + 60) {
            float postX = -bitmapWidth;
            // Even rows start at -bitmapWidth and odd rows one tile later, with tiles two widths
            // apart, e.g. tile 100: even x = -960, -760; odd x = -860, -660.
            float w = (index % 2) * drawWidth;
            while (true) {
                postX += w;
                if (!(postX < bitmapWidth)) {
                    break;
                }
                canvas.drawBitmap(maskBitmap, postX, y, null);
                w = 2 * drawWidth;
            }
        }
        canvas.restore();
        // The save runs in the background while the watermarked bitmap is shown at once.
        saveBitmap(key, tempBitmap, new OnSaveListener() {
            @Override
            public void onSuccess(String key, String path) {
                pathCache.put(key, path);
            }

            @Override
            public void onFail() {

            }
        });
        imageView.setImageBitmap(tempBitmap);
    }

    /**
     * 线程池
     **/
    private ExecutorService executorService;
    /**
     * 内存缓存
     **/
    private LruCache<String, Bitmap> bitmapLruCache;

    private void saveBitmap(final String key, final Bitmap bitmap, final OnSaveListener listener) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String folder = StudyConstant.Download.DOWNLOAD_IMAGE_CACHE_PATH;
                File parent = new File(folder);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // The key is appended directly to the folder path; an existing file is reused
                // without rewriting and reported as success.
                String path = folder + key;
                File file = new File(path);
                FileOutputStream fos = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        if (listener != null) {
                            listener.onSuccess(key, path);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(key, path);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while creating or compressing, such as an unwritable folder,
                    // ends in onFail.
                    if (listener != null) {
                        listener.onFail();
                    }
                } finally {
                    if (null != fos) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Both callbacks run on the executor thread, not the main thread.
     */
    public interface OnSaveListener {
        void onSuccess(String key, String path);

        void onFail();
    }
}
