/*
 * Renders a PDF from a content Uri into full-width ImageViews stacked inside this ScrollView.
 * fromUri returns a Configurator, and its load clears the old pages and renders every page to a
 * bitmap on a new thread. It then posts the finished list to the main thread, which adds the
 * images and fires the callbacks. The volatile loading flag covers that span, and
 * setInterruptFinishListener relies on it to hold back a close until rendering ends.
 */
package com.hk.brivonix.study.view.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hk.brivonix.study.view.pdf.listener.OnErrorListener;
import com.hk.brivonix.study.view.pdf.listener.OnLoadCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用系统的 PdfRenderer 在后台线程把 pdf 的每一页画成图片，竖直排列可滚动
 */
public class PDFView extends ScrollView {

    /** 渲染结束（或已结束）后可以关闭页面 */
    public interface OnInterruptFinishListener {
        void onFinish();
    }

    /**
     * The ScrollView's single child. Page images are added here in page order.
     */
    private final LinearLayout pages;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by load and cleared by finishLoading on the main thread. It is volatile so reads on
     * other threads see the change.
     */
    private volatile boolean loading;
    private OnInterruptFinishListener interruptFinishListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.LTGRAY);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /**
     * 正在渲染时记下 listener，渲染结束再回调并返回 false；没有在渲染时返回 true
     */
    public boolean setInterruptFinishListener(OnInterruptFinishListener listener) {
        if (!loading) {
            return true;
        }
        // Only one listener is kept, so a second call during the same render replaces the first.
        interruptFinishListener = listener;
        return false;
    }

    private void finishLoading() {
        loading = false;
        // Runs on the main thread only, called from posted runnables. The listener fires at most
        // once and is cleared so a later load does not call it again.
        if (interruptFinishListener != null) {
            interruptFinishListener.onFinish();
            interruptFinishListener = null;
        }
    }

    public class Configurator {
        private final Uri uri;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public void load() {
            loading = true;
            pages.removeAllViews();
            // Before the first layout getWidth() is 0, so the screen width is used. The value is
            // captured here and the worker only reads the copy.
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Bitmap> bitmaps = new ArrayList<>();
                    // Try-with-resources closes the renderer and then the descriptor, on success
                    // and on failure.
                    try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
                         PdfRenderer renderer = new PdfRenderer(fd)) {
                        for (int i = 0; i < renderer.getPageCount(); i++) {
                            PdfRenderer.Page page = renderer.openPage(i);
                            // Height keeps the page's aspect ratio. Width 1080 and a 612x792 page
                            // give 1080*792/612 = 1397 after integer division, and max(1, …) keeps
                            // createBitmap from getting a zero height.
                            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                            // Without a white fill, pages that paint no background would show
                            // transparent pixels.
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            // PdfRenderer allows one open page at a time, so each page is closed
                            // before the next openPage.
                            page.close();
                            bitmaps.add(bitmap);
                        }
                    } catch (Throwable t) {
                        mainHandler.post(PDFView.this::finishLoading);
                        if (onErrorListener != null) {
                            onErrorListener.onError(t);
                        }
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every page is held in memory until this point and all are shown
                            // together.
                            for (Bitmap bitmap : bitmaps) {
                                ImageView image = new ImageView(getContext());
                                image.setAdjustViewBounds(true);
                                image.setImageBitmap(bitmap);
                                pages.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            }
                            // finishLoading runs before loadComplete, so a waiting close listener
                            // is called first.
                            finishLoading();
                            if (onLoadCompleteListener != null) {
                                onLoadCompleteListener.loadComplete(bitmaps.size());
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
