/*
 * One video cell that stacks, from bottom to top, a full-size player or recorder view, a full-size
 * video-off overlay, a centered progress bar and a name label at the bottom start. The constructor
 * flag decides which of playerView and recorderView is created, and the getter of the other one
 * returns null. changeLoadingState and changeVideoFalseState switch the loading and video-off
 * overlays as a pair, while VideoGridView.notifyCover hides the loading view once the first frame
 * arrives.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenberix.livecore.wrapper.impl.LPPlayerView;
import com.zenberix.livecore.wrapper.impl.LPRecorderView;

/**
 * 连麦视频的一格：播放别人视频的LPPlayerView或本地预览的LPRecorderView，加载中、视频关闭的遮罩和名字
 */
public class VideoRenderView extends FrameLayout {

    private LPPlayerView playerView;
    private LPRecorderView recorderView;
    private ProgressBar loadingView;
    private TextView videoOffView;
    private TextView nameView;

    public VideoRenderView(Context context) {
        // Defaults to a player cell.
        this(context, false);
    }

    public VideoRenderView(Context context, boolean isRecorder) {
        super(context);
        if (isRecorder) {
            recorderView = new LPRecorderView(context);
            addView(recorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            playerView = new LPPlayerView(context);
            addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        videoOffView = new TextView(context);
        videoOffView.setText("视频已关闭");
        videoOffView.setTextColor(Color.WHITE);
        videoOffView.setGravity(Gravity.CENTER);
        videoOffView.setBackgroundColor(0xFF37474F);
        videoOffView.setVisibility(View.GONE);
        // Added after the video view so that it draws over it; the loader and the name are added
        // later and draw above the overlay.
        addView(videoOffView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts visible, so a new cell shows loading until something hides it.
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(10);
        nameView.setBackgroundColor(0x80000000);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public LPPlayerView getLPPlayerView() {
        return playerView;
    }

    public LPRecorderView getRecorderView() {
        return recorderView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setNameAndGroup(String name, String group) {
        // The group is appended after a space only when it is non-empty; e.g. name N and group G
        // show N G.
        nameView.setText(group == null || group.isEmpty() ? name : name + " " + group);
    }

    /**
     * 视频打开：显示加载中，直到首帧到达
     */
    public void changeLoadingState() {
        videoOffView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 视频关闭：显示视频关闭的遮罩
     */
    public void changeVideoFalseState() {
        loadingView.setVisibility(View.GONE);
        videoOffView.setVisibility(View.VISIBLE);
    }
}
