/*
 * Compound audio player view that inflates study_view_play_audio into itself and drives an
 * AudioPlayerManager from its controls. Construction runs onCreate, which must set the content
 * view before initView, because initView finds every control through viewQuery. bindData registers
 * a listener whose callbacks animate the GIF, swap the play/pause icon, and move the seek bar and
 * time labels, then starts playback. The speed label opens a popup of four rates. This view is the
 * click listener for both the inflated controls and the popup items, and the host should call
 * onPause and onDestory from its own lifecycle.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.util.audio.AudioPlayerManager;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 音频播放
 */
public class PlayAudioView extends LinearLayout implements View.OnClickListener {
    protected ViewQuery viewQuery;
    /**
     * Shared by setContentView so the inflated layout fills this view.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private GifImageView mGif;
    private GifDrawable mGifDrawable;
    private ImageView playOrPause;
    private TextView tvSpeed;
    private SeekBar seekBar;
    private AudioPlayerManager manager;
    private PopupWindow popupWindow;
    private TextView tv20;
    private TextView tv15;
    private TextView tv5;
    private TextView tv10;
    private LoadingDialog progressDialog;
    private int popupWidth;
    private int popupHeight;
    private float speeds = 1.0f;
    /**
     * Set only by the play/pause button: true when that click paused audio that was playing.
     */
    private boolean isUserPause = false;//用户是否点击暂停按钮

    public PlayAudioView(Context context) {
        super(context);
        onCreate();
    }

    public PlayAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public void setContentView(int layoutId) {
        // A null root drops the inflated root's own layout params, which is why params is applied
        // before addView.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        view.setLayoutParams(params);
        addView(view);
        this.viewQuery = ViewQuery.with(view);
    }

    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Takes milliseconds and drops any remainder below a second. Hours appear only when nonzero,
     * and minutes and seconds are zero-padded. Example: 3725000 ms gives 3725 s, that is 1 hour, 2
     * minutes and 5 seconds, so "1:02:05"; 65000 ms gives "01:05".
     */
    private String convertTime(long time_) {
        StringBuilder sb = new StringBuilder();
        String timeStr = "";
        int time = (int) (time_ / 1000);
        int hours = time / 3600;
        int remaind = (time % 3600 / 60);
        int seconds = (time - remaind * 60 - hours * 3600);
        if (hours > 0) {
            sb.append(hours);
            sb.append(":");
        }

        if (remaind > 9) {
            sb.append(remaind).append(":");
        } else {
            sb.append("0").append(remaind).append(":");
        }
        if (seconds > 9) {
            sb.append(seconds);
        } else {
            sb.append("0").append(seconds);
        }
        timeStr = sb.toString();
        sb = null;
        return timeStr;
    }

