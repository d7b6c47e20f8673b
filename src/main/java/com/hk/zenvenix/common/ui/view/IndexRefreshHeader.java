/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a GIF. The GIF is loaded stopped in
 * onCreate and starts playing when the user releases the pull. When the refresh finishes, a
 * Handler task stops the GIF and seeks it after a delay. The same Runnable is both posted and
 * removed, so detaching from the window cancels a pending stop. State changes are forwarded to an
 * optional listener.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.DpPx;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 首页刷新头部
 */
public class IndexRefreshHeader extends BaseConstraintLayout implements RefreshHeader {

    /**
     * Created in onCreate on the calling thread's looper; onFinish posts to it and
     * onDetachedFromWindow removes from it, so both rely on onCreate having run.
     */
    private Handler mHandler;
    private GifImageView mGif;
    private GifDrawable mGifDrawable;
    /**
     * Kept as a field so that onDetachedFromWindow removes exactly the instance that onFinish
     * posted.
     */
    private Runnable mTask;
    private OnStateChangedListener mOnStateChangedListener;


    public IndexRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexRefreshHeader(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        //实际上是指是否跟随手指拖动
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onCreate() {
        mHandler = new Handler();
        mTask = () -> {
            if (mGifDrawable != null) {
                mGifDrawable.stop();
                mGifDrawable.seekToFrame(1);
            }
        };
        setContentView(R.layout.common_view_index_refresh_header);
        // 60dp converted to pixels gives the header its minimum height.
        setMinimumHeight(DpPx.dip2px(getContext(), 60));

        mGif = viewQuery.id(R.id.common_view_refresh_header_gif).view(GifImageView.class);
        // Loading can fail with an exception for the resource, or with a LinkageError when the GIF
        // library's native code cannot load. Either way mGifDrawable stays null and the later
        // start and stop calls are skipped.
        try {
            mGifDrawable = new GifDrawable(getContext().getResources(), R.drawable.common_ic_index_refresh_header);
            mGif.setImageDrawable(mGifDrawable);
            // Stopped right after loading, so the header shows a still frame until release.
            mGifDrawable.stop();
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //移除未执行的任务
        mHandler.removeCallbacks(mTask);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starting here rather than in onMoving keeps the GIF still while the user is pulling.
        if (mGifDrawable != null) {
            mGifDrawable.start();
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * The stop task is posted 600 ms out while the finish dwell returned is 500 ms, so the GIF
     * plays through the dwell and stops about 100 ms after it ends.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        //延迟停止动画并回到首帧
        mHandler.postDelayed(mTask, 600);
        //完成后的停留时间
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        mOnStateChangedListener = onStateChangedListener;
    }

    public interface OnStateChangedListener {

        /**
         * 状态变化回调
         *
         * @param refreshLayout refreshLayout
         * @param oldState      old
         * @param newState      new
         */
        void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
    }
}
