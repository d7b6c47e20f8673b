/*
 * Hosts a fullscreen video player on a black background and keeps it centred, sizing its first
 * child to fit the screen without changing the video's aspect ratio. CommonWebView creates one for
 * each fullscreen session, adds the player view as its only child, and calls resize once the page
 * reports the video's size.
 */
package com.hk.brivonix.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.common.util.ScreenUtil;

public class CenterInSideView extends LinearLayout {
    public CenterInSideView(@NonNull Context context) {
        this(context, null);
    }

    public CenterInSideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterInSideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }


    /**
     * 视频播放统一窗口的宽高
     */
    public void resize(int videoWidth,int videoHeight) {
        // Without a child there is nothing to size, and the method then only logs.
        if (getChildCount() > 0) {
            int width = ScreenUtil.getScreenWidth(getContext());
            int height = ScreenUtil.getScreenHeight(getContext());
            // A landscape video on a portrait screen swaps the two screen sides, so the fit is
            // computed against the landscape size the activity is about to rotate to.
            if (videoWidth > videoHeight && height > width) {
                int temp = width;
                width = height;
                height = temp;
            }
            // Dividing by the larger ratio makes the video touch one screen edge without crossing
            // the other. For example, 1280x720 on 2400x1080 gives ratios 0.533 and 0.667, so it is
            // scaled by 1/0.667 to 1920x1080.
            double widthRatio = videoWidth / (width * 1.0);
            double heightRatio = videoHeight / (height * 1.0);
            double videoRatio = Math.max(widthRatio, heightRatio);
            videoWidth = (int) (videoWidth / videoRatio);
            videoHeight = (int) (videoHeight / videoRatio);
            //设置视频窗口的大小
            ViewGroup.LayoutParams layoutParams = getChildAt(0).getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            //让父窗口更新大小,更新内容显示
            requestLayout();
        }
        Log.e("CenterInSideView",getMeasuredWidth()+"---" + getMeasuredHeight());
    }
}
