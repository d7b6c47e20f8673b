/*
 * Plays the video at the "url" extra full screen, with top and bottom control panels that slide in
 * and out over 300 ms and hide themselves after 3 s. setupContent builds the player, binds it to
 * the view and lifecycle, and registers its listeners. initData then loads the URL and prepares
 * the animations, so it relies on player already existing. Player callbacks set isVideoStart and
 * mDuration, which the play button and seek bar read. The seek bar works in percent, 0 to 100, of
 * mDuration.
 */
package com.hk.brivonix.practice.ui.video;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;
import com.zenberix.wzzbvideoplayer.VideoPlayerFactory;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferingListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerStatusChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.util.VideoUtils;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

@Route(path = "/practice/video/player")
public class VideoPlayerActivity extends StudentBaseActivity implements View.OnClickListener {

    private Animation mInFromDown;
    private Animation mOutToDown;
    private Animation mInFromUp;
    private Animation mOutToUp;
    private Handler mHandler;
    private ZenbeRixVideoPlayer player;
    private ZenbeRixPlayerView playerView;
    private String mVideoUrl;

    /**
     * Becomes true when the player reports STATE_PREPARED and is reset on playback completion; the
     * play button uses it to choose between toggling playback and reloading the path.
     */
    private boolean isVideoStart;
    /**
     * Set from the seek bar when a drag ends, and reset to 0 on completion.
     */
    private int mCurrentPosition;
    /**
     * Read from the player on STATE_PREPARED and 0 until then, so seek math before preparation
     * yields position 0.
     */
    private int mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, which is why it
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏title
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_video_player;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The handler is bound to the creating thread's looper and only runs the auto-hide
        // runnable.
        mHandler = new Handler();
        mVideoUrl = getIntent().getStringExtra("url");
        // With an empty URL nothing is loaded and only a toast is shown.
        if (TextUtils.isEmpty(mVideoUrl)) {
            ToastUtils.showShortToast(this, "无效的播放路径");
        } else {
            player.setupWithPath(mVideoUrl);
        }
        // The in animations make their panel visible when they end, and the out animations hide it
        // when they end.
        mInFromUp = AnimationUtils.loadAnimation(this, R.anim.practice_in_from_up);
        mInFromUp.setDuration(300);
        mInFromUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewQuery.id(R.id.student_activity_video_player_top_panel).visible();
            }
        });
        mInFromDown = AnimationUtils.loadAnimation(this, R.anim.practice_in_from_down);
        mInFromDown.setDuration(300);
        mInFromDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The play button reappears only when neither the loading view nor the error
                // layout is showing.
                if (!viewQuery.id(R.id.student_activity_video_player_loading).isVisibility() && !viewQuery.id(R.id.student_activity_video_player_error_layout).isVisibility()) {
                    viewQuery.id(R.id.student_activity_video_player_play).visible();
                }

                viewQuery.id(R.id.student_activity_video_player_bottom_panel).visible();
            }
        });
        mOutToUp = AnimationUtils.loadAnimation(this, R.anim.practice_out_to_up);
        mOutToUp.setDuration(300);
        mOutToUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the top panel also removes the play button, so it never floats without
                // controls.
                viewQuery.id(R.id.student_activity_video_player_play).gone();
                viewQuery.id(R.id.student_activity_video_player_top_panel).gone();
            }
        });
        mOutToDown = AnimationUtils.loadAnimation(this, R.anim.practice_out_to_down);
        mOutToDown.setDuration(300);
        mOutToDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewQuery.id(R.id.student_activity_video_player_bottom_panel).gone();
            }
        });


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.student_activity_video_player_back) {
            finish();
        } else if (id == R.id.student_activity_video_player_panel) {//隐藏/显示面板
            // The bottom panel's visibility serves as the "controls shown" flag.
            if (viewQuery.id(R.id.student_activity_video_player_bottom_panel).isVisibility()) {
                hideControl();
            } else {
                showControl();
            }
            //播放按钮
        } else if (id == R.id.student_activity_video_player_play) {
            //已开始播放视频
            if (isVideoStart) {
                // Once the video is prepared, the button toggles between pause and play and
                // updates its icon.
                if (!player.isPlaying()) {//由暂停到播放
                    player.play();
                    playStatus();
                } else {//由播放到暂停
                    player.pause();
                    pauseStatus();
                }
            } else {
                // When the video is not prepared or has completed, the button reloads the path and
                // shows the pause icon.
                showControl();
                player.setupWithPath(mVideoUrl);
                playStatus();
            }
        } else if (id == R.id.student_activity_video_player_refresh) {
            // Retry after an error reloads the path, and playStatus hides the error layout.
            player.setupWithPath(mVideoUrl);
            playStatus();
        } else if (id == R.id.student_activity_video_player_screen_change) {
            // Any value other than portrait switches to portrait. For example, the initial
            // requested orientation is unspecified, so the first tap goes to portrait.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The player is released and any pending auto-hide is removed so the runnable cannot
            // touch views after destroy.
            player.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoHideControlRunnable);
        }
    }

    public void pauseStatus() {

        viewQuery.id(R.id.student_activity_video_player_play).image(R.drawable.practice_ic_video_player_play);
    }

    public void playStatus() {
        // Starting playback always clears a visible error layout.
        if (viewQuery.id(R.id.student_activity_video_player_error_layout).isVisibility()) {
            viewQuery.id(R.id.student_activity_video_player_error_layout).gone();
        }
        viewQuery.id(R.id.student_activity_video_player_play).image(R.drawable.practice_ic_video_player_pause);
    }


    //显示播放器的控制面板
    private void showControl() {
        viewQuery.id(R.id.student_activity_video_player_top_panel).view().startAnimation(mInFromUp);
        viewQuery.id(R.id.student_activity_video_player_bottom_panel).view().startAnimation(mInFromDown);
        // Each show schedules a hide 3000 ms later.
        autoHideControl();
    }

    //隐藏播放器的控制面板
    private void hideControl() {
        // Cancels the pending timed hide so a manual hide and the timer do not both animate.
        mHandler.removeCallbacks(mAutoHideControlRunnable);
        viewQuery.id(R.id.student_activity_video_player_top_panel).view().startAnimation(mOutToUp);
        viewQuery.id(R.id.student_activity_video_player_bottom_panel).view().startAnimation(mOutToDown);
    }

    //自动隐藏
    private void autoHideControl() {
        mHandler.postDelayed(mAutoHideControlRunnable, 3000);
    }

    /**
     * Initialised as a field when the activity is constructed, so it exists before any handler
     * call refers to it.
     */
    private Runnable mAutoHideControlRunnable = new Runnable() {
        @Override
        public void run() {
            hideControl();
        }
    };

    @Override
    protected void setupContent(ViewQuery viewQuery) {

        // The activity's own top panel replaces the base class title bar.
        titleBar.setVisibility(View.GONE);
        // The layout must contain this player view before the player is bound to it below.
        playerView = findViewById(R.id.student_activity_video_player_view);


        viewQuery.id(R.id.student_activity_video_player_back).clicked(this);
        viewQuery.id(R.id.student_activity_video_player_panel).clicked(this);
        viewQuery.id(R.id.student_activity_video_player_play).clicked(this);
        viewQuery.id(R.id.student_activity_video_player_refresh).clicked(this);
        viewQuery.id(R.id.student_activity_video_player_screen_change).clicked(this);
        viewQuery.id(R.id.student_activity_video_player_seek).view(SeekBar.class).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps percent to time: progress 50 with mDuration 120000 gives 50*120000/100 =
                // 60000. Multiplying before dividing keeps integer precision.
                viewQuery.id(R.id.student_activity_video_player_current_time).text(VideoUtils.formatDuration(seekBar.getProgress() * mDuration / 100, true));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging stops the auto-hide timer and pauses, so the panel stays up during the
                // seek.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mAutoHideControlRunnable);
                }
                player.pause();
                pauseStatus();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The target time uses the same percent mapping; an unprepared video is loaded
                // again before play and seek.
                mCurrentPosition = seekBar.getProgress() * mDuration / 100;
                if (!isVideoStart) {
                    player.setupWithPath(mVideoUrl);
                }
                player.play();
                player.seek(mCurrentPosition);
                playStatus();
                autoHideControl();
            }
        });
        // setSplitTrack exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            viewQuery.id(R.id.student_activity_video_player_seek).view(SeekBar.class).setSplitTrack(false);
        }
        // The player is built once and reused if this method runs again.
        if (player == null) {
            player = new VideoPlayerFactory.Builder()
                    .setContext(this)//设置content
                    .setSupportBreakPointPlay(true)//是否支持断点播放
                    .build();
        }
        //绑定生命周期
        getLifecycle().addObserver(player);
        player.bindPlayerView(playerView);

        setPlayerListener();

    }

    private void setPlayerListener() {
        player.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onStatusChange(PlayerStatus statues) {
                // On completion the position resets, and the play icon returns unless an error is
                // showing.
                if (statues == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                    mCurrentPosition = 0;
                    isVideoStart = false;
                    //避免出错时弹出控制栏
                    if (!viewQuery.id(R.id.student_activity_video_player_error_layout).isVisibility()) {
                        viewQuery.id(R.id.student_activity_video_player_play).visible();
                    }
                    viewQuery.id(R.id.student_activity_video_player_play).image(R.drawable.practice_ic_video_player_play);

                } else if (statues == PlayerStatus.STATE_PREPARED) {
                    // Preparation supplies the duration for seek math, marks the video as started,
                    // hides loading and schedules auto-hide.
                    mDuration = player.getDuration();
                    Log.e("dev-mDuration", String.valueOf(mDuration));
                    isVideoStart = true;
                    viewQuery.id(R.id.student_activity_video_player_loading).gone();
                    autoHideControl();
                }
            }
        });
        player.addOnPlayerErrorListener(error -> {
            viewQuery.id(R.id.student_activity_video_player_error_layout).visible();
            // An empty error message is replaced by a fixed default text.
            if (TextUtils.isEmpty(error.getMessage())) {
                viewQuery.id(R.id.student_activity_video_player_error_tip).text("视频加载失败，请重试!");
            } else {
                viewQuery.id(R.id.student_activity_video_player_error_tip).text(error.getMessage());
            }
            // Play and loading are hidden so only the error layout and retry remain.
            viewQuery.id(R.id.student_activity_video_player_play).gone();
            viewQuery.id(R.id.student_activity_video_player_loading).gone();

        });

        player.addOnPlayingTimeChangeListener((currentTime, totalTime) -> {
            viewQuery.id(R.id.student_activity_video_player_current_time).text(VideoUtils.formatDuration(currentTime, true));
            // The totalTime > 0 check avoids division by zero. Progress is a percent, for example
            // 30000*100/120000 = 25.
            if (totalTime > 0) {
                viewQuery.id(R.id.student_activity_video_player_duration).text(VideoUtils.formatDuration(totalTime));
                viewQuery.id(R.id.student_activity_video_player_seek).view(SeekBar.class).setProgress(currentTime * 100 / totalTime);
            }


        });
        player.addOnBufferingListener(new OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                // Buffering pauses playback and swaps the play button for the loading view;
                // buffering end reverses both and resumes.
                player.pause();
                viewQuery.id(R.id.student_activity_video_player_loading).visible();
                viewQuery.id(R.id.student_activity_video_player_play).gone();
            }

            @Override
            public void onBufferingEnd() {
                player.play();
                viewQuery.id(R.id.student_activity_video_player_loading).gone();
                viewQuery.id(R.id.student_activity_video_player_play).visible();
            }
        });
    }


}
