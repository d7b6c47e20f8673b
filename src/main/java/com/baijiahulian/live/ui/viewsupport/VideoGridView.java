/*
 * A horizontal row of VideoRenderView cells, each keyed by a user id stored under
 * VideoSpeakFragment.KEY_VIEW_TAG. After a removal every remaining child is resized: a lone cell
 * to 180x136 dp, and several cells to 90x68 dp each.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiahulian.live.ui.videoSpeak.VideoSpeakFragment;

/**
 * 连麦视频格子的容器：只有一格时大图，多格时小图并排
 */
public class VideoGridView extends LinearLayout {

    public VideoGridView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces each child's layout params rather than editing them, so margins or weights set
     * elsewhere are replaced too.
     */
    public void resetChildParams() {
        boolean big = getChildCount() == 1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(big ? new LayoutParams(dp(180), dp(136)) : new LayoutParams(dp(90), dp(68)));
        }
    }

    public void removeRecordView(String userId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only local-preview cells (getRecorderView non-null) match; player cells with the
            // same user id stay in place.
            if (child instanceof VideoRenderView && ((VideoRenderView) child).getRecorderView() != null
                    && userId != null && userId.equals(child.getTag(VideoSpeakFragment.KEY_VIEW_TAG))) {
                removeViewAt(i);
                resetChildParams();
                // Stops at the first match, so at most one cell is removed per call.
                return;
            }
        }
    }

    /**
     * 某个用户的视频首帧到达：收起他那一格的加载中
     */
    public void notifyCover(String userId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every matching cell is updated, not just the first.
            if (child instanceof VideoRenderView && userId != null && userId.equals(child.getTag(VideoSpeakFragment.KEY_VIEW_TAG))) {
                ((VideoRenderView) child).getLoadingView().setVisibility(View.GONE);
            }
        }
    }
}
