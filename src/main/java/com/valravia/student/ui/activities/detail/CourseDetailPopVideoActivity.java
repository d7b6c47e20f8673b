/*
 * Plays one course video full screen from a video URL and a cover URL passed in the launching
 * Intent, with a tap-to-toggle overlay made of a top back bar, a bottom seek bar and a play
 * button. onCreate binds the views, reads the extras, then wires a BJPlayerView to a
 * PopVideoControlPresenter, whose callbacks push position, buffering text, play state and errors
 * back into these views. The first play-button tap sets the video path and starts playback; later
 * taps pause, or resume from mCurrentPosition. Showing the controls also schedules them to hide
 * after five seconds through the handler.
 */
package com.valravia.student.ui.activities.detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.valravia.jinyou.R;
import com.squareup.picasso.Picasso;

public class CourseDetailPopVideoActivity extends FragmentActivity implements View.OnClickListener {

    private String Tag = "CourseDetailPopVideoActivity";

    /**
     * Extra key for the video address, written by launch and read back in initData.
     */
    public static String VIDEO_URL="video_url";

    /**
     * Extra key for the cover image address, used the same way as VIDEO_URL.
     */
    public static String VIDEO_COVER_URL="video_cover_url";

    /**
     * Message code that onControlShow posts with a delay and handleMessage turns into
     * onControlHide.
     */
    private static final int WHAT_AUTO_HIDE_CONTROLLERS = 2;
    private BJPlayerView bjPlayerView;
    private SeekBar seekBar;
    private View view;
    private TextView currentDurationTxt;
    private TextView totalDurationTxt;
    private LinearLayout seekBarLl;
    private RelativeLayout playerBackRl;
    private ImageView playerBackIv;
    private PopVideoControlPresenter popVideoControlPresenter;
    private RelativeLayout popVideoControlRl;
    private RelativeLayout popVideoPlayBackRl;
    private LinearLayout popVideoErrorLL;
    private TextView errorShowTv;
    private TextView errorShowBt;

    private ImageView coverImage;
    private String videoUrl;
    private String coverUrl;
    /**
     * True while the overlay is on screen; onControlShow and onControlHide keep it in step, and a
     * tap on the background reads it to choose which of the two to call.
     */
    boolean isControlState = true;
    /**
     * Set by onVideoPrepared and cleared by onPlayCompleted; the play button uses it to choose
     * between loading the path and toggling pause.
     */
    boolean isVideoStart = false;
    private RelativeLayout playBg;
    private ImageView playBt;
    private LinearLayout playProgressLl;
    private TextView playProgressTv;

    boolean isPlaying = false;

    /**
     * Resting offset of the top bar, captured in initData before any animation runs, so hide and
     * show always return to it.
     */
    private float playeBackTranslationY = 0;//top状态栏 position_y
    private float seekBarTranslationY = 0;
    /**
     * Playback position in milliseconds, kept by the presenter callback, by seek-bar drags and by
     * completion; play and retry resume from it.
     */
    private int mCurrentPosition = 0;
    /**
     * Length in milliseconds, filled in by onVideoPrepared; the seek-bar percentage maths on both
     * directions divides or scales by it.
     */
    private int totalDuration;

