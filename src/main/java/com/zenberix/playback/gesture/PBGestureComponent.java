/*
 * Builds on the base gesture component, drawing its feedback on a PBGestureChangeView and adding
 * long-press speed control. Horizontal slides show seek direction and position, and volume or
 * brightness changes fill a top progress bar; all of these auto-hide. A left long press steps the
 * position back by 2 on each tick of a one-second RxJava interval, and a right long press sets a
 * 2.0 rate. scrollUpEvent stops the interval and restores the rate. onInitView must run before the
 * event handlers, since they all use the view it finds.
 */
package com.zenberix.playback.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.zenberix.playback.controller.PBControllerComponent;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.gesture.GestureComponent;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.util.VideoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PBGestureComponent extends GestureComponent {


    private PBGestureChangeView hkGestureChangeView;

    /**
     * Handle for the rewind interval, captured in onSubscribe so scrollUpEvent can stop it.
     */
    private Disposable subscriptionLongPress;
    /**
     * Set by every long press so scrollUpEvent knows to reset the rate, and cleared once it has
     * done so.
     */
    private boolean isSpeed;

    public PBGestureComponent(Context context) {
        super(context);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        hkGestureChangeView = (PBGestureChangeView) findViewById(R.id.layout_liveback_bottom_gt_control_gesture_show);
    }

    @Override
    protected void slideProgressEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.slideProgressEvent(e1, e2, distanceX, distanceY);

        hkGestureChangeView.setDurationVisiBility();


        // The sign of the total horizontal travel since the gesture began picks the icon; zero
        // travel counts as left.
        if (e2.getX() - e1.getX() > 0) {
            hkGestureChangeView.setImageResource(R.drawable.wzzb_gesture_ic_control_slide_progress_right);
        } else {
            hkGestureChangeView.setImageResource(R.drawable.wzzb_gesture_ic_control_slide_progress_left);

        }
        hkGestureChangeView.show(true);


        hkGestureChangeView.setCenterControlRlShow();



        // The flag passed for the current position is true once mDuration reaches 3600; for
        // example, 3599 gives false. The total uses the one-argument overload.
        hkGestureChangeView.setControalDuration(VideoUtils.formatDuration(currentDuration, (mDuration >= 3600) ? true : false), VideoUtils.formatDuration(mDuration));
    }


    @Override
    public void longPressEvent(boolean isLeft) {
        isSpeed = true;
        hkGestureChangeView.showLongPressBg(isLeft);
        // show(false) sets no auto-hide timer, so the banner stays up until scrollUpEvent hides
        // it.
        hkGestureChangeView.show(false);

        if (isLeft) {
            PBActionStatistics.getInstance().onClickReport( getContext(), "4516519278372864");

            // 使用interval创建一个定时触发的Observable，每秒后退2秒
            Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Stored before the first tick, so scrollUpEvent can cancel the
                            // interval at any time.
                            subscriptionLongPress = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {

                            // Each tick reads mCurrentPosition again and clamps at 0; for example,
                            // position 5 seeks to 3, while 2 or 1 seeks to 0.
                            if (mCurrentPosition - 2 > 0) {
                                requestSeek(BundlePool.obtain(mCurrentPosition - 2));
                            } else {
                                requestSeek(BundlePool.obtain(0));
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // 订阅出错时停止Observable
                            if (subscriptionLongPress != null && !subscriptionLongPress.isDisposed()) {
                                subscriptionLongPress.dispose();
                            }

                        }

                        @Override
                        public void onComplete() {
                            // 订阅结束时停止Observable
                            if (subscriptionLongPress != null && !subscriptionLongPress.isDisposed()) {
                                subscriptionLongPress.dispose();
                            }

                        }
                    });


        } else {

            // The fast-forward side only raises the rate and starts no timer.
            requestRate(BundlePool.obtain(2.0f));

            PBActionStatistics.getInstance().onClickReport( getContext(), "4516517681195008");
        }
    }

    @Override
    protected void scrollUpEvent() {
        super.scrollUpEvent();
        hkGestureChangeView.hideFastBg();
        if(isSpeed) {
            // Restores the per-course speed from PBControllerComponent.videoSpeedCourseNumber when
            // the current course number has an entry; otherwise the rate goes back to 1.0.
            if(PBControllerComponent.videoSpeedCourseNumber != null && PBControllerComponent.videoSpeedCourseNumber.size() > 0 && statusGetter.getCustomInfo() != null && PBControllerComponent.videoSpeedCourseNumber.containsKey(statusGetter.getCustomInfo().courseNumber)) {
                requestRate(BundlePool.obtain(PBControllerComponent.videoSpeedCourseNumber.get(statusGetter.getCustomInfo().courseNumber).floatValue()));
            } else{
                requestRate(BundlePool.obtain(1.0f));
            }
            isSpeed = false;
        }
        // The interval is disposed whether or not isSpeed was set.
        if (subscriptionLongPress != null && !subscriptionLongPress.isDisposed()) {
            subscriptionLongPress.dispose();
        }

    }

    @Override
    protected void setVolumeEventView(int max, int volume) {
        hkGestureChangeView.setTopControlLlShow();
        // Scales the volume to a percentage in float arithmetic, then truncates; for example, max
        // 20 and volume 5 give (100/20)*5 = 25.
        hkGestureChangeView.setTopProgressBarValue((int) ((100 / Float.parseFloat(String.valueOf(max))) * volume));
        hkGestureChangeView.setTopImageResource(R.drawable.wzzb_gesture_ic_volume);
        hkGestureChangeView.show(true);
    }


    @Override
    protected void setBrightnessEventView(float brightness) {
        hkGestureChangeView.setTopControlLlShow();
        // Treats brightness as a fraction, scaled by 100 and truncated; for example, 0.5 gives 50.
        hkGestureChangeView.setTopProgressBarValue((int) (brightness * 100));
        hkGestureChangeView.setTopImageResource(R.drawable.wzzb_gesture_ic_brightness);
        hkGestureChangeView.show(true);
    }
}
