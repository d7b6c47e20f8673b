/*
 * Turns touch gestures from the gesture control view into playback requests, system volume changes
 * and window brightness changes. Player progress events keep `mCurrentPosition` and `mDuration`
 * current. Each `onDown` snapshots the starting brightness, volume and position, and later move
 * callbacks compute absolute values from that snapshot plus the finger's offset from the first
 * touch. `scrollUp` ends the gesture: it commits a pending seek and clears the per-gesture flags.
 * While the lock-screen event has set `isLocked`, every gesture except a single click returns
 * early.
 */
package com.zenberix.playback.ui.component.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.valravia.android.zenberix_basesdk.util.VideoGestureControlView;
import com.zenberix.playback.controller.PBControllerComponent;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.baijiahulian.live.ui.gestureControl.BrightnessHelper;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

/**
 * 封装手势组件
 */
public abstract class GestureComponent extends BaseComponent implements GestureComponentContract.View, VideoGestureControlView.VideoGestureControlListener {
    /**
     * 手势控制视图
     */
    private VideoGestureControlView videoGestureControlView;
    /**
     * Stored by `setPresenter`; `initPresenter` constructs a `GestureComponentPresenter` with this
     * view.
     */
    private GestureComponentContract.Presenter present;

    private Context context;
    private Window window;
    /**
     * 音频管理者
     */
    private AudioManager audioManager;
    /**
     * 控制窗口属性
     */
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * 亮度控制辅助类
     */
    private BrightnessHelper brightnessHelper;
    /**
     * 当前滑动进度条
     */
    protected int currentDuration = 0;
    /**
     * 是否有改变过进度条
     */
    private boolean isChangeProgress = false;
    /**
     * 是否手势控制标志位
     */
    private boolean isVolumeCurrent = false;
    /**
     * Set during a brightness drag so the click report is sent once per gesture; `scrollUpEvent`
     * clears it.
     */
    private boolean isBrightnessCurrent = false;
    /**
     * 亮度最开始状态
     */
    private float brightness = -1;
    /**
     * 最大音量
     */
    private int maxVolume;
    /**
     * 当前音量大小
     */
    private int oldVolume = 0;
    /**
     * 旧的进度值
     */
    private int oldProgress = 0;

    //视频总时长
    protected int mDuration = 0;
    //视频当前进度
    protected int mCurrentPosition = 0;

    /**
     * 锁屏标识
     */
    private boolean isLocked = false;

    public GestureComponent(Context context) {
        super(context);
        this.context = context;
        initGestureControlData();
    }

    @Override
    public void setPresenter(GestureComponentContract.Presenter present) {
        this.present = present;
    }

