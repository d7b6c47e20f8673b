/*
 * Component for the playback video area. It inflates the video layout into a FrameLayout, returns
 * that container as its view under the ZENBERIX_VIDEO_VIEW key, and finds the player view in
 * onInitView so other code can reach the player through getVideoView.
 */
package com.zenberix.playback.ui.component.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

public final class VideoComponent extends BaseComponent {
    private ZenbeRixPlayerView videoView;
    private FrameLayout container;

    public VideoComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.ZENBERIX_VIDEO_VIEW;
    }

    /**
     * Returns null until onInitView has found the player view.
     */
    public ZenbeRixPlayerView getVideoView() {
        return videoView;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    protected View onCreateComponentView(Context context) {
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied
        // until the container is added to a parent.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wzzb_playback_video_view, null);
        return container;
    }

    @Override
    protected void onInitView() {
        videoView = (ZenbeRixPlayerView) findViewById(R.id.video_view);
    }
}
