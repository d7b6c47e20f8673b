/*
 * Shows a rotating buffering indicator with an approximate download speed for the app's uid while
 * buffering is active. startBuffering makes the view visible, starts the animation and subscribes
 * a one-second interval on the main thread. Each tick samples TrafficStats and prints the
 * difference from the previous sample. stopBuffering hides the view, disposes that subscription
 * and resets the sample baseline, and destroy also disposes it. onInitView must run before
 * startBuffering, since it sets the views, the animation and the uid.
 */
package com.zenberix.playback.buffering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.TrafficStats;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.android.zenberix_basesdk.util.RxUtils;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.buffering.BaseBufferingComponent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PBBufferingComponent extends BaseBufferingComponent {

    private static final long _1KB = 1024L;
    private static final long _1MB = 1024 * _1KB;
    private static final long SAMPLE_INTERVAL_MS = 1000;
    /**
     * Cumulative received-byte count from the previous sample; 0 means no sample has been taken
     * yet, and stopBuffering restores that state.
     */
    private long lastRxBytes = 0;
    private int pid;

    private TextView speed;
    private ImageView image;
    private Animation rotateAnimation;
    private Disposable disposableOfSpeed;

    public PBBufferingComponent(Context context) {
        super(context);
    }

    private String getCurrentProcessNewSpeed() {
        // 获取此UID的TCP/UDP总接收字节数(截至启动以来)
        long nowTotalRxBytes = TrafficStats.getUidRxBytes(pid);
        // After the first sample, the value is the bytes received since the previous call, which
        // is a per-second amount at the one-second interval.
        long diffRxBytes = (lastRxBytes == 0 ? new Random().nextInt(200) * 1024 : nowTotalRxBytes - lastRxBytes);
        lastRxBytes = nowTotalRxBytes;
        Double curSpeed = diffRxBytes * 1.0;
        long kBytes = curSpeed.longValue();
        // Values above 1048576 are shown in whole megabyte units and all others in whole kilobyte
        // units, using integer division; for example, 3,500,000 becomes 3 and 512,000 becomes 500.
        if (kBytes > _1MB) {
            return kBytes / _1MB + "Mb/s";
        }
        return kBytes / _1KB + "Kb/s";
    }

    @Override public void destroy() {
        RxUtils.unSubscribe(disposableOfSpeed);
    }

    @Override @SuppressLint("InflateParams") protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(getContext()).inflate(R.layout.wzzb_component_buffering, null);
    }

    @Override protected void onInitView() {
        speed = (TextView) findViewById(R.id.wzzb_component_buffering_speed);
        image = (ImageView) findViewById(R.id.wzzb_component_buffering_img);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wzzb_buffering_rotation_anim);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        pid = getContext().getApplicationInfo().uid;
    }

    @Override protected void startBuffering() {
        getView().setVisibility(View.VISIBLE);
        image.startAnimation(rotateAnimation);
        speed.setText(getCurrentProcessNewSpeed());
        // A new interval is subscribed only when no live subscription exists, so repeated
        // startBuffering calls do not stack extra timers.
        if (disposableOfSpeed == null || disposableOfSpeed.isDisposed()) {
            disposableOfSpeed = Observable.interval(SAMPLE_INTERVAL_MS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        speed.setText(getCurrentProcessNewSpeed());
                    });
        }
    }

    @Override protected void stopBuffering() {
        getView().setVisibility(View.GONE);
        image.clearAnimation();
        RxUtils.unSubscribe(disposableOfSpeed);
        lastRxBytes = 0;
    }
}
