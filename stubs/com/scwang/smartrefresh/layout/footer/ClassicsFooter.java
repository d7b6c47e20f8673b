// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Load-more footer whose title tells the state: pull, release, loading, done, failed or no more
 * data. The loading text, the no-more-data text and the no-more-data flag keep the short names
 * that subclasses of the app use.
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    protected String mTextPulling = "上拉加载更多";
    protected String mTextRelease = "释放立即加载";
    /** Loading text. */
    protected String s = "正在加载...";
    protected String mTextFinish = "加载完成";
    protected String mTextFailed = "加载失败";
    /** No-more-data text. */
    protected String w = "没有更多数据了";
    /** Whether there is no more data. */
    protected boolean x;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes attrs only to the superclass and reads no footer attributes from them, unlike the
     * library's ClassicsFooter, which takes its texts and drawable settings from its styleable
     * attributes.
     */
    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        d.setText(mTextPulling);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (x != noMoreData) {
            x = noMoreData;
            if (noMoreData) {
                d.setText(w);
                e.setVisibility(GONE);
                hideProgress();
            } else {
                d.setText(mTextPulling);
                e.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!x) {
            super.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (x) {
            return 0;
        }
        super.onFinish(refreshLayout, success);
        d.setText(success ? mTextFinish : mTextFailed);
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (x) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                d.setText(mTextPulling);
                e.setVisibility(VISIBLE);
                // The arrow's rotation is set at once, here and for ReleaseToLoad, whereas the
                // library's footer animates the arrow's turn between 0 and 180 degrees.
                e.setRotation(0);
                break;
            case ReleaseToLoad:
                d.setText(mTextRelease);
                e.setRotation(180);
                break;
            case LoadReleased:
            case Loading:
                d.setText(s);
                break;
            default:
                break;
        }
    }
}
