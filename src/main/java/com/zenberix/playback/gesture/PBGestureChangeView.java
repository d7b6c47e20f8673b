/*
 * Overlay for gesture feedback during playback, with three areas: a center area with an icon and
 * position text for seeking, a top bar with an icon and progress for volume or brightness, and a
 * banner for long-press fast-forward or rewind. init inflates the layout, caches the children and
 * starts hidden. Callers pick an area through setCenterControlRlShow, setTopControlLlShow or
 * showLongPressBg, each of which hides the other areas, fill it, then call show. show can hide the
 * whole overlay again after the configured delay through one reused HideRunnable.
 */
package com.zenberix.playback.gesture;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zenberix.playback.ui.R;
import com.valravia.android.zenberix_basesdk.util.SVGALoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 手势变化view
 */
public class PBGestureChangeView extends RelativeLayout {

    private static final String TAG = "gesturetest";

    private ImageView iv_center;//中间图标
    private TextView controlDuration; // 中间时长\进度
    private LinearLayout topControlLl;// 顶部亮度、声音布局
    private ImageView gestureTopViewIm;// 顶部亮度、声音图标
    private ProgressBar gestureTopProgressBar;//顶部亮度、声音进度条
    private RelativeLayout centerControlRl; //中间手势控制区域

    private RelativeLayout newTimeSpeed; //长按快进快退布局
    private SVGAImageView newTimeSpeedTriangle;
    private TextView newTimeSpeedText;//快进/快退提示文字


    /**
     * Auto-hide delay in milliseconds used by show(true), defaulting to 1000; setDuration changes
     * it.
     */
    private int duration = 1000;

    /**
     * Kept as one shared instance so removeCallbacks in show can cancel a pending hide before
     * scheduling the next one.
     */
    private HideRunnable mHideRunnable;//定时隐藏消失


    public PBGestureChangeView(Context context) {
        super(context);
        init(context);
    }

    public PBGestureChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wzzb_playback_gesture_change, this);
        this.iv_center = (ImageView) findViewById(R.id.wzzb_gesture_center_image);
        this.controlDuration = (TextView) findViewById(R.id.wzzb_gesture_change_duration);


        this.topControlLl = (LinearLayout) findViewById(R.id.wzzb_playback_gesture_change_ll);
        this.centerControlRl = (RelativeLayout) findViewById(R.id.wzzb_gesture_center_rl);

        this.gestureTopViewIm = (ImageView) findViewById(R.id.wzzb_playback_ic_volume_tv);
        this.gestureTopProgressBar = (ProgressBar) findViewById(R.id.wzzb_gesture_progressbar);

        this.newTimeSpeed = (RelativeLayout) findViewById(R.id.wzzb_gesture_new_times_speed);
        this.newTimeSpeedTriangle = (SVGAImageView)findViewById(R.id.wzzb_playback_new_times_speed_triangle);
        this.newTimeSpeedText = (TextView) findViewById(R.id.wzzb_gesture_new_times_speed_text);


        this.mHideRunnable = new HideRunnable();

        this.setVisibility(View.GONE);
    }


    public void setImageResource(int resId) {
        this.iv_center.setImageResource(resId);
    }

    public void setTopImageResource(int resId) {
        // Zero or negative ids are ignored, so the current top icon stays.
        if (resId > 0)
            gestureTopViewIm.setImageResource(resId);
    }


    /**
     * Makes the position text visible; setPBVisibility hides the same text again.
     */
    public void setDurationVisiBility() {
        this.controlDuration.setVisibility(View.VISIBLE);
    }

    public void setPBVisibility() {
        this.controlDuration.setVisibility(View.GONE);
    }

    public void setControalDuration(String now, String total) {
        // Formats as now/total; for example, "01:05" and "10:00" give "01:05/10:00".
        this.controlDuration.setText(String.format("%s/%s", now, total));
    }

    public void setTopProgressBarValue(int progress) {
        this.gestureTopProgressBar.setProgress(progress);
    }

    public void hideFastBg() {
        this.newTimeSpeed.setVisibility(GONE);
    }

    /**
     * Hides the long-press banner and the top bar, leaving only the center area;
     * setTopControlLlShow is the mirror case.
     */
    public void setCenterControlRlShow(){
        hideFastBg();
        this.topControlLl.setVisibility(GONE);
        this.centerControlRl.setVisibility(VISIBLE);
    }

    public void setTopControlLlShow(){
        hideFastBg();
        this.topControlLl.setVisibility(VISIBLE);
        this.centerControlRl.setVisibility(GONE);
    }


    public void show(boolean isAutoHide) {

        this.setVisibility(View.VISIBLE);

        // Cancelling first means repeated calls restart the timer, so the overlay stays until the
        // delay after the last call; show(false) leaves it visible until something else hides it.
        removeCallbacks(mHideRunnable);

        if (isAutoHide) {
            postDelayed(mHideRunnable, duration);
        }

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 快进&快退背景
     */
    public void showLongPressBg(boolean isLeft) {
        this.centerControlRl.setVisibility(GONE);
        this.topControlLl.setVisibility(GONE);

        newTimeSpeed.setVisibility(VISIBLE);


        // The 100 ms vibration below only runs when the service exists and the device reports a
        // vibrator.
        Vibrator vib=(Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (isLeft) {
            newTimeSpeedText.setText("快退中");

            // Both directions load the same fast-forward animation. Rewind is shown by rotating
            // the view to 180 degrees, and each branch flips only from the opposite angle, so any
            // other rotation is left unchanged.
            SVGALoader.getInstance().loadIS(getContext(),getResources().getString(R.string.liveback_fast_forward), newTimeSpeedTriangle);

            if(newTimeSpeedTriangle.getRotation() == 0){
                newTimeSpeedTriangle.setRotation(180);
            }

            if (vib != null && vib.hasVibrator()) {
                vib.vibrate(100);
            }

        } else {
            newTimeSpeedText.setText("快进中");

            SVGALoader.getInstance().loadIS(getContext(),getResources().getString(R.string.liveback_fast_forward), newTimeSpeedTriangle);

            if(newTimeSpeedTriangle.getRotation() == 180){
                newTimeSpeedTriangle.setRotation(0);
            }

            if (vib != null && vib.hasVibrator()) {
                vib.vibrate(100);
            }
        }


    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            // Hides the whole overlay, not only the area that was showing.
            PBGestureChangeView.this.setVisibility(View.GONE);


        }
    }

    /**
     * Opens the named asset, parses it with SVGAParser and, on success, sets it as the view's
     * drawable and starts it; parse errors are ignored, and an IOException from opening the asset
     * is only printed.
     */
    private void loadSVGA(String svgaName, final SVGAImageView svgaImageView) {
        SVGAParser parser = new SVGAParser(getContext());
        try {
            final InputStream stream = getResources().getAssets().open(svgaName);
            if (stream != null) {
                parser.parse(stream, "svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                },true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