    /**
     * Starts this screen with both addresses as extras.
     */
    public static void launch(Context context,String videoUrl,String videoCoverUrl){
        Intent intent = new Intent(context,CourseDetailPopVideoActivity.class);
        intent.putExtra(CourseDetailPopVideoActivity.VIDEO_URL,videoUrl);
        intent.putExtra(CourseDetailPopVideoActivity.VIDEO_COVER_URL,videoCoverUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        view = LayoutInflater.from(this).inflate(R.layout.fragment_pop_video_layout, null);
        // The order matters: initViews must bind the views before initData reads their
        // translations, and initData must read coverUrl before setPlayerListener hands it to
        // Picasso.
        setContentView(R.layout.fragment_pop_video_layout);
        initViews();
        initData();

        setPlayerListener();
    }

    private void setPlayerListener() {

        Picasso.with(this).load(coverUrl).into(coverImage);

        bjPlayerView = (BJPlayerView) findViewById(R.id.pop_video_player_view);

        // A single presenter instance is built once and then registered as the top, bottom and
        // center presenter of the player.
        if(popVideoControlPresenter ==null){

            popVideoControlPresenter = new PopVideoControlPresenter(view, bjPlayerView, new PopVideoControlPresenter.PopPlayViewCallBackListener() {
                @Override
                public void setDuration(int currentDuration) {
                    // A position of zero is ignored, so the labels and bar keep their last values
                    // instead of snapping back.
                    if(currentDuration!=0) {
                        mCurrentPosition = currentDuration;
                        currentDurationTxt.setText(VideoUtils.formatDuration(currentDuration,true));
                        totalDurationTxt.setText(VideoUtils.formatDuration(totalDuration));
                        // The bar works in percent: at 30000 ms of 120000 ms this gives 3000000 /
                        // 120000 = 25.
                        seekBar.setProgress((currentDuration * 100) / totalDuration);

                    }
                }

                @Override
                public void showProgress(String msg) {
                    playProgressLl.setVisibility(View.VISIBLE);
                    playProgressTv.setText(msg);
                }

                @Override
                public void dismissProgress() {
                    playProgressLl.setVisibility(View.GONE);
                }

                @Override
                public void setIsPlaying(boolean isPlaying) {//获得的播放状态
                    if(isPlaying){
                        playBt.setBackground(ContextCompat.getDrawable(CourseDetailPopVideoActivity.this,R.drawable.ic_index_stop_n));

                    }else{
                        playBt.setBackground(ContextCompat.getDrawable(CourseDetailPopVideoActivity.this,R.drawable.ic_course_detail_play_n));

                    }
                }

                @Override
                public void showError(String msg) {
                    popVideoErrorLL.setVisibility(View.VISIBLE);
                    errorShowTv.setText(msg);
                    onControlHide();
                    playProgressLl.setVisibility(View.GONE);
                }

            });
        }
        // Of the three gestures only seeking is left on; brightness and volume gestures are turned
        // off.
        bjPlayerView.setEnableNetWatcher(false);
        bjPlayerView.setBottomPresenter(popVideoControlPresenter);
        bjPlayerView.setTopPresenter(popVideoControlPresenter);
        bjPlayerView.enableBrightnessGesture(false);
        bjPlayerView.enableSeekGesture(true);
        bjPlayerView.enableVolumeGesture(false);
        bjPlayerView.setForbidConfiguration(true);
        bjPlayerView.setCenterPresenter(popVideoControlPresenter);
        bjPlayerView.setOnPlayerViewListener(new OnPlayerViewListener() {
            @Override
            public void onVideoInfoInitialized(BJPlayerView playerView, HttpException e) {
                if (e != null){
                    playerView.getVideoItem();
                    bjPlayerView.setVideoEdgePaddingColor(Color.TRANSPARENT);

                }
            }


            @Override
            public void onUpdatePosition(BJPlayerView playerView, int millisecond) {

            }

            @Override
            public void onSeekComplete(BJPlayerView playerView, int msec) {

            }

            @Override
            public void onSpeedUp(BJPlayerView playerView, float speed) {

            }

            @Override
            public void onPause(BJPlayerView playerView) {

            }

            // A successful start, including after a retry, removes any error panel left from
            // showError.
            @Override
            public void onPlay(BJPlayerView playerView) {
                popVideoErrorLL.setVisibility(View.GONE);
            }

            @Override
            public void onError(BJPlayerView playerView, int what) {

            }

            @Override
            public void onVideoDefinition(BJPlayerView playerView, int definition) {

            }

            @Override
            public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem next) {
                // Completion rewinds the stored position and clears isVideoStart, so the next play
                // tap loads the path again and starts from the beginning.
                mCurrentPosition = 0;
                playBt.setVisibility(View.VISIBLE);
                isVideoStart = false;
                playBt.setBackground(ContextCompat.getDrawable(CourseDetailPopVideoActivity.this,R.drawable.ic_course_detail_play_n));
            }

            @Override
            public void onVideoPrepared(BJPlayerView playerView) {
                // Once the player is ready the duration becomes known, the cover and buffering
                // indicator are removed and the controls slide out of view.
                totalDuration = playerView.getDuration();
                coverImage.setVisibility(View.GONE);
                playProgressLl.setVisibility(View.GONE);
                isVideoStart = true;
                onControlHide();
                isControlState = false;
            }
        });

    }

    private void initData() {

        // These resting offsets are read before any animation has moved the views.
        playeBackTranslationY = playerBackRl.getTranslationY();
        seekBarTranslationY = seekBarLl.getTranslationY();

        videoUrl = getIntent().getStringExtra(VIDEO_URL);
        coverUrl = getIntent().getStringExtra(VIDEO_COVER_URL);

    }