    private void initPopup() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.study_view_popupwindow_mp3_speed, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tv20 = (TextView) inflate.findViewById(R.id.speed_popup_tv_20X);
        tv15 = (TextView) inflate.findViewById(R.id.speed_popup_tv_15X);
        tv10 = (TextView) inflate.findViewById(R.id.speed_popup_tv_10X);
        tv5 = (TextView) inflate.findViewById(R.id.speed_popup_tv_5X);
        tv10.setOnClickListener(this);
        tv20.setOnClickListener(this);
        tv15.setOnClickListener(this);
        tv5.setOnClickListener(this);
        //获取PopupWindow的宽和高
        inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = inflate.getMeasuredWidth();
        popupHeight = inflate.getMeasuredHeight();
    }

    private void initView() {
        mGif = viewQuery.id(R.id.student_view_play_audio_gif).view(GifImageView.class);
        playOrPause = viewQuery.id(R.id.student_view_play_audio_pause).view(ImageView.class);
        tvSpeed = viewQuery.id(R.id.student_view_play_audio_speed).view(TextView.class);
        seekBar = viewQuery.id(R.id.student_view_play_audio_progress).view(SeekBar.class);
        // GifDrawable can throw while decoding. On failure mGifDrawable stays null, and the start
        // and stop helpers then do nothing.
        try {
            mGifDrawable = new GifDrawable(getContext().getResources(), R.drawable.study_living);
            mGif.setImageDrawable(mGifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }


        tvSpeed.setOnClickListener(this);

        playOrPause.setOnClickListener(this);
        // isPlaying, start, onPause and onDestory all use manager, so they assume initView has
        // run, which the constructors ensure.
        manager = new AudioPlayerManager(getContext());
        viewQuery.id(R.id.student_view_play_audio_progress).view(SeekBar.class).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user touches seek. Progress set from onProgress arrives with fromUser
                // false, so playback updates do not seek back into the player. The value is in
                // whole seconds, matching the max set in onTotalTime.
                if (fromUser)
                    manager.seekTo(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        initPopup();
    }

    private void setState(float state) {
        // Scales the rate by ten to switch on an int: 0.5 becomes 5, 1.5 becomes 15 and 2.0
        // becomes 20. Each case marks one popup option selected and clears the other three. Values
        // with no case leave the selection and speeds unchanged.
        int tmp = (int) (state * 10);

        switch (tmp) {
            case 20:
                speeds = 1.8f;
                tv20.setSelected(true);
                tv10.setSelected(false);
                tv15.setSelected(false);
                tv5.setSelected(false);
                break;
            case 15:
                speeds = 1.5f;
                tv15.setSelected(true);
                tv5.setSelected(false);
                tv10.setSelected(false);
                tv20.setSelected(false);
                break;

            case 10:
                speeds = 1.0f;
                tv10.setSelected(true);
                tv5.setSelected(false);
                tv15.setSelected(false);
                tv20.setSelected(false);
                break;

            case 5:
                speeds = 1.2f;
                tv5.setSelected(true);
                tv10.setSelected(false);
                tv15.setSelected(false);
                tv20.setSelected(false);
                break;
            default:
                break;
        }
    }

    private void showPopup() {
        // Re-applies the selection from speeds so the popup's marked option is refreshed before it
        // shows.
        setState(speeds);
        int[] location = new int[2];
        //获取控件在屏幕中的位置
        tvSpeed.getLocationOnScreen(location);
        // Places the popup above the label and centred on it. With the label at x 100, width 60
        // and a popup width of 80, x is 100 + 30 - 40 = 90, and y is the label's top minus the
        // popup height.
        popupWindow.showAtLocation(tvSpeed, Gravity.NO_GRAVITY
                , (location[0] + tvSpeed.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);
    }

    /**
     * 播放，bindData()方法调用后会自动播放
     */
    public void bindData(final String title, String url) {
        // An empty or null url only shows a toast; no listener is added and nothing plays.
        if (TextUtils.isEmpty(url)) {
            showToast("播放地址不能为空");
        } else {
            viewQuery.id(R.id.student_view_play_audio_name).text(title);
            // A new listener is registered on every call that has a non-empty url.
            manager.addAudioListener(new AudioPlayerManager.OnAudioControlListener() {

                @Override
                public void onStart() {
                   startGifDrawable();
                    playOrPause.setVisibility(VISIBLE);
                    playOrPause.setImageDrawable(getContext().getResources().getDrawable(R.drawable.study_audio_pause));
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onPause() {
                    stopGifDrawable();
                    playOrPause.setImageDrawable(getContext().getResources().getDrawable(R.drawable.study_audio_start));
                }

                @Override
                public void onTotalTime(long time_) {
                    // The bar's scale is whole seconds, so audio shorter than one second gives a
                    // max of 0.
                    seekBar.setMax((int) (time_ / 1000));
                    viewQuery.id(R.id.student_view_play_audio_total_time).text(convertTime(time_));
                }

                @Override
                public void onProgress(long currentTime) {
                    seekBar.setProgress((int) (currentTime / 1000));
                    viewQuery.id(R.id.student_view_play_audio_current_time).text(convertTime(currentTime));

                }

                @Override
                public void onError(String error) {
                    showToast(error);
                }

                @Override
                public void onComplete() {
                    stopGifDrawable();
                    playOrPause.setImageDrawable(getContext().getResources().getDrawable(R.drawable.study_audio_start));
                }
            });
            manager.play(url);
        }
    }

    private void startGifDrawable() {
        if (mGifDrawable != null) {
            mGifDrawable.start();
        }
    }

    private void stopGifDrawable() {
        if (mGifDrawable != null) {
            mGifDrawable.stop();
        }
    }

    public void onCreate() {
        setContentView(R.layout.study_view_play_audio);
        initView();
    }

    public void onPause(){
        manager.pause();
    }

    /**
     * Guarded because startOrPause toggles: called while audio is playing, it would pause it.
     */
    public void start(){
        if (!isPlaying())
            manager.startOrPause();
    }

    public void onDestory(){
        manager.release();
    }

    public boolean isPlaying(){
        return manager.isPlaying();
    }

    public boolean isUserPause() {
        return isUserPause;
    }

    public AudioPlayerManager getManager() {
        return manager;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.student_view_play_audio_speed) {
            showPopup();
        } else if (i == R.id.student_view_play_audio_pause) {
            // Read before toggling. If audio was playing, this click pauses it and isUserPause
            // becomes true; if it was not playing, the click resumes it and isUserPause becomes
            // false.
            isUserPause = isPlaying();
            manager.startOrPause();

        } else if (i == R.id.speed_popup_tv_10X) {
            // Each option applies its rate to the player, closes the popup and updates the label
            // text.
            setState(1.0f);
            manager.setSpeed(1.0f);
            popupWindow.dismiss();
            tvSpeed.setText("1.0X");


        } else if (i == R.id.speed_popup_tv_5X) {
            setState(0.5f);
            manager.setSpeed(0.5f);
            popupWindow.dismiss();
            tvSpeed.setText("0.5X");

        } else if (i == R.id.speed_popup_tv_15X) {
            setState(1.5f);
            manager.setSpeed(1.5f);
            popupWindow.dismiss();
            tvSpeed.setText("1.5X");

        } else if (i == R.id.speed_popup_tv_20X) {
            setState(2.0f);
            manager.setSpeed(2.0f);
            popupWindow.dismiss();
            tvSpeed.setText("2.0X");
        }
    }
}