    @SuppressLint({"ResourceType", "InflateParams"})
    @Override
    protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.wzzb_playback_gesture, null,
                false);
    }


    @Override
    protected void onInitView() {
        videoGestureControlView = (VideoGestureControlView) findViewById(R.id.wzzb_playback_gesture_view);
    }

    @Override
    protected void onViewMeasuredOver() {

    }

    @Override
    protected void onInitListeners() {

    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        super.onPlayerEvent(event, bundle);
        // 播放进度更新
        if (event == -99019) {
            // Cached so that slide seeking and the `onDown` snapshot use the latest position and
            // duration, in the same unit later passed to `requestSeek`.
            mCurrentPosition = bundle.getInt("int_arg1");
            mDuration = bundle.getInt("int_arg2");
        }
    }

    @Override
    public void onComponentEvent(int code, Bundle bundle) {
        super.onComponentEvent(code, bundle);
        // 锁屏状态变化
        if (code == UIEventKey.CUSTOM_CODE_REQUEST_LOCK_SCREEN) {
            boolean status = bundle.getBoolean("bool_data");
            // Once true, only `singleClick` still reaches other components, so the UI can toggle
            // while playback gestures are ignored.
            isLocked = status;
        }

    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.GESTURE_COMPONENT;
    }

    @Override
    protected void initPresenter() {
        new GestureComponentPresenter(this);
    }

    @Override
    protected void initData() {
        //刚进页面时，判断当前课程是否之前有保存好倍速
        if (PBControllerComponent.videoSpeedCourseNumber != null && PBControllerComponent.videoSpeedCourseNumber.size() > 0) {
            // Restores a saved playback speed from the static map keyed by course number, but only
            // when custom info exists and the map has that course.
            if (statusGetter.getCustomInfo() != null && PBControllerComponent.videoSpeedCourseNumber.containsKey(statusGetter.getCustomInfo().courseNumber)) {
                requestRate(BundlePool.obtain(PBControllerComponent.videoSpeedCourseNumber.get(statusGetter.getCustomInfo().courseNumber).floatValue()));
            }
        }
    }

    @Override
    //单击事件，只让UI显示切换，但是不做暂停播放的监听处理
    public void singleClick(MotionEvent motionEvent) {
        // Not gated by `isLocked`, unlike the other gestures.
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_GESTURE_SINGLE_CLICK, null);
    }

    @Override
    public void onDoubleTap() {
        if (isLocked) return;
        // Toggles playback; only pausing shows a toast.
        if (statusGetter.isPlaying()) {
            requestPause(BundlePool.obtain());
            UIToastUtil.getInstance().showToast(context, R.string.liveback_video_pause);
        } else {
            requestPlay(BundlePool.obtain());
        }
    }

    @Override
    public void onLongPress(boolean isLongPress) {
        if (isLocked) return;
        longPressEvent(isLongPress);
    }

    //长按中心区域
    protected void longPressEvent(boolean isLongPress) {
    }

    @Override
    public void slideProgress(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isLocked) return;
        slideProgressEvent(e1, e2, distanceX, distanceY);
    }

    protected void slideProgressEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isChangeProgress = true;
        // A full-width swipe moves 90 units: on a 1000 px wide view, dragging 500 px right adds 45
        // to `mCurrentPosition`, and dragging left subtracts. The value is only stored until
        // `scrollUp`.
        currentDuration = mCurrentPosition + (int) ((e2.getX() - e1.getX()) / Float.parseFloat(String.valueOf(videoGestureControlView.getMeasuredWidth())) * 90);
        // Clamped to [0, `mDuration`], so a 0 duration pins every slide to 0.
        if (currentDuration < 0) {
            currentDuration = 0;
        } else if (currentDuration > mDuration) {
            currentDuration = mDuration;
        }
        //无需发送给播放器
    }

    @Override
    public void scrollUp() {
        if (isLocked) return;
        scrollUpEvent();
    }

    protected void scrollUpEvent() {
        //滑动手势抬起时，进度条跳转到目标
        if (isChangeProgress) {
            // Reports the position captured at `onDown` together with the target before seeking.
            PBActionStatistics.getInstance().touchToSeekReport(getContext(),oldProgress,currentDuration);
            requestSeek(BundlePool.obtain(currentDuration));
            mCurrentPosition = currentDuration;//替换当前进度，让还原时是这个位置
            isChangeProgress = false;
        }
        if (isVolumeCurrent)
            isVolumeCurrent = false;
        // Resetting here lets the next brightness gesture send its report again.
        isBrightnessCurrent = false;
    }

    @Override
    public void changeVolume(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isLocked) return;
        changeVolumeEvent(e1, e2, distanceX, distanceY);
    }

    @Override
    public void changeBrightness(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isLocked) return;
        changeBrightnessEvent(e1, e2, distanceX, distanceY);
    }

    /**
     * 初始化手势控制数据
     */
    private void initGestureControlData() {
        videoGestureControlView.setVideoGestureControlListener(this);
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        window = activity.getWindow();
        // This is the window's attribute object; brightness changes edit it and reapply it with
        // `setAttributes`.
        mLayoutParams = window.getAttributes();
        brightnessHelper = new BrightnessHelper(activity);
        //初始化音频管理者
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            //获取最大音量
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            //初始化当前音量
            oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        if (isLocked) return;
        //down时，重置当前状态
        //初试化当前亮度
        brightness = mLayoutParams.screenBrightness;
        //初始化当前音量
        oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A `screenBrightness` of -1 means the window follows the system setting, so the helper's
        // 0–255 value is scaled to 0–1, for example 128 becomes about 0.50.
        if (brightness == -1) {
            brightness = brightnessHelper.getBrightness() / 255f;
        }
        // Snapshot used as the "from" value in the seek report when the finger lifts.
        oldProgress = mCurrentPosition;
    }

    /**
     * 屏幕亮度调节事件
     *
     * @param e1
     * @param e2
     * @param distanceX
     * @param distanceY
     */
    private void changeBrightnessEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //实际亮度为0-1.0f之间
        float percent = brightness + (e1.getY() - e2.getY()) / videoGestureControlView.getMeasuredHeight();
        // Dragging up raises brightness: starting at 0.5, a 300 px upward drag on a 600 px tall
        // view gives 1.0, and anything beyond is clamped to [0, 1].
        if (percent < 0) {
            percent = 0f;
        } else if (percent > 1) {
            percent = 1.0f;
        }
        //改变屏幕窗口亮度
        mLayoutParams.screenBrightness = percent;
        window.setAttributes(mLayoutParams);
        setBrightnessEventView(percent);
        // Reports only on the first move of each brightness gesture.
        if (!isBrightnessCurrent) {
            PBActionStatistics.getInstance().onClickReport(getContext(), "4516521754650624");
        }
        isBrightnessCurrent = true;
    }

    /**
     * 屏幕亮度调节视图效果
     */
    protected abstract void setBrightnessEventView(float percent);

    /**
     * 系统音量调节事件
     *
     * @param e1
     * @param e2
     * @param distanceX
     * @param distanceY
     */
    private void changeVolumeEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //每一级音量对应的滑动距离
        int deltaYValue = videoGestureControlView.getMeasuredHeight() / maxVolume;
        // Each volume step takes `height / maxVolume` pixels (integer division): with 600 px and a
        // maximum of 15, that is 40 px, so from volume 5 a 120 px upward drag gives 8.
        int deltaV = (int) (oldVolume + (e1.getY() - e2.getY()) / deltaYValue);
        //判断当前修改音量是否在合理值范围内
        if (deltaV < 1) {
            // Any result below 1 becomes 0, so the volume cannot go negative.
            deltaV = 0;
        } else if (deltaV > maxVolume) {
            deltaV = maxVolume;
        }
        //实质改变当前音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, deltaV, 0);
        // Flag 0 in the call above shows no system volume panel, so the subclass draws its own
        // feedback.
        setVolumeEventView(maxVolume, deltaV);
        // Unlike brightness, this report is sent on every move event of the drag.
        PBActionStatistics.getInstance().onClickReport(getContext(), "4516520658364416");
        isVolumeCurrent = true;
    }

    /**
     * 系统音量调节视图效果
     *
     * @param average           最大音量
     * @param scroll            当前音量
     */
    protected abstract void setVolumeEventView(int average, int scroll);
}