    private void initViews() {

        playerBackRl = (RelativeLayout) findViewById(R.id.pop_video_player_back_Rl);
        seekBarLl = (LinearLayout) findViewById(R.id.pop_video_player_seekbar);
        playerBackIv = (ImageView) findViewById(R.id.pop_video_player_back_iv);
        seekBar = (SeekBar) findViewById(R.id.pop_video_player_sb);
        currentDurationTxt = (TextView) findViewById(R.id.pop_video_player_current_duration_tx);
        totalDurationTxt = (TextView) findViewById(R.id.pop_video_player_total_duration_tx);
        popVideoPlayBackRl = (RelativeLayout) findViewById(R.id.pop_video_player_back_iv_rl);
        popVideoErrorLL = (LinearLayout) findViewById(R.id.pop_video_player_view_play_error_ll);
        errorShowTv = (TextView) findViewById(R.id.pop_video_player_view_play_error_tv);
        errorShowBt = (TextView) findViewById(R.id.pop_video_player_view_play_error_bt);

        playBg = (RelativeLayout) findViewById(R.id.pop_video_player_view_play_bg_rl);
        coverImage = (ImageView) findViewById(R.id.pop_video_player_view_play_bg);
        playBt = (ImageView) findViewById(R.id.pop_video_player_view_play_bt);
        playProgressLl = (LinearLayout) findViewById(R.id.pop_video_player_view_play_progress_ll);
        playProgressTv = (TextView) findViewById(R.id.pop_video_player_view_play_progress_tv);





        //  事件监听
        playBt.setOnClickListener(this);
        playBg.setOnClickListener(this);
        playerBackIv.setOnClickListener(this);
        popVideoPlayBackRl.setOnClickListener(this);
        errorShowBt.setOnClickListener(this);
        /**
         * 拖动进度条进行seekTo
         */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the percent back to milliseconds, multiplying before dividing to keep
                // precision: progress 25 of 120000 ms gives 25 * 120000 / 100 = 30000.
                int progress = seekBar.getProgress();
                int msec = progress * totalDuration / 100;
                mCurrentPosition = msec;//拖动进度条后将拖动时长赋值给播放状态时间
                bjPlayerView.seekVideo(msec);                //调用播放器seek方法
            }
        });

    }

    /**
     * Animates the view's translationY from the start to the end value over 300 ms; a new call
     * does not cancel one already running on the same view.
     */
    public void startAnimation(View view, float startPositon, float endPosition) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", startPositon, endPosition);
        animator.setDuration(300);
        animator.start();
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.pop_video_player_back_iv:
            case R.id.pop_video_player_back_iv_rl:
                // Both the back container and the back icon, which shares this listener, close
                // the screen.
                super.finish();
                break;
            case R.id.pop_video_player_view_play_bg_rl:
                // A tap on the video area flips the overlay between shown and hidden.
                if (isControlState) {
                    onControlHide();
                } else {
                   onControlShow();
                }
                break;
            case R.id.pop_video_player_view_play_error_bt:
                // The retry button resumes from the last known position rather than from the
                // start.
                bjPlayerView.playVideo(mCurrentPosition);
                break;
            case R.id.pop_video_player_view_play_bt:
                // Before the video has been prepared the button loads and starts it; afterwards it
                // pauses when playing and otherwise resumes from mCurrentPosition.
                if (isVideoStart) {
                    if (!bjPlayerView.isPlaying()) {
                        bjPlayerView.playVideo(mCurrentPosition);
                    } else {
                        bjPlayerView.pauseVideo();
                    }
                } else {
                    bjPlayerView.setVideoPath(this.videoUrl);
                    bjPlayerView.playVideo(false);
                }
                break;
            default:
                break;

        }
    }

    private void onControlHide(){

        // Hiding moves the top bar up to -150 and the seek bar down to +150 from their resting
        // offsets, and hides the play button, without scheduling anything.
        startAnimation(playerBackRl, playeBackTranslationY, -150);
        startAnimation(seekBarLl, seekBarTranslationY, 150);

        playBt.setVisibility(View.GONE);

        isControlState = false;
    }

    public void onControlShow(){

        // Showing starts from the same fixed offsets used by onControlHide and returns each bar to
        // the offset captured in initData.
        startAnimation(playerBackRl, -150, playeBackTranslationY);
        startAnimation(seekBarLl, +150, seekBarTranslationY);

        playBt.setVisibility(View.VISIBLE);

        isControlState = true;

        // Clearing any pending auto-hide message first means the 5 second auto-hide restarts
        // from the latest show instead of firing early.
        handler.removeMessages(WHAT_AUTO_HIDE_CONTROLLERS);
        handler.sendEmptyMessageDelayed(WHAT_AUTO_HIDE_CONTROLLERS,5000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is told about each activity lifecycle step so that playback pauses, resumes
        // and releases together with the screen.
        if (bjPlayerView != null)
            bjPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player whenever the activity leaves the foreground.
        if (bjPlayerView != null)
            bjPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the player release its resources when the activity is destroyed.
        if (bjPlayerView != null)
            bjPlayerView.onDestroy();
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages run there and
     * may touch views; only the auto-hide code is acted on and any other code is ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_AUTO_HIDE_CONTROLLERS:
                    onControlHide();
                    break;
            }
        }
    };

}
